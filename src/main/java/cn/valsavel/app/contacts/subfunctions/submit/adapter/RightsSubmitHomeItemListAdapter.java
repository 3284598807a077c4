/*
 * Binds each rights entry to a row with its title and an icon chosen from the adapter-wide type,
 * so all rows in one adapter share one icon.
 */
package cn.valsavel.app.contacts.subfunctions.submit.adapter;

import cn.valsavel.app.R;
import cn.valsavel.app.home.view.model.LERightsListAllModel;
import cn.valsavel.utils.util.MyUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RightsSubmitHomeItemListAdapter extends BaseQuickAdapter<LERightsListAllModel, BaseViewHolder> {

    /**
     * Read at each bind, so a change shows only after rows rebind.
     */
    public int type;

    public RightsSubmitHomeItemListAdapter(int layoutResId, List<LERightsListAllModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LERightsListAllModel item) {
        helper.setText(R.id.title_tv, item.title);
        helper.setImageResource(R.id.icon_iv, MyUtil.getHomeIcon(type));
    }
}
