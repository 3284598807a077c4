package cn.valsavel.utils.http.entity;

/**
 * The server's reply envelope {"success","code","msg","data","totalPages"}, less the code, which
 * nothing reads. data is whatever the endpoint sends, as parsed by fastjson (a JSONObject, a
 * JSONArray or a plain value).
 */
public class ResultBean {
    public boolean success;
    public String msg;
    public Object data;
    public int totalPages;
}
