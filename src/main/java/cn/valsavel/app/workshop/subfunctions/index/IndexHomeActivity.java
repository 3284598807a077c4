/*
 * Shows a factory's crafts as selectable cells above a live data section for the selected craft.
 * onCreate sets up a six-column grid and starts getCraftInfos, which loads the factory's crafts,
 * drops one craft type, selects the first craft and then calls getListDataSource. That call
 * fetches data rows for the selected craft. It rebuilds the whole list as the craft cells, then a
 * separator, then a title, then the data rows. Tapping a craft cell moves the selection and
 * repeats the data fetch. Craft cells always come first, so a row's position doubles as its index
 * in craftDataModels.
 */
package cn.valsavel.app.workshop.subfunctions.index;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.R;
import cn.valsavel.app.application.MyApplication;
import cn.valsavel.app.workshop.model.CellType;
import cn.valsavel.app.workshop.model.CraftModel;
import cn.valsavel.app.workshop.model.GeneralCellModel;
import cn.valsavel.app.workshop.subfunctions.index.adapter.IndexHomeAdapter;
import cn.valsavel.utils.baseactivity.GJBaseActivity;
import cn.valsavel.utils.http.MyHttpListener;
import cn.valsavel.utils.http.entity.ResultBean;
import cn.valsavel.utils.view.factoryselectview.FactoryModel;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_index_home)
public class IndexHomeActivity extends GJBaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * All rows on screen; rebuilt on each data response and null until the first one arrives.
     */
    private List<GeneralCellModel> datas;
    private List<CraftModel> craftModels;
    /**
     * Craft cells with their selection flags; they stay the first entries of datas, in the same
     * order.
     */
    private List<GeneralCellModel> craftDataModels;
    /**
     * Data rows from the last response, retagged as data cells.
     */
    private List<GeneralCellModel> dataModels;


    @ViewInject(R.id.list_lv)
    private RecyclerView list_lv;
    private IndexHomeAdapter listAdapter;
    private FactoryModel selectModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list_lv.setLayoutManager(new GridLayoutManager(mContext, 6));
        // datas has not been loaded yet here, so the grid starts with no rows and shows the empty
        // view until setNewData.
        listAdapter = new IndexHomeAdapter(datas);
        listAdapter.setOnItemClickListener(this);
        list_lv.setAdapter(listAdapter);
        listAdapter.setEmptyView(R.layout.view_custom_empty_view, list_lv);


        getCraftInfos();
    }

    private void getCraftInfos() {
        // The application's factoryModel must be set before this screen opens; both the title and
        // facId come from it.
        setActivityTitle(MyApplication.getInstance().factoryModel.name);

        Map<String, Object> params = new HashMap<>();
        params.put("facId", MyApplication.getInstance().factoryModel.id);
        mHttpUtil.get("business/api-a/factoryCraft/all", params, new MyHttpListener(mContext, true) {
            @Override
            public void onRes(ResultBean resultBean) {
                if (resultBean.success) {
                    // Round-trips the untyped data through a JSON string to get typed CraftModel
                    // objects. No data means no crafts.
                    if (resultBean.data != null) {
                        // The untyped data is round-tripped through a JSON string to get typed
                        // CraftModel objects.
                        craftModels = JSON.parseArray(JSON.toJSONString(resultBean.data), CraftModel.class);
                    } else {
                        craftModels = new ArrayList<>();
                    }
                    List<GeneralCellModel> craftDataModels = new ArrayList<>();
                    for (CraftModel craftModel : craftModels) {
                        // Crafts of this one type are left out of the selector; each kept craft
                        // stores its id as the cell value.
                        if (!"14567890".equals(craftModel.craftType)) {
                            craftDataModels.add(new GeneralCellModel(craftModel.name, CellType.LE_CELL_TYPE_INDEX_HOME_CRAFT, craftModel.id));
                        }
                    }
                    // The first craft is preselected so getListDataSource has a craft to query;
                    // with no crafts nothing is selected and that call returns early.
                    if (craftDataModels.size() > 0) {
                        craftDataModels.get(0).selected = true;
                    }
                    // The field is replaced only after the local list is fully built.
                    IndexHomeActivity.this.craftDataModels = craftDataModels;
                    getListDataSource();
                } else {
                    showError(resultBean.msg);
                }
            }
        });
    }

    @Override
    public void rightBarButtonClicked() {

    }

    @Override
    public void getListDataSource() {
        // Nothing is fetched until crafts have loaded, or when the factory has none.
        if (craftDataModels == null || craftDataModels.size() <= 0) {
            return;
        }

        GeneralCellModel selectCraft = null;
        // This takes the first selected cell. getCraftInfos and onItemClick each leave exactly one
        // selected, so selectCraft is set once crafts exist.
        for (GeneralCellModel craftDataModel : craftDataModels) {
            if (craftDataModel.selected) {
                selectCraft = craftDataModel;
                break;
            }
        }

        Map<String, Object> params = new HashMap<>();
        // value holds the craft id stored when the craft cell was built.
        params.put("craftId", selectCraft.value);
        mHttpUtil.get("business/api-a/factoryData/getData", params, new MyHttpListener(mContext, true) {


            @Override
            public void onRes(ResultBean resultBean) {
                if (resultBean.success) {
                    if (resultBean.data != null) {
                        dataModels = JSON.parseArray(JSON.toJSONString(resultBean.data), GeneralCellModel.class);
                    } else {
                        dataModels = new ArrayList<>();
                    }
                    // Server rows carry no usable cell type, so each one is forced to the data
                    // cell type the adapter renders.
                    for (GeneralCellModel dataModel : dataModels) {
                        dataModel.cellType = CellType.LE_CELL_TYPE_INDEX_HOME_DATA;
                    }

                    // The list is rebuilt from scratch. With 3 crafts, positions 0 to 2 are
                    // crafts, 3 is the separator, 4 is the title, and data starts at 5.
                    datas = new ArrayList<>();
                    datas.addAll(craftDataModels);

                    datas.add(new GeneralCellModel("", CellType.LE_CELL_TYPE_SEPARATOR));
                    datas.add(new GeneralCellModel("实时数据", CellType.LE_CELL_TYPE_TITLE));
                    datas.addAll(dataModels);

                    // The grid takes the new list object because datas was just replaced.
                    listAdapter.setNewData(datas);
                    listAdapter.notifyDataSetChanged();


                } else {
                    showError(resultBean.msg);
                }
            }
        });
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only craft cells react. Because crafts fill the first positions, position is also the
        // index into craftDataModels; tapping position 1 selects the second craft.
        if (datas.get(position).cellType == CellType.LE_CELL_TYPE_INDEX_HOME_CRAFT) {
            for (GeneralCellModel craftDataModel : craftDataModels) {
                craftDataModel.selected = false;
            }
            craftDataModels.get(position).selected = true;

            // The new selection is redrawn at once, before the new data request returns.
            listAdapter.notifyDataSetChanged();

            getListDataSource();
        }
    }
}
