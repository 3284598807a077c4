/*
 * Shows each LERightsListAllModel as a title and an icon, where the icon string is the name of a
 * mipmap resource in the app package.
 */
package cn.valsavel.app.workshop.adapter;

import cn.valsavel.app.R;
import cn.valsavel.app.home.view.model.LERightsListAllModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RightsListHomeAdapter extends BaseQuickAdapter<LERightsListAllModel, BaseViewHolder> {

    public RightsListHomeAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LERightsListAllModel item) {

        helper.setText(R.id.title_tv, item.title);

        // getIdentifier returns 0 when no mipmap has that name, and that 0 is passed on to
        // setImageResource.
        int id = mContext.getResources().getIdentifier(item.icon, "mipmap", mContext.getPackageName());
        helper.setImageResource(R.id.image_view, id);

    }

}
