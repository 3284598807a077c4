/*
 * Plain mutable data holder for one message entry: string ids, title and context, two int codes,
 * and a LETranslationModel.
 */
package cn.valsavel.app.messages.model;

import cn.valsavel.app.model.LETranslationModel;

public class MessageListModel {

    public String      businessId;
    public String      context;
    public String      id;
    public int         massageStatus;
    public int         massageType;
    public String      title;
    public LETranslationModel translation;

}
