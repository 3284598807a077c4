/*
 * Binds warning and exception records to list rows, choosing which fields to show from the public
 * functionType set on the adapter. Alarm rows take an AlarmModel directly. The exception,
 * maintenance and exchange types take an ExceptionModel and read the AlarmModel held in its data.
 * Every branch fills the four label/value pairs t0–t3 and st0–st3, hides tv_bg_4 and tv_bg_5, and
 * calls setStatus to show or hide the progress area and the update button.
 */
package cn.valsavel.app.workshop.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.valsavel.app.R;
import cn.valsavel.app.workshop.model.AlarmModel;
import cn.valsavel.app.workshop.model.ExceptionModel;
import cn.valsavel.app.workshop.model.FunctionType;
import cn.valsavel.utils.util.LEUtil;
import cn.valsavel.utils.util.MyUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AlarmListAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    /**
     * Must be set before the list binds any row, because convert switches on it for every row and
     * switching on null throws. A type with no case below leaves the row's views as they were.
     */
    public FunctionType functionType;

    public AlarmListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object _item) {

        // Registers update_tv as a child view so its taps reach the adapter's item-child click
        // listener; setStatus decides whether it is visible.
        helper.addOnClickListener(R.id.update_tv);

        TextView title_tv = helper.getView(R.id.title_tv);
        ViewGroup t0 = helper.getView(R.id.tv_bg_4);
        ViewGroup t1 = helper.getView(R.id.tv_bg_5);

        switch (functionType) {
            case LE_FUNCTION_TYPE_ALARM: {

                AlarmModel item = (AlarmModel) _item;

                title_tv.setText(item.context);
                setStatus(helper, item);

                // Both background groups are hidden in every branch, so a reused row never shows
                // them.
                t0.setVisibility(View.GONE);
                t1.setVisibility(View.GONE);

                helper.setText(R.id.t0, "负责人").setText(R.id.st0, item.translation.leaderStr);
                helper.setText(R.id.t1, "预警类型").setText(R.id.st1, item.translation.typeStr);

                String levelStr = "";
                String levelStrColor = null;
                // Any exception while reading the translation or its level object leaves levelStr
                // empty and the color null, so the title falls back to color333333.
                try {
                    levelStr = item.translation.levelStr.level;
                    levelStrColor = item.translation.levelStr.color;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (levelStrColor != null) {
                    title_tv.setTextColor(Color.parseColor(levelStrColor));
                } else {
                    title_tv.setTextColor(mContext.getResources().getColor(R.color.color333333));
                }

                helper.setText(R.id.t2, "预警等级").setText(R.id.st2, levelStr);

                helper.setText(R.id.t3, "预警编号").setText(R.id.st3, item.warningNo);

            }
            break;
            case LE_FUNCTION_TYPE_EVENT_EXCEPTION:
            case LE_FUNCTION_TYPE_DEVICE_EXCEPTION:
            case LE_FUNCTION_TYPE_CHECK_TASK_EXCEPTION:
            {

                ExceptionModel model = (ExceptionModel) _item;
                AlarmModel item = model.data;

                title_tv.setText(item.title);
                setStatus(helper, item);

                t0.setVisibility(View.GONE);
                t1.setVisibility(View.GONE);

                // Shows the notice-person names, passed to MyUtil.joinArrayToString with '、' as
                // the separator, instead of the translated leader that the other branches show.
                helper.setText(R.id.t0, "负责人").setText(R.id.st0, MyUtil.joinArrayToString(model.noticePersonName, "、"));
                helper.setText(R.id.t1, "异常状态").setText(R.id.st1, item.translation.statusStr);

                String levelStr = "";
                String levelStrColor = null;
                if (item.translation.exceptionLevelStr != null) {
                    levelStr = item.translation.exceptionLevelStr.level;
                    levelStrColor = item.translation.exceptionLevelStr.color;
                }
                if (levelStrColor != null) {
                    title_tv.setTextColor(Color.parseColor(levelStrColor));
                } else {
                    title_tv.setTextColor(mContext.getResources().getColor(R.color.color333333));
                }

                helper.setText(R.id.t2, "异常等级").setText(R.id.st2, levelStr);

                helper.setText(R.id.t3, "处理时限").setText(R.id.st3, item.handleTime);

            }
            break;
            case LE_FUNCTION_TYPE_DEVICE_MAINTAINANCE:
            case LE_FUNCTION_TYPE_DEVICE_EXCHANGE:
            {

                ExceptionModel model = (ExceptionModel) _item;
                AlarmModel item = model.data;

                title_tv.setText(item.title);
                setStatus(helper, item);

                t0.setVisibility(View.GONE);
                t1.setVisibility(View.GONE);

                helper.setText(R.id.t0, "负责人").setText(R.id.st0, item.translation.leaderStr);
                helper.setText(R.id.t1, "状态").setText(R.id.st1, item.translation.statusStr);

                String deviceStr = "";

                if (item.translation.facDeviceIdStr != null) {
                    deviceStr = item.translation.facDeviceIdStr.name;
                }

                helper.setText(R.id.t2, "设备名称").setText(R.id.st2, deviceStr);

                // The deadline is shown with a day unit appended: a handleTime of 3 is shown as "3
                // 天".
                helper.setText(R.id.t3, "处理时限").setText(R.id.st3, item.handleTime + " 天");

            }
            break;
        }

    }

    /**
     * Only when status is 2 does this show the progress bar and its percentage label, plus the
     * update button if LEUtil.hasHandleRights accepts the item's leader; any other status hides
     * both. Each branch sets every visibility, because the views are reused across rows.
     */
    private void setStatus(BaseViewHolder helper, AlarmModel item) {

        TextView update_tv = helper.getView(R.id.update_tv);
        ViewGroup progress_bg_layout = helper.getView(R.id.progress_bg_layout);

        if (item.status == 2) {

            progress_bg_layout.setVisibility(View.VISIBLE);

            ProgressBar progressBar = helper.getView(R.id.progress_bar);
            progressBar.setProgress(item.progress);

            // A progress of 60 sets the bar to 60 and the label to "60%".
            helper.setText(R.id.progress_tv, item.progress + "%");

            if (LEUtil.hasHandleRights(item.leader)) {
                update_tv.setVisibility(View.VISIBLE);
            } else {
                update_tv.setVisibility(View.GONE);
            }

        } else {

            progress_bg_layout.setVisibility(View.GONE);
            update_tv.setVisibility(View.GONE);

        }

    }

}
