package cn.valsavel.app.my.model;

import com.chad.library.adapter.base.entity.SectionEntity;

public class MyHomeSectionModel extends SectionEntity<BaseUserInfo> {

    private boolean isMore;

    /**
     * Header row carrying only header text; t stays null.
     */
    public MyHomeSectionModel(boolean isHeader, String header) {
        super(isHeader,header);
    }

    /**
     * Content row wrapping one BaseUserInfo.
     */
    public MyHomeSectionModel(BaseUserInfo model) {
        super(model);
    }
}
