/*
 * Holds the device number that the video list sends to the play endpoint.
 */
package cn.valsavel.app.workshop.subfunctions.video.model;

public class ConfigModel {
    public String deviceNo;
}
