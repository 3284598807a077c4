/*
 * Drives a multi-type RecyclerView list of GeneralCellModel cells for the workshop home screen,
 * picking a layout and a grid span for each cell by its CellType. The constructor registers the
 * span lookup and one layout per type, keyed by the enum ordinal that GeneralCellModel.getItemType
 * also returns, so both sides must keep using ordinal. convert fills each inflated view from the
 * fields that type uses. For the meter cell it casts value to WorkShopOverviewModel and draws a
 * gauge whose options come from gaugeChartWithPlotBand.
 */
package cn.valsavel.app.workshop.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.valsavel.AAChartCoreLib.AAChartCreator.AAChartView;
import cn.valsavel.AAChartCoreLib.AAChartCreator.AASeriesElement;
import cn.valsavel.AAChartCoreLib.AAOptionsModel.AABackground;
import cn.valsavel.AAChartCoreLib.AAOptionsModel.AAChart;
import cn.valsavel.AAChartCoreLib.AAOptionsModel.AADataLabels;
import cn.valsavel.AAChartCoreLib.AAOptionsModel.AAOptions;
import cn.valsavel.AAChartCoreLib.AAOptionsModel.AAPane;
import cn.valsavel.AAChartCoreLib.AAOptionsModel.AAPlotBandsElement;
import cn.valsavel.AAChartCoreLib.AAOptionsModel.AAStyle;
import cn.valsavel.AAChartCoreLib.AAOptionsModel.AATitle;
import cn.valsavel.AAChartCoreLib.AAOptionsModel.AAYAxis;
import cn.valsavel.AAChartCoreLib.AATools.AAColor;
import cn.valsavel.app.R;
import cn.valsavel.app.workshop.model.GeneralCellModel;
import cn.valsavel.app.workshop.model.WorkShopOverviewModel;
import cn.valsavel.utils.db.model.MyHomeInfoModel;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

import static cn.valsavel.app.workshop.model.CellType.*;

public class WorkshopHomeAdapter extends BaseMultiItemQuickAdapter<GeneralCellModel, BaseViewHolder> {


