/*
 * Section-list adapter over MyHomeSectionModel entries: header rows get only their layout, while
 * item rows show the wrapped MyHomeListModel's title and a badge with its count.
 */
package cn.valsavel.app.contacts.adapter;

import android.view.View;
import android.widget.TextView;

import cn.valsavel.app.R;
import cn.valsavel.app.contacts.model.MyHomeListModel;
import cn.valsavel.app.contacts.model.MyHomeSectionModel;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SectionAdapter extends BaseSectionQuickAdapter<MyHomeSectionModel, BaseViewHolder> {

    public SectionAdapter(int layoutResId, int sectionHeadResId, List<MyHomeSectionModel> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    /**
     * Headers get no binding, so they show whatever the section head layout holds.
     */
    @Override
    protected void convertHead(BaseViewHolder helper, MyHomeSectionModel item) {
    }


    @Override
    protected void convert(BaseViewHolder helper, MyHomeSectionModel item) {

        helper.setText(R.id.title_tv,item.t.title);
        TextView badge = helper.getView(R.id.badge_tv);
        // Unlike MyHomeListAdapter, the count is shown without padding; a count of 0 or less hides
        // the badge but keeps its space.
        if (item.t.badge > 0) {
            badge.setVisibility(View.VISIBLE);
            badge.setText(item.t.badge + "");

        } else {
            badge.setVisibility(View.INVISIBLE);
        }

    }
}
