/*
 * Bean that bundles one AlarmModel with three string lists, noticePerson, noticePersonName and
 * noticeMethod, each behind a get/set pair. The setters keep the caller's list reference and the
 * getters return that same reference. As a result, later changes to a list made through either
 * side show up on the other. Every field is null until set.
 */
package cn.valsavel.app.model;

import cn.valsavel.app.workshop.model.AlarmModel;

import java.util.List;

public class ExcVO {

    private AlarmModel           data;
    private List<String>         noticePerson;
    private List<String>         noticePersonName;
    private List<String>         noticeMethod;

    public void setNoticeMethod(List<String> noticeMethod) {
        this.noticeMethod = noticeMethod;
    }

    public List<String> getNoticeMethod() {
        return noticeMethod;
    }

    public void setNoticePersonName(List<String> noticePersonName) {
        this.noticePersonName = noticePersonName;
    }

    public List<String> getNoticePersonName() {
        return noticePersonName;
    }

    public void setNoticePerson(List<String> noticePerson) {
        this.noticePerson = noticePerson;
    }

    public List<String> getNoticePerson() {
        return noticePerson;
    }

    public void setData(AlarmModel data) {
        this.data = data;
    }

    public AlarmModel getData() {
        return data;
    }
}
