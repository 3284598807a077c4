/*
 * Shows only the title of each LERightsListAllSubModel in title_tv. The department and phone
 * number that LEJianDuReXianListAdapter reads from the same model are not displayed.
 */
package cn.valsavel.app.workshop.adapter;

import cn.valsavel.app.R;
import cn.valsavel.app.model.LERightsListAllSubModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LERightsSubDetailAdapter extends BaseQuickAdapter<LERightsListAllSubModel, BaseViewHolder> {

    public LERightsSubDetailAdapter(int layoutResId, List<LERightsListAllSubModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LERightsListAllSubModel item) {
        helper.setText(R.id.title_tv, item.title);
    }

}
