/*
 * Fills the rows of a factory list by writing each factory's name into the row's title_tv.
 */
package cn.valsavel.utils.view.factoryselectview.adapter;

import cn.valsavel.app.R;
import cn.valsavel.utils.view.factoryselectview.FactoryModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Rows of FactorySelectDialog: each shows the factory's name in title_tv.
 */
public class FactorySelectAdapter extends BaseQuickAdapter<FactoryModel, BaseViewHolder> {

    /**
     * layoutResId is the row layout, and it must contain a title_tv view for convert to fill.
     */
    public FactorySelectAdapter(int layoutResId, List<FactoryModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FactoryModel item) {
        helper.setText(R.id.title_tv, item.name);
    }
}
