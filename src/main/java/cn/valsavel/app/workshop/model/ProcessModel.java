/*
 * Holds one handling step of a record: title, creator and time, remark, photos and ids, a progress
 * value, dataId and pid identifiers, nested form cells, and a translation.
 */
package cn.valsavel.app.workshop.model;

import cn.valsavel.app.model.LETranslationModel;
import cn.valsavel.utils.view.photoview.model.PhotoModel;

import java.util.List;

public class ProcessModel {


    public String title;
    public String createTime;
    public String createUser;
    public String remark;
    public List<String> ids;
    public List<PhotoModel> imgs;
    public int progress;
    public String dataId;
    public String pid;
    public List<GeneralCellModel> models;

    //多语言
    public LETranslationModel translation;

}
