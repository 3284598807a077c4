/*
 * Plain alarm record with public fields and no logic. It groups identifiers, handling status and
 * progress, people to notify, photos and text, level and translation, times kept as strings,
 * exception and warning numbers, a device id, and a data block of real and normal readings with
 * upper and lower lines.
 */
package cn.valsavel.app.workshop.model;

import cn.valsavel.app.model.LETranslationModel;
import cn.valsavel.utils.view.photoview.model.PhotoModel;

import java.util.List;

public class AlarmModel{
    public String id;
    public List<String> ids;
    public int maintainType;
    public int status;
    public int progress;
    public List<String> noticePersonName;
    public String remark;
    public String leader;
    public List<PhotoModel> imgs;
    public String title;

    public String data;
    public String type;
    public String level;
    public LETranslationModel translation;
    public String context;

    public String lastUpdateTime;
    public String createTime;
    public String handleTime;

    public String exceptionNo;
    public String warningNo;

    public String facDeviceId;


    //数据模块
    public String realData;
    public String normalData;
    public String maxLine;
    public String minLine;


}
