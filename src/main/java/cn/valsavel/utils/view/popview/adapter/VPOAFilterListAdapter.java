/*
 * Shows each string of its list as the text of the row's title_tv, one row per string, for
 * VPOAFilterListView.
 */
package cn.valsavel.utils.view.popview.adapter;

import cn.valsavel.app.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VPOAFilterListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public VPOAFilterListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.title_tv, item);
    }
}
