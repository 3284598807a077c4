/*
 * Binds each message category row: its name, an unread-count badge and an alarm icon that is the
 * same for every category.
 */
package cn.valsavel.app.messages.adapter;

import android.view.View;
import android.widget.TextView;

import cn.valsavel.app.R;
import cn.valsavel.app.messages.model.MessageTypeModel;
import cn.valsavel.app.workshop.model.FunctionType;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MessageHomeAdapter extends BaseQuickAdapter<MessageTypeModel, BaseViewHolder> {
    public MessageHomeAdapter(int layoutResId, List<MessageTypeModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageTypeModel item) {

        helper.setText(R.id.title_tv, item.name);
        TextView badge_tv = helper.getView(R.id.badge_tv);
        // The badge appears only for positive counts; e.g. value 3 shows "3", while 0 hides it
        // with GONE so it takes no space.
        if (item.value > 0) {
            badge_tv.setVisibility(View.VISIBLE);
            badge_tv.setText(item.value + "");
        } else {
            badge_tv.setVisibility(View.GONE);
        }

        // Every row gets this icon whatever its category.
        helper.setImageResource(R.id.icon_iv, R.mipmap.icon_msg_alarm);

    }

    public FunctionType functionType;
}
