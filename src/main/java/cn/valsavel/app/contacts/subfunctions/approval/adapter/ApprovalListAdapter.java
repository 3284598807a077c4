/*
 * Binds each LEOAModel row into a list item, picking one of two layouts through the public type
 * field, which the caller sets before binding. Types 1 and 3 show a title with fallbacks, then the
 * creator, creation time and business status. Any other type shows the title, which is replaced by
 * the form field asset for some type codes, then the creator, the joined region names, the
 * creation time and a fourth status line.
 */
package cn.valsavel.app.contacts.subfunctions.approval.adapter;

import android.view.View;
import android.widget.TextView;

import cn.valsavel.app.R;
import cn.valsavel.app.contacts.subfunctions.approval.model.LEOAModel;
import cn.valsavel.utils.util.MyUtil;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ApprovalListAdapter extends BaseQuickAdapter<LEOAModel, BaseViewHolder> {

    /**
     * Selects the binding branch in convert: 1 or 3 takes the first branch, and every other value
     * takes the second, including the default 0.
     */
    public int type;

    public ApprovalListAdapter(int layoutResId, List<LEOAModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LEOAModel item) {
        TextView title_tv = helper.getView(R.id.title_tv);
        if (type == 1 || type == 3) {
            title_tv.setText(StringUtils.isEmpty(item.title) ? item.flowInfo.flowName : item.title);
            // The text is trimmed before the check, so a whitespace-only title or flow name also
            // falls through to the form field asset.
            if (StringUtils.isEmpty(title_tv.getText().toString().trim())) {
                try {
                    title_tv.setText(item.formField.asset);
                } catch (Exception e) {
                    title_tv.setText("数据有误！");
                }
            }
            helper.setText(R.id.subtitle_tv_1, "创建人：" + item.translation.createUserStr);
            helper.setText(R.id.subtitle_tv_2, "创建时间：" + item.translation.createTimeStr);
            helper.setText(R.id.subtitle_tv_3, "当前状态：" + item.translation.businessStatusStr);
        } else {
            helper.setText(R.id.title_tv, item.title);
            // The asset overrides the title only when type1 is 2 and type2 is 2 or 3. For example,
            // type1 "2" with type2 "3" shows the asset, but type2 "1" keeps item.title.
            if (!StringUtils.isEmpty(item.type1) && !StringUtils.isEmpty(item.type2) && Integer.parseInt(item.type1) == 2 && (Integer.parseInt(item.type2) == 3 || Integer.parseInt(item.type2) == 2)) {
                try {
                    title_tv.setText(item.formField.asset);
                } catch (Exception e) {
                    title_tv.setText("数据有误！");
                }
            }

            helper.setText(R.id.subtitle_tv_1, "创建人：" + item.translation.createUserStr);
            // The region, town and village strings are concatenated with no separator between
            // them.
            helper.setText(R.id.subtitle_tv_2, "行政区域：" + MyUtil.getNoneNilString(item.translation.regionStr) + MyUtil.getNoneNilString(item.translation.townStr) + MyUtil.getNoneNilString(item.translation.villageStr));
            helper.setText(R.id.subtitle_tv_3, "创建时间：" + item.translation.createTimeStr);
            TextView t = helper.getView(R.id.subtitle_tv_4);
            // Only this branch uses the fourth subtitle line, so it is made visible here before
            // its text is set.
            t.setVisibility(View.VISIBLE);
            t.setText("当前状态：" + item.translation.statusStr);
        }
    }
}
