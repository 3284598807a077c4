/*
 * Binds the device home list, where each row is a craft summary, a work-item summary, a section
 * title or a separator. The constructor maps each cell type's ordinal to its layout. convert casts
 * the row's value to the model that type carries: CraftModel for craft rows, ItemModel for item
 * rows. It then writes the labelled counters into the row's text views.
 */
package cn.valsavel.app.workshop.subfunctions.device.adapter;

import cn.valsavel.app.R;
import cn.valsavel.app.workshop.model.CellType;
import cn.valsavel.app.workshop.model.CraftModel;
import cn.valsavel.app.workshop.model.GeneralCellModel;
import cn.valsavel.app.workshop.subfunctions.device.model.ItemModel;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DeviceHomeAdapter extends BaseMultiItemQuickAdapter<GeneralCellModel, BaseViewHolder> {

    public DeviceHomeAdapter(List<GeneralCellModel> data) {
        super(data);
        addItemType(CellType.LE_CELL_TYPE_DEVICE_HOME_CRAFT.ordinal(), R.layout.item_cell_device_home_craft);
        addItemType(CellType.LE_CELL_TYPE_DEVICE_HOME_ITEM.ordinal(), R.layout.item_cell_device_home_item);
        addItemType(CellType.LE_CELL_TYPE_TITLE.ordinal(), R.layout.item_cell_title);
        addItemType(CellType.LE_CELL_TYPE_SEPARATOR.ordinal(), R.layout.item_cell_separator);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GeneralCellModel item) {
        switch (item.cellType) {
            case LE_CELL_TYPE_DEVICE_HOME_CRAFT:
                // Craft rows must carry a CraftModel in value; any other object throws
                // ClassCastException here.
                final CraftModel craftModel = (CraftModel) item.value;
                helper.setText(R.id.title_tv, item.title)
                        .setText(R.id.total_tv, "总："+craftModel.deviceNum)
                        .setText(R.id.exception_tv, "异常："+craftModel.deviceExcNum);

                break;
            case LE_CELL_TYPE_DEVICE_HOME_ITEM:
                // Item rows must carry an ItemModel in value, or this cast throws.
                final ItemModel itemModel = (ItemModel) item.value;


                // Each counter gets a fixed label prefix, so an item with dcl 3 shows the prefix
                // followed by 3.
                helper.setText(R.id.title_tv, item.title)
                        .setText(R.id.dcl_tv, "待处理："+itemModel.dcl)
                        .setText(R.id.total_tv, "总："+itemModel.total)
                        .setText(R.id.clz_tv, "处理中："+itemModel.doing)
                        .setText(R.id.overdue_tv, "超期："+itemModel.overTime);
                break;
            // Separator rows have no case and fall out of the switch unbound.
            case LE_CELL_TYPE_TITLE:
                helper.setText(R.id.title_tv, item.title);
                break;
        }
    }

}
