/*
 * Bean that groups an exception's excId, groupName and pointId with an ExcVO and a
 * LETranslationModel, each behind a get/set pair. No constructor sets anything, so every field
 * stays null until its setter runs. Setters store the passed reference as is and check nothing, so
 * callers must handle null from any getter.
 */
package cn.valsavel.app.model;

public class CheckTaskExceptionModel {

    private String excId;
    private String groupName;
    private String pointId;
    private ExcVO excVO;
    private LETranslationModel translation;


    public void setTranslation(LETranslationModel translation) {
        this.translation = translation;
    }

    public LETranslationModel getTranslation() {
        return translation;
    }

    public void setExcVO(ExcVO excVO) {
        this.excVO = excVO;
    }

    public ExcVO getExcVO() {
        return excVO;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getPointId() {
        return pointId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setExcId(String excId) {
        this.excId = excId;
    }

    public String getExcId() {
        return excId;
    }
}
