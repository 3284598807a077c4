/*
 * Plain record for a craft with its area, factory, type, colour and device count, plus a second
 * group of fields for exception entries: status, level, a selected flag, exception device count
 * and a handling time held as a double.
 */
package cn.valsavel.app.workshop.model;

import cn.valsavel.app.model.LETranslationModel;

public class CraftModel {

    public String areaId;
    public String craftId;
    public String craftName;
    public String craftType;
    public String facId;
    public String factoryId;

    public int deviceNum;
    public String color;

    //异常模块
    public String id;
    public String userId;
    public String name;
    public String status;
    public boolean selected;
    public String level;
    public int deviceExcNum;
    public String compileStatus;
    public String fullName;
    public double handleTime;

    public LETranslationModel translation;

    public String remark;

}
