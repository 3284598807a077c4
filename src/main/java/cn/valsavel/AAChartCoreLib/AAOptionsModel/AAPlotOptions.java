package cn.valsavel.AAChartCoreLib.AAOptionsModel;

/**
 * Options by series type.
 * Each setter stores its value in the field of the same name and returns this.
 */
public class AAPlotOptions {
    public AASeries series;
    public AAColumn column;

    public AAPlotOptions series(AASeries prop) {
        series = prop;
        return this;
    }

    public AAPlotOptions column(AAColumn prop) {
        column = prop;
        return this;
    }
}