    public WorkshopHomeAdapter(List<GeneralCellModel> data) {
        super(data);
        // Spans are shares of a 12-wide row. With a grid span count of 12, header, separator and
        // meter cells fill a row, tool tiles (3) sit four to a row, today tiles (4) three to a row
        // and total tiles (6) two to a row.
        setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // The adapter position is used directly as an index into getData.
                GeneralCellModel cellModel = getData().get(position);
                if (cellModel.cellType == LE_CELL_TYPE_WORKSHOP_HOME_HEADER || cellModel.cellType == LE_CELL_TYPE_SEPARATOR || cellModel.cellType == LE_CELL_TYPE_WORKSHOP_METER_VIEW) {
                    return 12;
                } else if (cellModel.cellType == LE_CELL_TYPE_WORKSHOP_HOME_TOOLS) {
                    return 3;
                } else if (cellModel.cellType == LE_CELL_TYPE_WORKSHOP_HOME_TODAY) {
                    return 4;
                } else if (cellModel.cellType == LE_CELL_TYPE_WORKSHOP_HOME_TOTAL) {
                    return 6;
                }    return 0;
            }
        });
        // Only these six types get a layout; a cell of any other CellType has no view registered
        // here and gets a span of 0 from the lookup above.
        addItemType(LE_CELL_TYPE_WORKSHOP_HOME_TOOLS.ordinal(), R.layout.item_cell_workshop_home_tools);
        addItemType(LE_CELL_TYPE_WORKSHOP_HOME_TODAY.ordinal(), R.layout.item_cell_workshop_home_today_info);
        addItemType(LE_CELL_TYPE_WORKSHOP_HOME_TOTAL.ordinal(), R.layout.item_cell_workshop_home_total_info);
        addItemType(LE_CELL_TYPE_WORKSHOP_HOME_HEADER.ordinal(), R.layout.item_cell_header_workshop_home);
        addItemType(LE_CELL_TYPE_WORKSHOP_METER_VIEW.ordinal(), R.layout.item_cell_workshop_gauge_chart);
        addItemType(LE_CELL_TYPE_SEPARATOR.ordinal(), R.layout.item_cell_separator);

    }

    @Override
    protected void convert(BaseViewHolder helper, GeneralCellModel cellModel) {
        switch (cellModel.cellType){
            case LE_CELL_TYPE_WORKSHOP_HOME_HEADER:
                helper.setText(R.id.title_tv,cellModel.title);
                break;
            case LE_CELL_TYPE_WORKSHOP_HOME_TOOLS:
                MyHomeInfoModel infoModel = cellModel.functionModel;
                helper.setText(R.id.title_tv,infoModel.title);
                // The icon is stored as a resource name and resolved at bind time to a mipmap id
                // in the app's own package; Resources.getIdentifier returns 0 when no resource has
                // that name.
                helper.setImageResource(R.id.icon_iv,mContext.getResources().getIdentifier(infoModel.icon,"mipmap",mContext.getPackageName()));
                break;
            case LE_CELL_TYPE_WORKSHOP_HOME_TODAY:
                // Concatenating with an empty string turns any value object into text, so a null
                // value shows as the word null and a Double of 12.0 shows as 12.0.
                helper.setText(R.id.title_tv,cellModel.title)
                        .setText(R.id.subtitle_tv,cellModel.value +"");
                break;
            case LE_CELL_TYPE_WORKSHOP_HOME_TOTAL:
                // In total tiles valueStr carries the unit text shown beside the number.
                helper.setText(R.id.title_tv,cellModel.title)
                        .setText(R.id.value_tv,cellModel.value +"")
                        .setText(R.id.unit_tv,cellModel.valueStr +"");
                break;
            case LE_CELL_TYPE_WORKSHOP_METER_VIEW:
                // A meter cell's value must be a WorkShopOverviewModel, or this cast throws
                // ClassCastException.
                WorkShopOverviewModel overviewModel = (WorkShopOverviewModel)cellModel.value;
                // The pattern #0.00 keeps at least one integer digit and exactly two decimals, so
                // a loadRate of 87.456 reads 87.46% and 0.5 reads 0.50%.
                helper.setText(R.id.value_tv,"负荷率："+new DecimalFormat("#0.00").format(overviewModel.loadRate)+"%");
                AAChartView chartView = helper.getView(R.id.meter_view);
                // Options are rebuilt and the chart redrawn on every bind, so a recycled view
                // shows the current cell's figures.
                chartView.aa_drawChartWithChartOptions(gaugeChartWithPlotBand(overviewModel));
                break;
        }

    }


    /**
     * 分段表盘样式
     */
    AAOptions gaugeChartWithPlotBand(WorkShopOverviewModel model) {
        // The axis runs from 0 to 100 and is cut into four equal bands: valueStep is 100 / 4 = 25,
        // giving boundaries at 25, 50 and 75.
        Float minValue = 0f;
        Float maxValue = 100f;
        Float valueStep = maxValue / 4;
        Float value25_Percent =  valueStep;
        Float value50_Percent =  valueStep * 2;
        Float value75_Percent =  valueStep * 3;

        // Same two-decimal pattern as the load-rate label, applied here to momentFlow.
        DecimalFormat df = new DecimalFormat("#0.00");
        // The pane sweeps from -150 to 150 degrees, a 300 degree arc with its gap at the bottom,
        // and the empty title strings keep the chart and axis titles blank. The single series
        // point is loadRate, so the needle marks the load percentage on the 0 to 100 scale, while
        // the data label shows momentFlow in m³ rather than the needle value.
        AAOptions aaOptions = new AAOptions()
                .chart(new AAChart()
                        .type("gauge")
                )
                .title(new AATitle()
                        .text(""))
                .pane(new AAPane()
                        .startAngle(-150f)
                        .endAngle( 150f)
                        .background(new AABackground()
                                .backgroundColor(AAColor.White))
                )
                .yAxis(new AAYAxis()
                        .min(minValue)
                        .max(maxValue)
                        .title(new AATitle()
                                .text(""))
                        .plotBands(new AAPlotBandsElement[]{
                                new AAPlotBandsElement()
                                        .from(minValue)
                                        .to(value25_Percent)
                                        .color("#1968FF")//blue
                                ,
                                new AAPlotBandsElement()
                                        .from(value25_Percent)
                                        .to(value50_Percent)
                                        .color("#FF50B3") //pink
                                ,
                                new AAPlotBandsElement()
                                        .from(value50_Percent)
                                        .to(value75_Percent)
                                        .color("#FFED44") //yellow
                                ,
                                new AAPlotBandsElement()
                                        .from(value75_Percent)
                                        .to(maxValue)
                                        .color("#3DE6FF")  //lightBlue
                        })
                )
                .series(new AASeriesElement[]{
                        new AASeriesElement()
                                .data(new Object[]{
                                        model.loadRate,
                                })
                                .dataLabels(new AADataLabels()
                                        .format("瞬时流量：" + df.format(model.momentFlow) +" m³")
                                        .color("#1968FF")
                                        .borderWidth(0f)
                                        .style(new AAStyle()
                                                .fontSize(14f)))

                });
        return aaOptions;
    }



}
