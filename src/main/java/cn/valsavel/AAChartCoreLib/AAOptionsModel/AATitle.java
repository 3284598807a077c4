package cn.valsavel.AAChartCoreLib.AAOptionsModel;

/**
 * A title text.
 * Each setter stores its value in the field of the same name and returns this.
 */
public class AATitle {
    public String text;

    public AATitle text(String prop) {
        text = prop;
        return this;
    }
}
