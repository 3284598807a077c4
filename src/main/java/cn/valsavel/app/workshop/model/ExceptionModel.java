/*
 * Wraps an alarm record together with who is notified and how.
 */
package cn.valsavel.app.workshop.model;

import java.util.List;

public class ExceptionModel {

    public AlarmModel data;
    public List<String> noticePersonName;
    public List<String> noticePerson;
    public List<String> noticeMethod;

}
