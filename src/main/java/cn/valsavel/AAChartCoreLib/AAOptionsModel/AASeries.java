package cn.valsavel.AAChartCoreLib.AAOptionsModel;

/**
 * Options for every series.
 * Each setter stores its value in the field of the same name and returns this.
 */
public class AASeries {
    public AAAnimation animation;

    public AASeries animation(AAAnimation prop) {
        animation = prop;
        return this;
    }
}
