/*
 * Binds the rows of the overview screen in a two-span grid. Each cell type gets a layout and a
 * span size, and convert fills the views from the GeneralCellModel's fields or from its value
 * object. Yesterday's summary reads a YesterdayDataModel from value. The bar chart row builds
 * chart options from a TodayDataModel through todayIssueColumnChart and draws them in an
 * AAChartView. Data cells show a label with an optional unit next to their value.
 */
package cn.valsavel.app.workshop.subfunctions.overview.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.valsavel.AAChartCoreLib.AAChartCreator.AAChartView;
import cn.valsavel.AAChartCoreLib.AAChartCreator.AASeriesElement;
import cn.valsavel.AAChartCoreLib.AAOptionsModel.AAAnimation;
import cn.valsavel.AAChartCoreLib.AAOptionsModel.AAChart;
import cn.valsavel.AAChartCoreLib.AAOptionsModel.AAColumn;
import cn.valsavel.AAChartCoreLib.AAOptionsModel.AALabels;
import cn.valsavel.AAChartCoreLib.AAOptionsModel.AALegend;
import cn.valsavel.AAChartCoreLib.AAOptionsModel.AAOptions;
import cn.valsavel.AAChartCoreLib.AAOptionsModel.AAPlotOptions;
import cn.valsavel.AAChartCoreLib.AAOptionsModel.AASeries;
import cn.valsavel.AAChartCoreLib.AAOptionsModel.AAStyle;
import cn.valsavel.AAChartCoreLib.AAOptionsModel.AATitle;
import cn.valsavel.AAChartCoreLib.AAOptionsModel.AATooltip;
import cn.valsavel.AAChartCoreLib.AAOptionsModel.AAXAxis;
import cn.valsavel.AAChartCoreLib.AAOptionsModel.AAYAxis;
import cn.valsavel.AAChartCoreLib.AATools.AAColor;
import cn.valsavel.AAChartCoreLib.AATools.AAGradientColor;
import cn.valsavel.AAChartCoreLib.AATools.AALinearGradientDirection;
import cn.valsavel.app.R;
import cn.valsavel.app.workshop.model.CellType;
import cn.valsavel.app.workshop.model.GeneralCellModel;
import cn.valsavel.app.workshop.subfunctions.overview.model.TodayDataModel;
import cn.valsavel.app.workshop.subfunctions.overview.model.YesterdayDataModel;
import cn.valsavel.utils.util.MyUtil;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class OverviewAdapter extends BaseMultiItemQuickAdapter<GeneralCellModel, BaseViewHolder> {

    public OverviewAdapter(List<GeneralCellModel> data) {
        super(data);

        //都要占位
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Title, separator, summary and chart rows take both spans and so fill a row.
                // Every other type, such as data cells, takes one span, giving two cells per row.
                GeneralCellModel model = getData().get(position);
                if (model.cellType == CellType.LE_CELL_TYPE_TITLE
                || model.cellType == CellType.LE_CELL_TYPE_SEPARATOR
                        || model.cellType == CellType.LE_CELL_TYPE_OVERVIEW_TOP
                        || model.cellType == CellType.LE_CELL_TYPE_OVERVIEW_BAR_CHART) {
                    return 2;
                }
                return 1;
            }
        });

        // Each layout is keyed by the enum ordinal, which must match the item type that each model
        // reports for its cellType.
        addItemType(CellType.LE_CELL_TYPE_TITLE.ordinal(), R.layout.item_cell_title);
        addItemType(CellType.LE_CELL_TYPE_OVERVIEW_TOP.ordinal(), R.layout.item_cell_overview_top);
        addItemType(CellType.LE_CELL_TYPE_OVERVIEW_BAR_CHART.ordinal(), R.layout.item_cell_overview_bar_chart);
        addItemType(CellType.LE_CELL_TYPE_INDEX_HOME_DATA.ordinal(), R.layout.item_cell_index_home_data);
        addItemType(CellType.LE_CELL_TYPE_VIDEO_LIST.ordinal(), R.layout.item_cell_video_list);
        addItemType(CellType.LE_CELL_TYPE_SEPARATOR.ordinal(), R.layout.item_cell_separator);
    }

    @Override
    protected void convert(BaseViewHolder helper, GeneralCellModel item) {
        // Separator cells have no case because their layout needs no binding.
        switch (item.cellType) {
            case LE_CELL_TYPE_TITLE:
                helper.setText(R.id.title_tv, item.title);
                break;
            case LE_CELL_TYPE_OVERVIEW_TOP:
                // The value object is cast according to cellType, so a summary row must carry a
                // YesterdayDataModel or null.
                YesterdayDataModel yesterdayDataModel = (YesterdayDataModel)item.value;
                // no data for yesterday yet
                if (yesterdayDataModel == null){
                    break;
                }
                // Removal ratios arrive as fractions and are scaled for display with one or two
                // decimals, e.g. 0.5 shows as "50.0%" and 0.57 as "57.0%". Kilogram amounts pass
                // through MyUtil.getNumber before the Kg suffix is added.
                helper.setText(R.id.value_0_tv, MyUtil.getNumber(yesterdayDataModel.removePhosphorusContent) + " Kg")
                        .setText(R.id.total_tv_0, "昨日含磷总量：" + MyUtil.getNumber(yesterdayDataModel.phosphorusContent) + "Kg\n去除率：" + new DecimalFormat("0.0#").format(yesterdayDataModel.removeHllRadio * 100.0) + "%");
                helper.setText(R.id.value_1_tv, MyUtil.getNumber(yesterdayDataModel.removeCarbonContent) + " Kg")
                        .setText(R.id.total_tv_1, "昨日含碳总量：" + MyUtil.getNumber(yesterdayDataModel.carbonContent) + "Kg\n去除率：" + new DecimalFormat("0.0#").format(yesterdayDataModel.removeHtlRadio * 100.0) + "%");
                break;
            case LE_CELL_TYPE_OVERVIEW_BAR_CHART:
                // Binding is skipped unless the value exists and has all three of the warn,
                // exception and maintain groups, because todayIssueColumnChart dereferences each
                // one.
                if (item.value == null){
                    return;
                }
                TodayDataModel todayData = (TodayDataModel)item.value;
                if (todayData.maintain == null || todayData.exception == null || todayData.warn == null){
                    return;
                }
                // A complete set of chart options is drawn again every time this row is bound.
                AAChartView bar_chart = helper.getView(R.id.bar_chart);
                AAOptions aaOptions = todayIssueColumnChart(todayData);
                bar_chart.aa_drawChartWithChartOptions(aaOptions);
                break;
            case LE_CELL_TYPE_INDEX_HOME_DATA:
                // Unlike the home grid, the unit is put on a new line without parentheses, so
                // "Flow" and "m3" give "Flow\nm3". The value is shown by string concatenation of
                // item.value.
                String s = item.attrName;
                if (!StringUtils.isEmpty(item.unit)){
                    s += "\n" + item.unit;
                }
                helper.setText(R.id.title_tv, s)
                        .setText(R.id.value_tv, item.value + "");
                break;
            case LE_CELL_TYPE_VIDEO_LIST:
                helper.setText(R.id.title_tv, item.title);
                break;
        }
    }

    /**
     * Builds a column chart with one category each for warning, exception and maintenance. Each
     * category shows today's total and the number already handled. The position of each category
     * in the array must match the position of its values in both data arrays.
     */
    private AAOptions todayIssueColumnChart(TodayDataModel todayDataModel) {

        // The start and end of each gradient are the same color, so every column gets a solid
        // fill: green for handled issues and blue for totals.
        Map finishedColor = AAGradientColor.linearGradient(
                AALinearGradientDirection.ToBottom,
                "#00FA9A",
                "#00FA9A"
        );

        Map totalColor = AAGradientColor.linearGradient(
                AALinearGradientDirection.ToBottom,
                "#4977FC",
                "#4977FC"
        );

        String[] categories = {"预警", "异常", "维保"};

        // The categories and both value arrays share the same order, so for example warn.total and
        // warn.finshed both land on the first category.
        Object[] totalDatas = {todayDataModel.warn.total, todayDataModel.exception.total, todayDataModel.maintain.total};
        Object[] finishedDatas = {todayDataModel.warn.finshed, todayDataModel.exception.finshed, todayDataModel.maintain.finshed};

        AAChart aaChart = new AAChart()
                .backgroundColor("#FFFFFF");

        AATitle aaTitle = new AATitle()
                .text("");

        AALabels aaLabels = new AALabels()
                .enabled(true)
                .style(new AAStyle()
                        .color(AAColor.Black)
                        .fontSize(14f));

        // The axis labels use black 14-point text. The titles are empty strings, so no axis or
        // chart title takes up space.
        AAXAxis aaXAxis = new AAXAxis()
                .visible(true)
                .labels(aaLabels)
                .min(0f)
                .categories(categories);

        AAYAxis aaYAxis = new AAYAxis()
                .visible(true)
                .labels(aaLabels)
                .gridLineWidth(0.5f)
                .lineWidth(0.5f)
                .title(new AATitle()
                        .text(""));

        AATooltip aaTooltip = new AATooltip()
                .enabled(true)
                .shared(true);

        // With grouping turned off and zero point padding, the two series share one full-width
        // slot per category instead of standing side by side. The handled column, listed second,
        // is drawn over the total column, so a total of 5 with 3 handled shows a green bar of 3
        // against a blue bar of 5. Columns animate in over 1000 ms.
        AAPlotOptions aaPlotOptions = new AAPlotOptions()
                .series(new AASeries()
                        .animation(new AAAnimation()
                                .easing("easeTo")
                                .duration(1000)))
                .column(new AAColumn()
                        .grouping(false)
                        .pointPadding(0f)
                        .pointPlacement(0f));
        // The legend is turned off, and the shared tooltip shows both series for the category that
        // is touched.
        AALegend aaLegend = new AALegend()
                .enabled(false);


        AASeriesElement aaSeriesElement1 = new AASeriesElement().name("当日总量")
                .type("column")
                .borderWidth(0f)
                .color(totalColor)
                .yAxis(0)
                .data(totalDatas);

        AASeriesElement aaSeriesElement2 = new AASeriesElement().name("已处理")
                .type("column")
                .borderWidth(0f)
                .color(finishedColor)
                .yAxis(0)
                .data(finishedDatas);

        // Both series plot against the single y axis at index 0, which is the only entry in the
        // axis array.
        AAOptions aaOptions = new AAOptions()
                .chart(aaChart)
                .title(aaTitle)
                .xAxis(aaXAxis)
                .yAxisArray(new AAYAxis[]{aaYAxis})
                .tooltip(aaTooltip)
                .plotOptions(aaPlotOptions)
                .legend(aaLegend)
                .series(new Object[]{
                        aaSeriesElement1,
                        aaSeriesElement2,
                });
        return aaOptions;
    }
}
