/*
 * Builds the device section's start page for the current factory from two lists: production crafts
 * and production item types. Two independent requests run in parallel, each storing its own list
 * and calling displayInfo. That method rebuilds the whole page from both fields, so whichever
 * reply comes first renders with the other section empty and the second fills it in. Tapping a
 * craft opens its device list, and tapping an item type opens the filtered alarm list.
 */
package cn.valsavel.app.workshop.subfunctions.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.R;
import cn.valsavel.app.application.MyApplication;
import cn.valsavel.app.workshop.model.CellType;
import cn.valsavel.app.workshop.model.CraftModel;
import cn.valsavel.app.workshop.model.FunctionType;
import cn.valsavel.app.workshop.model.GeneralCellModel;
import cn.valsavel.app.workshop.subfunctions.alarm.AlarmListActivity;
import cn.valsavel.app.workshop.subfunctions.device.adapter.DeviceHomeAdapter;
import cn.valsavel.app.workshop.subfunctions.device.model.ItemModel;
import cn.valsavel.utils.baseactivity.GJBaseActivity;
import cn.valsavel.utils.http.MyHttpListener;
import cn.valsavel.utils.http.entity.ResultBean;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_device_home)
public class DeviceHomeActivity extends GJBaseActivity implements BaseQuickAdapter.OnItemClickListener {

  @ViewInject(R.id.list_lv)
  private RecyclerView list_lv;

  private DeviceHomeAdapter adapter;
  /**
   * Set by getCrafts; stays null until that reply succeeds, and displayInfo treats null as an
   * empty section.
   */
  private List<CraftModel> craftModels;
  /**
   * Set by getItems, with the same null handling as craftModels.
   */
  private List<ItemModel> itemModels;

  private List<GeneralCellModel> datas;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    list_lv.setLayoutManager(new LinearLayoutManager(mContext));
    adapter = new DeviceHomeAdapter(datas);
    list_lv.setAdapter(adapter);
    adapter.setOnItemClickListener(this);

    // Shown whenever the adapter has no rows.
    adapter.setEmptyView(R.layout.view_custom_empty_view, list_lv);

    // The two requests are not ordered; displayInfo is written to cope with either finishing
    // first.
    getCrafts();

    getItems();
  }

  @Override
  public void rightBarButtonClicked() {
  }


  private void getCrafts() {
    // The title comes from the factory held by the application singleton, which must be set before
    // this screen opens.
    setActivityTitle(MyApplication.getInstance().factoryModel.name);

    Map<String, Object> paramMap = new HashMap<>();
    // This endpoint takes the factory id under the key facId, while the item endpoint uses
    // factoryId.
    paramMap.put("facId", MyApplication.getInstance().factoryModel.id);

    mHttpUtil.get("business/api-a/factoryDevice/overview", paramMap,
        new MyHttpListener(mContext, true) {
          @Override
          public void onRes(ResultBean result) {
            if (result.success) {
              craftModels =
                  JSON.parseArray(JSON.toJSONString(result.data), CraftModel.class);
              // Re-renders the page with the crafts plus whatever items are already loaded.
              displayInfo();
            } else {
              showError(result.msg);
            }
          }
        });
  }

  private void getItems() {
    Map<String, Object> paramMap = new HashMap<>();
    paramMap.put("factoryId", MyApplication.getInstance().factoryModel.id);

    mHttpUtil.get("business/api-a/excTypeDevice/overview", paramMap,
        new MyHttpListener(mContext, false) {
          @Override
          public void onRes(ResultBean result) {

            if (result.success) {
              itemModels =
                  JSON.parseArray(JSON.toJSONString(result.data), ItemModel.class);
              displayInfo();
            } else {
              showError(result.msg);
            }
          }
        });
  }

  @Override
  public void displayInfo() {
    // Layout: title, crafts, separator, title, items. With 2 crafts and 3 items, positions are 0
    // title, 1-2 crafts, 3 separator, 4 title, 5-7 items.
    datas = new ArrayList<>();
    datas.add(new GeneralCellModel("生产工艺", CellType.LE_CELL_TYPE_TITLE));

    if (craftModels != null && craftModels.size() > 0) {
      for (CraftModel craftModel : craftModels) {

        // The CraftModel is stored as the cell value, and onItemClick casts it back by cell type.
        datas.add(new GeneralCellModel(craftModel.name, CellType.LE_CELL_TYPE_DEVICE_HOME_CRAFT,
            craftModel));
      }
    }

    datas.add(new GeneralCellModel("", CellType.LE_CELL_TYPE_SEPARATOR));
    datas.add(new GeneralCellModel("生产事项", CellType.LE_CELL_TYPE_TITLE));

    if (itemModels != null && itemModels.size() > 0) {
      for (ItemModel itemModel : itemModels) {
        datas.add(new GeneralCellModel(itemModel.name, CellType.LE_CELL_TYPE_DEVICE_HOME_ITEM,
            itemModel));
      }
    }

    adapter.setNewData(datas);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    GeneralCellModel cellModel = datas.get(position);

    // The cell type decides which cast is valid; title and separator rows fall through and do
    // nothing.
    if (cellModel.cellType == CellType.LE_CELL_TYPE_DEVICE_HOME_CRAFT) {
      CraftModel craftModel = (CraftModel) cellModel.value;

      Intent intent = new Intent(mContext, DeviceListActivity.class);
      // The literal matches DeviceListActivity.keyCraftId, so the two must stay equal.
      intent.putExtra("keyCraftId", craftModel.id);
      startActivity(intent);

    } else if (cellModel.cellType == CellType.LE_CELL_TYPE_DEVICE_HOME_ITEM) {
      ItemModel itemModel = (ItemModel) cellModel.value;

      Intent intent =
          new Intent(mContext, AlarmListActivity.class);

      FunctionType type;

      // Same mapping as on the device detail page: 0 is exception, 1 is maintenance, and anything
      // else is replacement.
      if (itemModel.maintainType == 0) {
        type = FunctionType.LE_FUNCTION_TYPE_DEVICE_EXCEPTION;
      } else if (itemModel.maintainType == 1) {
        type = FunctionType.LE_FUNCTION_TYPE_DEVICE_MAINTAINANCE;
      } else {
        type = FunctionType.LE_FUNCTION_TYPE_DEVICE_EXCHANGE;
      }

      // Sent as the enum ordinal, so the alarm list decodes it by position.
      intent.putExtra("functionType", type.ordinal());
      intent.putExtra("keyFactoryId", MyApplication.getInstance().factoryModel.id);
      startActivity(intent);
    }
  }
}
