package cn.valsavel.AAChartCoreLib.AAOptionsModel;

/**
 * Background of a pane.
 * Each setter stores its value in the field of the same name and returns this.
 */
public class AABackground {
    public String backgroundColor;

    public AABackground backgroundColor(String prop) {
        backgroundColor = prop;
        return this;
    }
}
