/*
 * Adapter that shows each MyHomeListModel only as its title in the row's title_tv; no other field
 * of the model is drawn.
 */
package cn.valsavel.app.contacts.subfunctions.submit.adapter;

import cn.valsavel.app.R;
import cn.valsavel.app.contacts.model.MyHomeListModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RightsSubmitItemAdapter extends BaseQuickAdapter<MyHomeListModel, BaseViewHolder> {

    public RightsSubmitItemAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyHomeListModel item) {
        helper.setText(R.id.title_tv, item.title);
    }
}
