/*
 * Data for one collapsible group: title, type code, its entries, and whether it is expanded.
 */
package cn.valsavel.app.contacts.subfunctions.submit.model;

import cn.valsavel.app.contacts.model.MyHomeListModel;

import java.util.List;

public class RightsSubmitHomeItemModel {
    public List<MyHomeListModel> list;
    public String title;
    public int type;
    public boolean open;
}
