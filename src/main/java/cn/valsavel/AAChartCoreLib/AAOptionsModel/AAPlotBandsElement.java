package cn.valsavel.AAChartCoreLib.AAOptionsModel;

/**
 * A coloured band of an axis, from one value to another.
 * Each setter stores its value in the field of the same name and returns this.
 */
public class AAPlotBandsElement {
    public Float from;
    public Float to;
    public String color;

    public AAPlotBandsElement from(Float prop) {
        from = prop;
        return this;
    }

    public AAPlotBandsElement to(Float prop) {
        to = prop;
        return this;
    }

    public AAPlotBandsElement color(String prop) {
        color = prop;
        return this;
    }
}
