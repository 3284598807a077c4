package cn.valsavel.AAChartCoreLib.AAOptionsModel;

/**
 * Chart options: the chart type and background.
 * Each setter stores its value in the field of the same name and returns this.
 */
public class AAChart {
    public String type;
    public String backgroundColor;

    public AAChart type(String prop) {
        type = prop;
        return this;
    }

    public AAChart backgroundColor(String prop) {
        backgroundColor = prop;
        return this;
    }
}
