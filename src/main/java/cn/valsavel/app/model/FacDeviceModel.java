package cn.valsavel.app.model;

/**
 * cycle is held as a String, so no numeric parsing happens here.
 */
public class FacDeviceModel {

    public String cycle;
    public String name;
}
