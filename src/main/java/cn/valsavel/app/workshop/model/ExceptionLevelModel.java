/*
 * Serializable pair of an exception level and its colour string.
 */
package cn.valsavel.app.workshop.model;

import java.io.Serializable;

public class ExceptionLevelModel implements Serializable {
    public String level;
    public String color;
}
