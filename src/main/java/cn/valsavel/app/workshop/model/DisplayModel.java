/*
 * List entity with no data whose item type is always 0.
 */
package cn.valsavel.app.workshop.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DisplayModel implements MultiItemEntity {


    @Override
    public int getItemType() {
        return 0;
    }
}
