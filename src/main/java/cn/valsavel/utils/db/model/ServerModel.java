package cn.valsavel.utils.db.model;

/**
 * One row of the server_info table: the server's base url and the menu tables it uses.
 */
public class ServerModel {
    public int sid;
    public String server;
    public boolean isDefault;
    public String code;
    public String area;
    public String remark;
    public String table_name;
    public String my_table_name;
}
