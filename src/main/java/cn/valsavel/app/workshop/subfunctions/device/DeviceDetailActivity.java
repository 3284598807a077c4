/*
 * Shows one device's detail page: header text and image, a fixed list of property rows, then a
 * history list of its exception, maintenance and replacement records. Loading is a chain:
 * getListDataSource fetches the device, and only on success getLifeTimeInfo fetches its records,
 * and that step always ends in displayInfo. The fields deviceModel, exceptionModels and datas are
 * shared between these callbacks and the click handler. Tapping a history row opens the matching
 * record in AlarmDetailActivity.
 */
package cn.valsavel.app.workshop.subfunctions.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.R;
import cn.valsavel.app.workshop.model.AlarmModel;
import cn.valsavel.app.workshop.model.CellType;
import cn.valsavel.app.workshop.model.FunctionType;
import cn.valsavel.app.workshop.model.GeneralCellModel;
import cn.valsavel.app.workshop.subfunctions.alarm.AlarmDetailActivity;
import cn.valsavel.app.workshop.subfunctions.device.adapter.DeviceDetailAdapter;
import cn.valsavel.app.workshop.subfunctions.device.model.DeviceModel;
import cn.valsavel.utils.baseactivity.GJBaseActivity;
import cn.valsavel.utils.http.MyHttpListener;
import cn.valsavel.utils.http.entity.ResultBean;
import cn.valsavel.utils.util.ImageUtil;
import cn.valsavel.utils.view.photoview.model.PhotoModel;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_device_detail)
public class DeviceDetailActivity extends GJBaseActivity implements BaseQuickAdapter.OnItemClickListener {

  @ViewInject(R.id.title_tv)
  private TextView title_tv;
  @ViewInject(R.id.craft_tv)
  private TextView craft_tv;
  @ViewInject(R.id.icon_iv)
  private ImageView icon_iv;
  @ViewInject(R.id.list_lv)
  private RecyclerView list_lv;

  /**
   * Built in onCreate before any data exists; displayInfo later hands it a complete list with
   * setNewData.
   */
  private DeviceDetailAdapter adapter;
  /**
   * Path id of the device, from the keyDeviceId extra; used by both requests.
   */
  private String deviceId;

  private DeviceModel deviceModel;
  private List<AlarmModel> exceptionModels;

  /**
   * Rows currently shown, in adapter order, so onItemClick can map a position straight back to its
   * model.
   */
  private List<GeneralCellModel> datas;

  /**
   * Extra key callers must use to pass the device id, as DeviceListActivity does.
   */
  public static final String keyDeviceId = "keyDeviceId";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    deviceId = getIntent().getStringExtra(keyDeviceId);

    // At this point datas has not been built yet; rows appear once displayInfo runs.
    adapter = new DeviceDetailAdapter(datas);
    adapter.setOnItemClickListener(this);
    list_lv.setLayoutManager(new LinearLayoutManager(mContext));
    list_lv.setAdapter(adapter);

