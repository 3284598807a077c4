/*
 * Section-list entry that is either a header carrying a title string or a content row wrapping a
 * MyHomeInfoModel. WorkshopHomeSectionAdapter reads the wrapped model back through t.
 */
package cn.valsavel.app.workshop.model;

import cn.valsavel.utils.db.model.MyHomeInfoModel;

import com.chad.library.adapter.base.entity.SectionEntity;

public class WorkshopHomeSectionModel extends SectionEntity<MyHomeInfoModel>{

    private boolean isMore;

    public WorkshopHomeSectionModel(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public WorkshopHomeSectionModel(MyHomeInfoModel model){
        super(model);
    }
}
