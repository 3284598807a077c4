/*
 * Plain data holder for one list row; the constructors fill only title, functionId and optionally
 * iconId, leaving the other ints at 0 and subtitle null.
 */
package cn.valsavel.app.contacts.model;

public class MyHomeListModel {

    public String title;
    public String subtitle;
    public int type;
    public int badge;
    public int iconId;
    public int emptyType;
    public int functionId;

    public MyHomeListModel() {

    }

    public MyHomeListModel(String title,int functionId){

        this.title = title;
        this.functionId = functionId;

    }

    public MyHomeListModel(String title,int functionId,int iconId) {
        this.title = title;
        this.functionId = functionId;
        this.iconId = iconId;
    }

}
