/*
 * Serializable holder of one string, so LERightsListAllSubModel can hold one.
 */
package cn.valsavel.app.model;

import java.io.Serializable;

public class LEFormFieldModel implements Serializable {

    public String asset;
}
