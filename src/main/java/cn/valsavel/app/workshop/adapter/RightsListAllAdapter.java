/*
 * Hands each LERightsListAllModel whole to the HomeListView in its row, which does all of the
 * rendering. The adapter sets no text or image itself.
 */
package cn.valsavel.app.workshop.adapter;

import cn.valsavel.app.R;
import cn.valsavel.app.home.view.HomeListView;
import cn.valsavel.app.home.view.model.LERightsListAllModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RightsListAllAdapter extends BaseQuickAdapter<LERightsListAllModel, BaseViewHolder> {

    public RightsListAllAdapter(int layoutResId, List<LERightsListAllModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LERightsListAllModel item) {
        HomeListView image_view = helper.getView(R.id.image_view);
        image_view.setModel(item);
    }

}
