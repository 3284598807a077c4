/*
 * Binds one message row: its title, its body text from the context field, its formatted creation
 * time and an unread marker.
 */
package cn.valsavel.app.messages.adapter;

import android.view.View;
import android.widget.TextView;

import cn.valsavel.app.R;
import cn.valsavel.app.messages.model.MessageListModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MessageListAdapter extends BaseQuickAdapter<MessageListModel, BaseViewHolder> {
    public MessageListAdapter(int layoutResId, List<MessageListModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageListModel item) {
        // The time is read from the nested translation object, so each item must have translation
        // set or binding fails.
        helper.setText(R.id.title_tv, item.title)
                .setText(R.id.subtitle_tv, item.context)
                .setText(R.id.time_tv, item.translation.createTimeStr);

        TextView status_tv = helper.getView(R.id.status_tv);
        // Status 2 shows the marker; any other value uses INVISIBLE, which keeps its space so the
        // row layout does not shift.
        if (item.massageStatus == 2) {
            status_tv.setVisibility(View.VISIBLE);
        } else {
            status_tv.setVisibility(View.INVISIBLE);
        }
    }
}
