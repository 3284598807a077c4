/*
 * Holds one group of list entries plus the type codes that decide how the group is shown and which
 * more-screen it opens. list2 holds child groups of the same class, alongside level and open. Each
 * constructor sets only the fields it takes and leaves the rest at Java defaults: null, 0 or
 * false.
 */
package cn.valsavel.app.home.view.model;

import cn.valsavel.app.model.LERightsListAllSubModel;

import java.util.List;

public class LERightsListAllModel {
    public String icon;
    public String type1;
    public String type2;
    /**
     * HomeListView compares this with "news" to choose its adapter.
     */
    public String category;
    public int type;
    public int optype;
    public String type2s;
    public int parent_type;
    public String flow_id;
    public String form_type;
    public String title;

    public List<LERightsListAllModel> list2;
    public int level;
    public boolean open;


    public List<LERightsListAllSubModel> list;

    public LERightsListAllModel(String title, int type, List<LERightsListAllSubModel> list) {
        this.title = title;
        this.type = type;
        this.list = list;
    }

    public LERightsListAllModel(int type) {
        this.type = type;
    }

    public LERightsListAllModel(int type, List<LERightsListAllSubModel> list) {
        this.type = type;
        this.list = list;
    }

    public LERightsListAllModel(int type, String type1, String type2) {
        this.type = type;
        this.type1 = type1;
        this.type2 = type2;
    }

    public LERightsListAllModel() {
    }
}
