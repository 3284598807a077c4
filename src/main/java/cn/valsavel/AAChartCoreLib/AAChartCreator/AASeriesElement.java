package cn.valsavel.AAChartCoreLib.AAChartCreator;

import cn.valsavel.AAChartCoreLib.AAOptionsModel.AADataLabels;

/**
 * One series: its name, type, colour (a colour string or a gradient map), value axis and data.
 * Each setter stores its value in the field of the same name and returns this.
 */
public class AASeriesElement {
    public String name;
    public String type;
    public Float borderWidth;
    public Object color;
    public Integer yAxis;
    public Object[] data;
    public AADataLabels dataLabels;

    public AASeriesElement name(String prop) {
        name = prop;
        return this;
    }

    public AASeriesElement type(String prop) {
        type = prop;
        return this;
    }

    public AASeriesElement borderWidth(Float prop) {
        borderWidth = prop;
        return this;
    }

    public AASeriesElement color(Object prop) {
        color = prop;
        return this;
    }

    public AASeriesElement yAxis(Integer prop) {
        yAxis = prop;
        return this;
    }

    public AASeriesElement data(Object[] prop) {
        data = prop;
        return this;
    }

    public AASeriesElement dataLabels(AADataLabels prop) {
        dataLabels = prop;
        return this;
    }
}
