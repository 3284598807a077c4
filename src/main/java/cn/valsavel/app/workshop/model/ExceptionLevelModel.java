package cn.valsavel.app.workshop.model;

/**
 * Pairs a level with its display color, both kept as strings.
 */
public class ExceptionLevelModel {
    public String level;
    public String color;
}
