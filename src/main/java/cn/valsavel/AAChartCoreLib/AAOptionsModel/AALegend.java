package cn.valsavel.AAChartCoreLib.AAOptionsModel;

/**
 * Legend.
 * Each setter stores its value in the field of the same name and returns this.
 */
public class AALegend {
    public Boolean enabled;

    public AALegend enabled(Boolean prop) {
        enabled = prop;
        return this;
    }
}
