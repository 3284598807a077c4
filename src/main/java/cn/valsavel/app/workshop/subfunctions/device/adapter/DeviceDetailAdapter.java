/*
 * Binds a mixed list of GeneralCellModel rows into a list, picking a layout per row from its cell
 * type. The constructor registers four cell types with their layouts, and convert then fills each
 * row by type. For life-time rows it toggles connector lines so the first row has no line above
 * and the last row has none below. Separator rows, and any type not handled, get no binding.
 */
package cn.valsavel.app.workshop.subfunctions.device.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.valsavel.app.R;
import cn.valsavel.app.workshop.model.CellType;
import cn.valsavel.app.workshop.model.GeneralCellModel;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DeviceDetailAdapter extends BaseMultiItemQuickAdapter<GeneralCellModel, BaseViewHolder> {

    public DeviceDetailAdapter(List<GeneralCellModel> data) {
        super(data);
        // The library matches rows to layouts by integer item type, so each ordinal registered
        // here must equal the type that row models report.
        addItemType(CellType.LE_CELL_TYPE_DEVICE_DETAIL_ITEM.ordinal(), R.layout.item_cell_device_detail_item);
        addItemType(CellType.LE_CELL_TYPE_DEVICE_DETAIL_LIFE_TIME.ordinal(), R.layout.item_cell_device_detail_life_time);
        addItemType(CellType.LE_CELL_TYPE_TITLE.ordinal(), R.layout.item_cell_title);
        addItemType(CellType.LE_CELL_TYPE_SEPARATOR.ordinal(), R.layout.item_cell_separator);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GeneralCellModel item) {
        switch (item.cellType) {
            case LE_CELL_TYPE_DEVICE_DETAIL_ITEM:
                // Appending "" turns any value into text; a null value shows as "null".
                helper.setText(R.id.title_tv, item.title).setText(R.id.subtitle_tv, item.value + "");
                break;
            case LE_CELL_TYPE_DEVICE_DETAIL_LIFE_TIME:

                ImageView up_line = helper.getView(R.id.up_line);
                ImageView down_line = helper.getView(R.id.down_line);
                // Rows are recycled, so both branches set visibility; without the else, a reused
                // row would keep a line hidden from an earlier first or last row.
                if (item.isFirst) {
                    up_line.setVisibility(View.GONE);
                } else {
                    up_line.setVisibility(View.VISIBLE);
                }

                if (item.isLast) {
                    down_line.setVisibility(View.GONE);
                } else {
                    down_line.setVisibility(View.VISIBLE);
                }
                helper.setText(R.id.title_tv, item.title);
                helper.setText(R.id.subtitle_tv, item.value + "");

                break;
            case LE_CELL_TYPE_TITLE:
                helper.setText(R.id.title_tv, item.title);
                break;
            // Separator rows are layout only and need no data.
            default:
                break;
        }
    }

}
