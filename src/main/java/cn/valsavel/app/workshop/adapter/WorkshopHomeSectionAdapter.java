/*
 * Binds section-list rows whose content items wrap a MyHomeInfoModel, showing its title and a
 * mipmap icon looked up by name; header rows keep their inflated layout as is, because convertHead
 * sets nothing.
 */
package cn.valsavel.app.workshop.adapter;

import android.content.Context;

import cn.valsavel.app.R;
import cn.valsavel.app.workshop.model.WorkshopHomeSectionModel;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WorkshopHomeSectionAdapter extends BaseSectionQuickAdapter<WorkshopHomeSectionModel, BaseViewHolder>  {

    /**
     * Must be assigned before any row is bound: convert reads resources through it, and the
     * constructor leaves it null.
     */
    public Context mContext;

    public WorkshopHomeSectionAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, WorkshopHomeSectionModel cellModel) {
        helper.setText(R.id.title_tv,cellModel.t.title);
        helper.setImageResource(R.id.image_view,mContext.getResources().getIdentifier(cellModel.t.icon,"mipmap",mContext.getPackageName()));
    }

    @Override
    protected void convertHead(BaseViewHolder helper, WorkshopHomeSectionModel item) {

    }
}