    getListDataSource();
  }

  @Override
  public void getListDataSource() {


    String url = String.format("business/api-a/factoryDevice/%s", deviceId);
    mHttpUtil.get(url, new HashMap<>(), new MyHttpListener(mContext, true) {
      @Override
      public void onRes(ResultBean result) {
        if (result.success) {
          // Round-trips result.data through a JSON string so fastjson can bind the untyped payload
          // to DeviceModel.
          deviceModel = JSON.parseObject(JSON.toJSONString(result.data), DeviceModel.class);

          // The history request starts only after the device has loaded, so displayInfo can rely
          // on deviceModel being set.
          getLifeTimeInfo();
        } else {
          showError(result.msg);
        }
      }
    });
  }

  private void getLifeTimeInfo(){
    Map<String, Object> paramMap = new HashMap<>();
    // The query sends type 0 and the device id to the record endpoint.
    paramMap.put("type", 0);
    paramMap.put("facDeviceId", deviceId);

    mHttpUtil.get("business/api-a/excTypeDevice/all", paramMap, new MyHttpListener(mContext, false) {
      @Override
      public void onRes(ResultBean result) {
        if (result.success) {
          exceptionModels = JSON.parseArray(JSON.toJSONString(result.data), AlarmModel.class);

          // Both branches render, so a failed history request still shows the device rows;
          // exceptionModels keeps its earlier value (null on first load), which leaves the history
          // empty.
          displayInfo();
        } else {
          displayInfo();
        }
      }
    });
  }

  @Override
  public void displayInfo() {
    // Requires deviceModel and its translation object to be set, which the request chain
    // guarantees before calling this method.
    title_tv.setText(deviceModel.name);

    craft_tv.setText(String.format("工艺：%s\n厂区：%s",
        deviceModel.translation.craftIdStr,
        deviceModel.translation.factoryIdStr));

    // Only the first attached file is shown; with no files the image view is left as it is.
    if (deviceModel.files != null && deviceModel.files.size() > 0) {
      PhotoModel photoModel = deviceModel.files.get(0);
      ImageUtil.showImage(mContext, photoModel, icon_iv);
    }

    // Rebuilt from scratch on every call, so repeated calls never duplicate rows.
    datas = new ArrayList<>();
    datas.add(new GeneralCellModel("设备类型", CellType.LE_CELL_TYPE_DEVICE_DETAIL_ITEM,
        deviceModel.translation.deviceBaseIdStr, R.mipmap.icon_device_detail_yq));
    datas.add(new GeneralCellModel("最新更换时间", CellType.LE_CELL_TYPE_DEVICE_DETAIL_ITEM,
        deviceModel.translation.lastReplaceTimeStr, R.mipmap.icon_device_detail_syrq));
    datas.add(new GeneralCellModel("使用寿命", CellType.LE_CELL_TYPE_DEVICE_DETAIL_ITEM,
        deviceModel.life + " 天", R.mipmap.icon_device_detail_scwbsj));
    datas.add(new GeneralCellModel("上次维保日期", CellType.LE_CELL_TYPE_DEVICE_DETAIL_ITEM,
        deviceModel.translation.lastMaintainTimeStr, R.mipmap.icon_device_detail_syrq));
    datas.add(new GeneralCellModel("维保周期", CellType.LE_CELL_TYPE_DEVICE_DETAIL_ITEM,
        deviceModel.maintainCycle + " 天", R.mipmap.icon_device_detail_wbzq));
    datas.add(new GeneralCellModel("设备维护人", CellType.LE_CELL_TYPE_DEVICE_DETAIL_ITEM,
        deviceModel.translation.leaderStr, R.mipmap.icon_device_detail_wbry));
    datas.add(new GeneralCellModel("维护期限", CellType.LE_CELL_TYPE_DEVICE_DETAIL_ITEM,
        deviceModel.maintainDeathline + " 天", R.mipmap.icon_device_detail_gmrq));
    datas.add(new GeneralCellModel("更换期限", CellType.LE_CELL_TYPE_DEVICE_DETAIL_ITEM,
        deviceModel.replaceDeathline + " 天", R.mipmap.icon_device_detail_gmrq));
    // The eight property rows, separator and title take positions 0 to 9, so history rows start at
    // position 10.
    datas.add(new GeneralCellModel("", CellType.LE_CELL_TYPE_SEPARATOR));
    datas.add(new GeneralCellModel("历史记录", CellType.LE_CELL_TYPE_TITLE));

    if (exceptionModels != null && exceptionModels.size() > 0) {
      for (AlarmModel alarmModel : exceptionModels) {
        // Gives the position used for the first and last flags. For example, with three records
        // the first row gets (true, false), the middle (false, false) and the last (false, true);
        // a single record gets both flags true.
        int index = exceptionModels.indexOf(alarmModel);

        GeneralCellModel cellModel =
            new GeneralCellModel(alarmModel.translation.createTimeStr,
                CellType.LE_CELL_TYPE_DEVICE_DETAIL_LIFE_TIME,
                alarmModel.translation.maintainTypeStr, index == 0,
                index == exceptionModels.size() - 1);
        // Kept on the cell so the click handler can read the record's id and maintainType.
        cellModel.alarmModel = alarmModel;
        datas.add(cellModel);
      }
    }

    adapter.setNewData(datas);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    GeneralCellModel cellModel = datas.get(position);

    // Only history rows react; property, separator and title rows are ignored.
    if (cellModel.cellType == CellType.LE_CELL_TYPE_DEVICE_DETAIL_LIFE_TIME) {

      Intent intent = new Intent(mContext, AlarmDetailActivity.class);

      intent.putExtra("aid", cellModel.alarmModel.id);
      FunctionType type;

      // maintainType 0 maps to exception, 1 to maintenance, and any other value to replacement.
      if (cellModel.alarmModel.maintainType == 0) {
        type = FunctionType.LE_FUNCTION_TYPE_DEVICE_EXCEPTION;
      } else if (cellModel.alarmModel.maintainType == 1) {
        type = FunctionType.LE_FUNCTION_TYPE_DEVICE_MAINTAINANCE;
      } else {
        type = FunctionType.LE_FUNCTION_TYPE_DEVICE_EXCHANGE;
      }

      // Sent as the enum ordinal, so the receiving screen decodes it by position and reordering
      // FunctionType would change its meaning.
      intent.putExtra("functionType", type.ordinal());

      startActivity(intent);
    }
  }
}
