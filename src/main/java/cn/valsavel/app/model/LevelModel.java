/*
 * Serializable pair of level and color strings, held in LETranslationModel.levelStr.
 */
package cn.valsavel.app.model;

import java.io.Serializable;

public class LevelModel implements Serializable {
    public String level;
    public String color;
}
