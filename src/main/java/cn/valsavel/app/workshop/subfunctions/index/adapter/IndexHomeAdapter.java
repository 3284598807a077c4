/*
 * Binds the cells of a home grid: it sets how many grid spans each cell type takes, maps each type
 * to its layout, and then convert fills a cell's views from its GeneralCellModel. Craft cells show
 * a title styled by their selected flag, data cells show a label (with an optional unit) above a
 * value, and title cells show plain text. Separator cells get their layout and nothing is written
 * to them.
 */
package cn.valsavel.app.workshop.subfunctions.index.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.valsavel.app.R;
import cn.valsavel.app.workshop.model.CellType;
import cn.valsavel.app.workshop.model.GeneralCellModel;
import cn.valsavel.utils.http.HttpUtil;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class IndexHomeAdapter extends BaseMultiItemQuickAdapter<GeneralCellModel, BaseViewHolder> {

    HttpUtil mHttpUtil;

    public IndexHomeAdapter(List<GeneralCellModel> data) {
        super(data);

        // Span sizes are read from the live data list at each position, so they follow the list as
        // it changes. In a six-span grid, craft cells (2) fit three to a row, data cells (3) fit
        // two to a row, and title and separator cells (6) fill a whole row.
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                GeneralCellModel model = getData().get(position);
                if (model.cellType == CellType.LE_CELL_TYPE_INDEX_HOME_CRAFT) {
                    return 2;
                } else if (model.cellType == CellType.LE_CELL_TYPE_INDEX_HOME_DATA) {
                    return 3;
                } else if (model.cellType == CellType.LE_CELL_TYPE_TITLE || model.cellType == CellType.LE_CELL_TYPE_SEPARATOR) {
                    return 6;
                }
                return 0;
            }
        });

        // Each layout is registered under the enum ordinal, so it must match the item type that
        // each model reports for its cellType.
        addItemType(CellType.LE_CELL_TYPE_INDEX_HOME_CRAFT.ordinal(), R.layout.item_cell_index_home_craft);
        addItemType(CellType.LE_CELL_TYPE_INDEX_HOME_DATA.ordinal(), R.layout.item_cell_index_home_data);
        addItemType(CellType.LE_CELL_TYPE_TITLE.ordinal(), R.layout.item_cell_title);
        addItemType(CellType.LE_CELL_TYPE_SEPARATOR.ordinal(), R.layout.item_cell_separator);

        mHttpUtil = HttpUtil.getInstance(mContext);
    }

    @Override
    protected void convert(BaseViewHolder helper, GeneralCellModel item) {

        // Separator cells have no case because their layout needs no data.
        switch (item.cellType) {

            case LE_CELL_TYPE_INDEX_HOME_CRAFT:
                TextView title_tv = helper.getView(R.id.title_tv);
                // A selected craft cell gets a filled blue background with white text. An
                // unselected one gets a gray bordered background with blue text. Both branches set
                // both properties, so a recycled view never keeps the other state's look.
                if (item.selected) {
                    title_tv.setBackground(mContext.getDrawable(R.drawable.bg_blue_button_cr_16));
                    title_tv.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                } else {
                    title_tv.setBackground(mContext.getDrawable(R.drawable.bg_gray_border_button_cr_16));
                    title_tv.setTextColor(mContext.getResources().getColor(R.color.color4977FC));
                }
                title_tv.setText(item.title);
                break;
            case LE_CELL_TYPE_INDEX_HOME_DATA:
                // The unit goes on its own line in parentheses, for example "Flow" and "m3" give
                // "Flow\n(m3)". An empty or missing unit leaves just the attribute name.
                String s = item.attrName;
                if (!StringUtils.isEmpty(item.unit)){
                    s += "\n(" + item.unit + ")";
                }
                helper.setText(R.id.title_tv, s)
                        .setText(R.id.value_tv, item.dataValue);
                break;
            case LE_CELL_TYPE_TITLE:
                helper.setText(R.id.title_tv, item.title);
                break;
        }
    }
}
