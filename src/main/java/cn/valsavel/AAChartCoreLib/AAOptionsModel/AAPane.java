package cn.valsavel.AAChartCoreLib.AAOptionsModel;

/**
 * Pane of a gauge: the angles its arc runs between, and its background.
 * Each setter stores its value in the field of the same name and returns this.
 */
public class AAPane {
    public Float startAngle;
    public Float endAngle;
    public AABackground background;

    public AAPane startAngle(Float prop) {
        startAngle = prop;
        return this;
    }

    public AAPane endAngle(Float prop) {
        endAngle = prop;
        return this;
    }

    public AAPane background(AABackground prop) {
        background = prop;
        return this;
    }
}
