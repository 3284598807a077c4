/*
 * Section list entry built on SectionEntity: one constructor makes a header row with a title, the
 * other wraps a LERightsListAllModel row.
 */
package cn.valsavel.app.model;

import cn.valsavel.app.home.view.model.LERightsListAllModel;

import com.chad.library.adapter.base.entity.SectionEntity;

public class RightsSectionModel extends SectionEntity<LERightsListAllModel> {

    public RightsSectionModel(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public RightsSectionModel(LERightsListAllModel model) {
        super(model);
    }
}
