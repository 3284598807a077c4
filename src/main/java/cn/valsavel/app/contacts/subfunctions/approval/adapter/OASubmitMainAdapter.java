/*
 * Section adapter in which header rows show their header text and item rows fill a
 * StartApprovalListItemView with an icon found by name and a title. Item binding reads the public
 * mContext, so it must be assigned before any item row is bound.
 */
package cn.valsavel.app.contacts.subfunctions.approval.adapter;

import android.content.Context;

import cn.valsavel.app.R;
import cn.valsavel.app.contacts.subfunctions.approval.model.OASubmitMainSectionModel;
import cn.valsavel.app.contacts.subfunctions.approval.view.StartApprovalListItemView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OASubmitMainAdapter extends BaseSectionQuickAdapter<OASubmitMainSectionModel, BaseViewHolder> {


    /**
     * The constructor does not set this field; it must be assigned before item rows bind, or
     * convert fails with a NullPointerException.
     */
    public Context mContext;

    public OASubmitMainAdapter(int layoutResId, int sectionHeadResId, List<OASubmitMainSectionModel> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, OASubmitMainSectionModel item) {
        helper.setText(R.id.title_tv, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, OASubmitMainSectionModel item) {
        StartApprovalListItemView apv = helper.getView(R.id.item_view);
        // Looks up a mipmap resource by the name in item.t.icon within the app package;
        // getIdentifier returns 0 when no resource has that name.
        apv.setResId(mContext.getResources().getIdentifier(item.t.icon, "mipmap", mContext.getPackageName()));
        apv.setTitle(item.t.title);
    }
}
