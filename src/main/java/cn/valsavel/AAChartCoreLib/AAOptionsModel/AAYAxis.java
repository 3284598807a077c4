/*
 * Holds the value-axis options as public fields with chained setters. An AAYAxis goes into
 * AAOptions alone through yAxis, or in an array through yAxisArray, and AAChartView turns the
 * whole option tree into JSON with fastjson.
 */
package cn.valsavel.AAChartCoreLib.AAOptionsModel;

/**
 * The value axis.
 * Each setter stores its value in the field of the same name and returns this.
 */
public class AAYAxis {
    public Boolean visible;
    /**
     * Boxed types keep unset options null, and fastjson leaves null fields out by default, so only
     * the options that were set reach the page.
     */
    public Float min;
    public Float max;
    public AATitle title;
    public AALabels labels;
    public Float gridLineWidth;
    public Float lineWidth;
    /**
     * Serialized as a JSON array holding one {from, to, color} object for each element.
     */
    public AAPlotBandsElement[] plotBands;

    public AAYAxis visible(Boolean prop) {
        visible = prop;
        return this;
    }

    public AAYAxis min(Float prop) {
        min = prop;
        return this;
    }

    public AAYAxis max(Float prop) {
        max = prop;
        return this;
    }

    public AAYAxis title(AATitle prop) {
        title = prop;
        return this;
    }

    public AAYAxis labels(AALabels prop) {
        labels = prop;
        return this;
    }

    public AAYAxis gridLineWidth(Float prop) {
        gridLineWidth = prop;
        return this;
    }

    public AAYAxis lineWidth(Float prop) {
        lineWidth = prop;
        return this;
    }

    public AAYAxis plotBands(AAPlotBandsElement[] prop) {
        plotBands = prop;
        return this;
    }
}
