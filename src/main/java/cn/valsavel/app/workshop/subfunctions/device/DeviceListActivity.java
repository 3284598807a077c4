/*
 * Shows a paged, pull-to-refresh list of the devices under one craft, with the craft's name as the
 * screen title. The refresh layout's listeners call the inherited refresh and loadMore hooks, and
 * getListDataSource fetches the page in currentPage. It replaces the list on page 1 and appends on
 * later pages. Tapping a row opens DeviceDetailActivity. A child-view tap on a device whose status
 * is "243" opens AlarmDetailActivity instead.
 */
package cn.valsavel.app.workshop.subfunctions.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.R;
import cn.valsavel.app.workshop.model.CraftModel;
import cn.valsavel.app.workshop.model.FunctionType;
import cn.valsavel.app.workshop.subfunctions.alarm.AlarmDetailActivity;
import cn.valsavel.app.workshop.subfunctions.device.adapter.DeviceListAdapter;
import cn.valsavel.app.workshop.subfunctions.device.model.DeviceModel;
import cn.valsavel.utils.baseactivity.GJBaseActivity;
import cn.valsavel.utils.http.MyHttpListener;
import cn.valsavel.utils.http.entity.ResultBean;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_device_list)
public class DeviceListActivity extends GJBaseActivity implements BaseQuickAdapter.OnItemClickListener,
                                                                  BaseQuickAdapter.OnItemChildClickListener {

  @ViewInject(R.id.list_lv)
  private RecyclerView list_lv;
  @ViewInject(R.id.refresh_layout)
  private RefreshLayout refresh_layout;

  private DeviceListAdapter adapter;
  private String craftId;
  private CraftModel craftModel;
  /**
   * The loaded devices across all pages, in adapter order; click handlers index into it by
   * position.
   */
  private List<DeviceModel> datas;

  /**
   * Extra key for the craft id; DeviceHomeActivity passes the same literal.
   */
  public static final String keyCraftId = "keyCraftId";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    craftId = getIntent().getStringExtra(keyCraftId);

    adapter = new DeviceListAdapter(R.layout.item_cell_device_list, datas);
    list_lv.setLayoutManager(new LinearLayoutManager(mContext));
    list_lv.setAdapter(adapter);
    adapter.setOnItemClickListener(this);
    adapter.setOnItemChildClickListener(this);

    refresh_layout.setRefreshHeader(new ClassicsHeader(mContext));
    refresh_layout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        refresh();
      }
    });
    // Load-more starts disabled, and the footer and listener are registered so it can be turned on
    // later.
    refresh_layout.setEnableLoadMore(false);
    refresh_layout.setRefreshFooter(new ClassicsFooter(mContext));
    refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshLayout) {
        loadMore();
      }
    });
    // Starts the first load through the same refresh listener that a pull-down uses.
    refresh_layout.autoRefresh();

    adapter.setEmptyView(R.layout.view_custom_empty_view, list_lv);
  }

  @Override
  public void getListDataSource() {
    Map<String, Object> paramMap = new HashMap<>();
    // currentPage is inherited and is read both here and in the reply callback to decide between
    // replacing and appending.
    paramMap.put("pageNum", currentPage);
    paramMap.put("craftId", craftId);

    mHttpUtil.get("business/api-a/factoryDevice/list", paramMap, new MyHttpListener(mContext, false) {
      @Override
      public void onRes(ResultBean result) {

        // Runs before the success check, so the spinner stops even when the request fails.
        stopAnimating(refresh_layout);

        if (result.success) {
          List<DeviceModel> models = JSON.parseArray(JSON.toJSONString(result.data), DeviceModel.class);

          // Page 1 replaces the list and later pages append: a 10-row page 1 gives 10 rows, and
          // another 10-row page 2 gives 20.
          if (currentPage == 1) {
            datas = models;
          } else {
            datas.addAll(models);
          }

          adapter.setNewData(datas);
          adapter.notifyDataSetChanged();

          // Given the raw result so the base class can decide whether more pages remain.
          judgeHaveMore(refresh_layout, result);
        } else {
          showError(result.msg);
        }
      }
    });

    // 加载工艺详情
    if (currentPage == 1) {
      String url = String.format("business/api-a/factoryCraft/%s", craftId);
      mHttpUtil.get(url, new HashMap<>(), new MyHttpListener(mContext, true) {
        @Override
        public void onRes(ResultBean result) {
          if (result.success) {
            craftModel = JSON.parseObject(JSON.toJSONString(result.data), CraftModel.class);

            setActivityTitle(craftModel.name);
          }
        }
      });
    }
  }

  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    DeviceModel model = datas.get(position);
    // Only a status equal to the string "243" opens the alarm screen; child clicks on other
    // devices do nothing.
    if ("243".equals(model.status)) {
      Intent intent = new Intent(mContext, AlarmDetailActivity.class);
      intent.putExtra("functionType", FunctionType.LE_FUNCTION_TYPE_DEVICE_EXCEPTION.ordinal());
      // Passes the device's own id as the record id, together with the exception function type.
      intent.putExtra("aid", model.id);

      startActivity(intent);
    }
  }
  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    DeviceModel model = datas.get(position);

    Intent intent = new Intent(mContext, DeviceDetailActivity.class);
    // Uses the detail screen's constant so the extra key cannot drift.
    intent.putExtra(DeviceDetailActivity.keyDeviceId, model.id);
    startActivity(intent);
  }
}
