/*
 * Shows one row per DeviceModel with its name and translated status text. The icon and colour are
 * chosen from the raw status code. The host supplies the row layout, and it must contain the
 * title, status text and status icon views. Clicks on the icon and on the status text are both
 * forwarded to the host's child click listener.
 */
package cn.valsavel.app.workshop.subfunctions.device.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.valsavel.app.R;
import cn.valsavel.app.workshop.subfunctions.device.model.DeviceModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DeviceListAdapter extends BaseQuickAdapter<DeviceModel, BaseViewHolder> {

    public DeviceListAdapter(int layoutResId, List<DeviceModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceModel item) {
        // Both the icon and the text are registered, so a tap on either reaches the same child
        // click handler.
        helper.setText(R.id.title_tv,item.name)
                .setText(R.id.normal_tv,item.translation.statusStr)
                .addOnClickListener(R.id.normal_iv)
                .addOnClickListener(R.id.normal_tv);
        ImageView normal_iv = helper.getView(R.id.normal_iv);
        TextView normal_tv = helper.getView(R.id.normal_tv);
        // The constant sits on the left, so a null status skips both matches and lands in the last
        // branch.
        if ("241".equals(item.status)) {
            //正常
            normal_iv.setImageResource(R.mipmap.icon_device_normal_sel);
            normal_tv.setTextColor(mContext.getResources().getColor(R.color.color4977FC));
        } else if ("243".equals(item.status)) {
            //异常
            normal_iv.setImageResource(R.mipmap.icon_device_exception_sel);
            normal_tv.setTextColor(mContext.getResources().getColor(R.color.colorRed));
        } else {
            //保养
            normal_iv.setImageResource(R.mipmap.icon_device_warning);
            normal_tv.setTextColor(mContext.getResources().getColor(R.color.colorFFD545));
        }

    }

}
