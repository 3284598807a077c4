/*
 * Serializable pair of strings, so LETranslationModel can hold one.
 */
package cn.valsavel.app.model;

import java.io.Serializable;

public class FacDeviceModel implements Serializable {

    public String cycle;
    public String name;
}
