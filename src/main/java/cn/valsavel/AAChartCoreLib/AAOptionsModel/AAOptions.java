package cn.valsavel.AAChartCoreLib.AAOptionsModel;

/**
 * The whole chart's options, turned into JSON by AAChartView.
 * Each setter stores its value in the field of the same name and returns this; yAxisArray fills
 * yAxis too, as the chart page takes one axis or a list of them under that key.
 */
public class AAOptions {
    public AAChart chart;
    public AATitle title;
    public AAPane pane;
    public AAXAxis xAxis;
    public Object yAxis;
    public AATooltip tooltip;
    public AAPlotOptions plotOptions;
    public AALegend legend;
    public Object[] series;

    public AAOptions chart(AAChart prop) {
        chart = prop;
        return this;
    }

    public AAOptions title(AATitle prop) {
        title = prop;
        return this;
    }

    public AAOptions pane(AAPane prop) {
        pane = prop;
        return this;
    }

    public AAOptions xAxis(AAXAxis prop) {
        xAxis = prop;
        return this;
    }

    public AAOptions yAxis(AAYAxis prop) {
        yAxis = prop;
        return this;
    }

    public AAOptions yAxisArray(AAYAxis[] prop) {
        yAxis = prop;
        return this;
    }

    public AAOptions tooltip(AATooltip prop) {
        tooltip = prop;
        return this;
    }

    public AAOptions plotOptions(AAPlotOptions prop) {
        plotOptions = prop;
        return this;
    }

    public AAOptions legend(AALegend prop) {
        legend = prop;
        return this;
    }

    /**
     * The series, usually AASeriesElement objects.
     */
    public AAOptions series(Object[] prop) {
        series = prop;
        return this;
    }
}
