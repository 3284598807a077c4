/*
 * Binds a sectioned grid of rights entries. Section headers are left as their layout inflates
 * them. Each item row unwraps a LERightsListAllModel from the section's t and shows its title and
 * a mipmap icon looked up by name.
 */
package cn.valsavel.app.workshop.adapter;

import android.content.Context;

import cn.valsavel.app.R;
import cn.valsavel.app.home.view.model.LERightsListAllModel;
import cn.valsavel.app.model.RightsSectionModel;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RightsListHomeSectionAdapter extends BaseSectionQuickAdapter<RightsSectionModel, BaseViewHolder> {


    /**
     * Hides the base adapter's mContext. The caller must assign it before rows bind, because
     * convert resolves icons through it.
     */
    public Context mContext;

    public RightsListHomeSectionAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, RightsSectionModel item) {

    }

    @Override
    protected void convert(BaseViewHolder helper, RightsSectionModel item) {

        LERightsListAllModel model = (LERightsListAllModel) item.t;

        helper.setText(R.id.title_tv, model.title);

        int id = mContext.getResources().getIdentifier(model.icon, "mipmap", mContext.getPackageName());
        helper.setImageResource(R.id.image_view, id);

    }
}
