package cn.valsavel.AAChartCoreLib.AAOptionsModel;

/**
 * Options for column series.
 * Each setter stores its value in the field of the same name and returns this.
 */
public class AAColumn {
    public Boolean grouping;
    public Float pointPadding;
    public Float pointPlacement;

    public AAColumn grouping(Boolean prop) {
        grouping = prop;
        return this;
    }

    public AAColumn pointPadding(Float prop) {
        pointPadding = prop;
        return this;
    }

    public AAColumn pointPlacement(Float prop) {
        pointPlacement = prop;
        return this;
    }
}
