package cn.valsavel.utils.http.header;

import cn.valsavel.utils.db.model.ServerModel;

/**
 * The base urls of the selected server, e.g. server "http://host:18080/" gives URL_GLOBAL and
 * URL_IMAGE_GLOBAL "http://host:18080/", URL_H5_GLOBAL "http://host:18080/h5/" and
 * URL_APP_UPGRADE "http://host:18080".
 */
public class GJNetworkHeader {

    private static final GJNetworkHeader instance = new GJNetworkHeader();

    public String URL_GLOBAL;
    public String URL_H5_GLOBAL;
    public String URL_IMAGE_GLOBAL;
    public String URL_APP_UPGRADE;

    private GJNetworkHeader() {
    }

    public static GJNetworkHeader getInstance() {
        return instance;
    }

    public void setServerInfo(ServerModel serverModel) {
        String server = serverModel.server;
        URL_GLOBAL = server;
        URL_H5_GLOBAL = server + "h5/";
        URL_IMAGE_GLOBAL = server;
        URL_APP_UPGRADE = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }
}
