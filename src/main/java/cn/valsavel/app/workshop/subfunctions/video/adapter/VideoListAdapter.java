/*
 * Renders the flattened video cells in a two-column grid. It picks a row layout for each cell
 * type, lets titles and separators span both columns, and gives each camera cell one column.
 */
package cn.valsavel.app.workshop.subfunctions.video.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.valsavel.app.R;
import cn.valsavel.app.workshop.model.CellType;
import cn.valsavel.app.workshop.model.GeneralCellModel;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VideoListAdapter extends BaseMultiItemQuickAdapter<GeneralCellModel,BaseViewHolder> {
    public VideoListAdapter(List<GeneralCellModel> data) {
        super(data);
        setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Reads the adapter's current data, so spans follow whatever list setNewData last
                // supplied.
                GeneralCellModel cellModel = getData().get(position);
                if(cellModel.cellType==CellType.LE_CELL_TYPE_TITLE||cellModel.cellType==CellType.LE_CELL_TYPE_SEPARATOR){
                    // 2 matches the span count of the GridLayoutManager in VideoListActivity,
                    // which makes these rows fill the full width.
                    return 2;
                }else{
                    return 1;
                }
            }
        });
        // Registers each cell type's ordinal as a view type together with its row layout.
        addItemType(CellType.LE_CELL_TYPE_TITLE.ordinal(), R.layout.item_cell_title);
        addItemType(CellType.LE_CELL_TYPE_VIDEO_LIST.ordinal(), R.layout.item_cell_video_list);
        addItemType(CellType.LE_CELL_TYPE_SEPARATOR.ordinal(), R.layout.item_cell_separator);
    }

    @Override
    protected void convert(BaseViewHolder helper, GeneralCellModel item) {
        // Separators bind nothing and show their layout as is; title and camera cells both put the
        // cell title into title_tv.
        switch (item.cellType) {
            case LE_CELL_TYPE_TITLE:
                helper.setText(R.id.title_tv, item.title);
                break;
            case LE_CELL_TYPE_VIDEO_LIST:
                helper.setText(R.id.title_tv, item.title);
                break;
        }
    }
}
