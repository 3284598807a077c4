package cn.valsavel.AAChartCoreLib.AAOptionsModel;

/**
 * Labels on the data points.
 * Each setter stores its value in the field of the same name and returns this.
 */
public class AADataLabels {
    public String format;
    public String color;
    public Float borderWidth;
    public AAStyle style;

    public AADataLabels format(String prop) {
        format = prop;
        return this;
    }

    public AADataLabels color(String prop) {
        color = prop;
        return this;
    }

    public AADataLabels borderWidth(Float prop) {
        borderWidth = prop;
        return this;
    }

    public AADataLabels style(AAStyle prop) {
        style = prop;
        return this;
    }
}
