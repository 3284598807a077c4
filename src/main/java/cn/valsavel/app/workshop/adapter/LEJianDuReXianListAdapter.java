/*
 * Lists LERightsListAllSubModel entries with the department as the title line and the phone number
 * as the subtitle. LERightsSubDetailAdapter shows the same model type by title only.
 */
package cn.valsavel.app.workshop.adapter;

import cn.valsavel.app.R;
import cn.valsavel.app.model.LERightsListAllSubModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LEJianDuReXianListAdapter extends BaseQuickAdapter<LERightsListAllSubModel, BaseViewHolder> {

    public LEJianDuReXianListAdapter(int layoutResId, List<LERightsListAllSubModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LERightsListAllSubModel item) {
        helper.setText(R.id.title_tv, item.department);
        helper.setText(R.id.subtitle_tv, item.phoneNumber);
    }
}
