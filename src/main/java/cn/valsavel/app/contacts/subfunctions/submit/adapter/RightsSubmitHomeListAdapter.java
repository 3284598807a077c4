/*
 * Outer list adapter for the submit home. Each row layout must hold a RightsSubmitHomeItemView
 * with id image_view, and binding passes the whole group model to that view, which builds its own
 * nested list.
 */
package cn.valsavel.app.contacts.subfunctions.submit.adapter;

import cn.valsavel.app.R;
import cn.valsavel.app.contacts.subfunctions.submit.view.RightsSubmitHomeItemView;
import cn.valsavel.app.home.view.model.LERightsListAllModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RightsSubmitHomeListAdapter extends BaseQuickAdapter<LERightsListAllModel, BaseViewHolder> {
    public RightsSubmitHomeListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LERightsListAllModel item) {
        ((RightsSubmitHomeItemView)helper.getView(R.id.image_view)).setModel(item);
    }
}
