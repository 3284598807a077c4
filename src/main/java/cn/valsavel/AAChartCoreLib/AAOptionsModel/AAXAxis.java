package cn.valsavel.AAChartCoreLib.AAOptionsModel;

/**
 * The category axis.
 * Each setter stores its value in the field of the same name and returns this.
 */
public class AAXAxis {
    public Boolean visible;
    public AALabels labels;
    public Float min;
    public String[] categories;

    public AAXAxis visible(Boolean prop) {
        visible = prop;
        return this;
    }

    public AAXAxis labels(AALabels prop) {
        labels = prop;
        return this;
    }

    public AAXAxis min(Float prop) {
        min = prop;
        return this;
    }

    public AAXAxis categories(String[] prop) {
        categories = prop;
        return this;
    }
}
