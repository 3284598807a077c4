package cn.valsavel.app.model;

/**
 * level and color are plain Strings; no format is checked here.
 */
public class LevelModel {
    public String level;
    public String color;
}
