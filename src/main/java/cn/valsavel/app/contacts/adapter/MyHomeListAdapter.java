/*
 * Binds MyHomeListModel rows into a quick-adapter list, writing the title and showing a count
 * badge only when the count is positive.
 */
package cn.valsavel.app.contacts.adapter;

import android.view.View;
import android.widget.TextView;

import cn.valsavel.app.R;
import cn.valsavel.app.contacts.model.MyHomeListModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyHomeListAdapter extends BaseQuickAdapter<MyHomeListModel, BaseViewHolder> {

    public MyHomeListAdapter(int layoutResId, List<MyHomeListModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyHomeListModel model) {
        helper.setText(R.id.title_tv,model.title);
        TextView badge = helper.getView(R.id.badge_tv);
        // A badge of 5 shows as "  5  " with padding spaces; zero or a negative count hides it
        // with INVISIBLE, which keeps its space so the row layout does not shift.
        if (model.badge > 0) {
            badge.setText("  " + model.badge + "  ");
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.INVISIBLE);
        }
    }
}
