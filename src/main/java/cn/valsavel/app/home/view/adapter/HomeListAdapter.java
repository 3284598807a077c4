/*
 * Binds a row with a title and an icon; the icon depends only on the adapter-wide type that the
 * owning view sets before each data swap.
 */
package cn.valsavel.app.home.view.adapter;

import android.content.Context;

import cn.valsavel.app.R;
import cn.valsavel.app.model.LERightsListAllSubModel;
import cn.valsavel.utils.db.VPFMDBManager;
import cn.valsavel.utils.util.MyUtil;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeListAdapter extends BaseQuickAdapter<LERightsListAllSubModel, BaseViewHolder> {

    public Context mContext;
    public int type;

    public HomeListAdapter(int layoutResId, List<LERightsListAllSubModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LERightsListAllSubModel item) {
        String title;
        // An empty item title falls back to the title of the record that VPFMDBManager returns for
        // the item's appType.
        if (StringUtils.isEmpty(item.title)) {
            title = VPFMDBManager.getInstance().getModelWithType(item.appType).title;
        } else {
            title = item.title;
        }
        helper.setText(R.id.title_tv, title);

        // Every row gets the same icon, because it is chosen from the shared type and not from the
        // item.
        helper.setImageResource(R.id.icon_iv, MyUtil.getHomeIcon(type));
    }


}
