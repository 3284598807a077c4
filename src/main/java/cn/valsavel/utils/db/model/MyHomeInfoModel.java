package cn.valsavel.utils.db.model;

/**
 * One menu row of the bundled database. fid is the function code (e.g. 1000 概览), icon a mipmap
 * name, and show and show_order decide whether and where it is listed.
 */
public class MyHomeInfoModel {
    public int mid;
    public String title;
    public String menu_id;
    public String icon;
    public int fid;
    public int level;
    public int parent_fid;
    public int show;
    public int show_order;
}
