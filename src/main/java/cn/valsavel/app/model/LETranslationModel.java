/*
 * Flat mutable holder that MessageListModel, CheckTaskExceptionModel and LERightsListAllSubModel
 * each reference through a field named translation. It implements Serializable so the Serializable
 * LERightsListAllSubModel can carry it. Every field is public, has no default value and is
 * unchecked, so readers must allow for null.
 */
package cn.valsavel.app.model;

import cn.valsavel.app.workshop.model.ExceptionLevelModel;

import java.io.Serializable;

/**
 * Holds display values keyed by Str names. Most are Strings, but levelStr, exceptionLevelStr and
 * facDeviceIdStr hold objects, which are serializable too.
 */
public class LETranslationModel implements Serializable {

    public String areaIdStr;
    public String cityStr;
    public String provinceStr;
    public String flowIdStr;
    public String pointIdStr;
    public String createUserStr;
    public String timeStr;
    public String startTimeStr;
    public String endTimeStr;
    public String dataTimeStr;
    public String businessStatusStr;
    public String maintainTypeStr;
    /**
     * Typed as LevelModel, so callers read its level and color strings rather than text from this
     * field.
     */
    public LevelModel levelStr;
    /**
     * Typed as ExceptionLevelModel rather than String, despite the Str suffix.
     */
    public ExceptionLevelModel exceptionLevelStr;
    /**
     * Holds a FacDeviceModel with cycle and name strings, despite the Str suffix.
     */
    public FacDeviceModel facDeviceIdStr;
    public String problemStatusStr;
    public String problemTypeStr;
    public String statusStr;
    public String deviceBaseIdStr;
    public String lastMaintainTimeStr;
    public String lastReplaceTimeStr;
    public String factoryIdStr;
    public String submitUserStr;
    public String craftIdStr;
    public String submitTimeStr;
    public String leaderStr;
    public String passUserStr;
    public String passTimeStr;
    public String quarterStr;
    public String fourQuartersStr;
    public String halfYearStr;
    public String monthsStr;
    public String festivalStr;
    public String formTypeStr;
    public String createTimeStr;
    public String regionStr;
    public String villageStr;
    public String typeStr;
    public String townStr;
    public String type1Str;
    public String szydIdStr;
    public String businessTypeStr; //业务类型

}
