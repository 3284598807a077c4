/*
 * Wraps a MyHomeListModel as a section-list entry, or builds a header entry that carries only a
 * header title.
 */
package cn.valsavel.app.contacts.model;

import com.chad.library.adapter.base.entity.SectionEntity;

public class MyHomeSectionModel extends SectionEntity<MyHomeListModel> {

    private boolean isMore;

    public MyHomeSectionModel(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MyHomeSectionModel(MyHomeListModel model) {
        super(model);
    }

}
