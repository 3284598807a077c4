/*
 * Plain data holder for a type entry: an int icon, an int type and several string labels.
 */
package cn.valsavel.utils.util.model;

public class LETypeModel {
    public    int icon ;
    public int type ;
    public String type1 ;
    public String type2;
    public String type2s;
    // 物品code
    public String formType;
    // 列表ID 以及规格照片
    public String flowId;
}
