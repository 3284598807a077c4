package cn.valsavel.AAChartCoreLib.AAOptionsModel;

/**
 * Axis labels.
 * Each setter stores its value in the field of the same name and returns this.
 */
public class AALabels {
    public Boolean enabled;
    public AAStyle style;

    public AALabels enabled(Boolean prop) {
        enabled = prop;
        return this;
    }

    public AALabels style(AAStyle prop) {
        style = prop;
        return this;
    }
}
