package cn.valsavel.AAChartCoreLib.AAOptionsModel;

/**
 * Text style.
 * Each setter stores its value in the field of the same name and returns this.
 */
public class AAStyle {
    public String color;
    public Float fontSize;

    public AAStyle color(String prop) {
        color = prop;
        return this;
    }

    public AAStyle fontSize(Float prop) {
        fontSize = prop;
        return this;
    }
}
