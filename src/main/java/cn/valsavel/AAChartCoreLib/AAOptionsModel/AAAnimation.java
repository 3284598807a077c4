package cn.valsavel.AAChartCoreLib.AAOptionsModel;

/**
 * Animation of a series: its easing and its duration in milliseconds.
 * Each setter stores its value in the field of the same name and returns this.
 */
public class AAAnimation {
    public String easing;
    public Integer duration;

    public AAAnimation easing(String prop) {
        easing = prop;
        return this;
    }

    public AAAnimation duration(Integer prop) {
        duration = prop;
        return this;
    }
}
