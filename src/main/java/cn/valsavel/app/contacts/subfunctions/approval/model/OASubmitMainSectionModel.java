/*
 * Section list entry that is either a header row carrying a title string or an item row wrapping
 * an LERightsListAllModel, as bound by OASubmitMainAdapter.
 */
package cn.valsavel.app.contacts.subfunctions.approval.model;

import cn.valsavel.app.home.view.model.LERightsListAllModel;

import com.chad.library.adapter.base.entity.SectionEntity;

public class OASubmitMainSectionModel extends SectionEntity<LERightsListAllModel> {

    private boolean isMore;

    public OASubmitMainSectionModel(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public OASubmitMainSectionModel(LERightsListAllModel leRightsListModel) {
        super(leRightsListModel);
    }

}
