/*
 * Shows a paged list of alarm or exception records for one factory, split by a three-tab segment
 * into pending, in-progress and done. The function type passed in the intent picks the endpoint
 * and the extra filter parameters. It also decides whether each response item is parsed as an
 * AlarmModel or an ExceptionModel, and the click handlers cast items back the same way. Tab
 * changes, pull-to-refresh and a "refresh" EventBus message all go through the refresh layout's
 * autoRefresh, and the update screen posts that message after a successful submit. Tapping a row
 * opens the detail screen and the update button opens the update screen, both keyed by the record
 * id.
 */
package cn.valsavel.app.workshop.subfunctions.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.R;
import cn.valsavel.app.model.BaseEvent;
import cn.valsavel.app.workshop.adapter.AlarmListAdapter;
import cn.valsavel.app.workshop.model.AlarmModel;
import cn.valsavel.app.workshop.model.ExceptionModel;
import cn.valsavel.app.workshop.model.FunctionType;
import cn.valsavel.mysegment.MySegmentListener;
import cn.valsavel.mysegment.MySegmentView;
import cn.valsavel.utils.baseactivity.GJBaseActivity;
import cn.valsavel.utils.http.MyHttpListener;
import cn.valsavel.utils.http.entity.ResultBean;
import cn.valsavel.utils.util.MyUtil;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_alarm_list)
public class AlarmListActivity extends GJBaseActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Intent extra keys; the function type travels as the enum ordinal, and AlarmUpdateActivity
     * reads the same "functionType" string literally.
     */
    public static final String keyFunctionType = "functionType";
    public static final String keyFactoryId = "keyFactoryId";
    private FunctionType functionType;
    @ViewInject(R.id.list_lv)
    private RecyclerView list_lv;
    @ViewInject(R.id.refresh_layout)
    private RefreshLayout refresh_layout;
    @ViewInject(R.id.segment)
    private MySegmentView segment;
    private AlarmListAdapter listAdapter;
    /**
     * Raw list holding AlarmModel items for the alarm type and ExceptionModel items otherwise;
     * adapter positions index straight into it, so it must stay the list handed to the adapter.
     */
    private List datas;
    private String factoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra defaults to 0, the first FunctionType constant; an ordinal outside the
        // enum range makes values()[type] throw.
        int type = getIntent().getIntExtra(keyFunctionType, 0);
        functionType = FunctionType.values()[type];

        factoryId = getIntent().getStringExtra(keyFactoryId);
        // Without an explicit factory id, the logged-in user's stored remark is used as the
        // factory filter.
        if (factoryId == null) {
            factoryId = MyUtil.getUserBeanInDb().remark;
        }

        List<String> titles = new ArrayList<>();
        titles.add("待处理");
        titles.add("处理中");
        titles.add("已处理");
        // Tab order matters: getListDataSource maps indexes 0 to 2 to status 1 to 3, or to
        // new/doing/end for check-task exceptions.
        segment.addButtonWithTitles(titles);
        segment.setOnSegmentChangedListener(new MySegmentListener() {
            @Override
            public void onSegmentChanged(int index) {
                refresh_layout.autoRefresh();
            }
        });
        segment.setSelectedIndex(0);

        // 列表
        refresh_layout.setRefreshHeader(new ClassicsHeader(mContext));
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        // Load-more starts disabled; the footer and listener are set up so paging works once it is
        // turned on.
        refresh_layout.setEnableLoadMore(false);
        refresh_layout.setRefreshFooter(new ClassicsFooter(mContext));
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        list_lv.setLayoutManager(new LinearLayoutManager(mContext));
        listAdapter = new AlarmListAdapter(R.layout.item_cell_alarm_list, null);
        listAdapter.functionType = functionType;
        listAdapter.setOnItemClickListener(this);
        listAdapter.setOnItemChildClickListener(this);
        list_lv.setAdapter(listAdapter);
        listAdapter.setEmptyView(R.layout.view_custom_empty_view, list_lv);

        // 获取数据
        refresh_layout.autoRefresh();

        // Only these two exception types get the right-hand action, which opens
        // AlarmExceptionAddActivity to report a new record.
        if (functionType == FunctionType.LE_FUNCTION_TYPE_EVENT_EXCEPTION || functionType == FunctionType.LE_FUNCTION_TYPE_DEVICE_EXCEPTION) {
            title_view.rightText = "上报";
            title_view.display();
        }
        setActivityTitle(MyUtil.getTitleWithFunctionType(functionType) + "记录");

        // Registration here pairs with the unregister in onDestroy, so events are only received
        // while the screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void rightBarButtonClicked() {
        // 添加
        Intent intent = new Intent(mContext, AlarmExceptionAddActivity.class);
        intent.putExtra(keyFunctionType, functionType.ordinal());
        startActivity(intent);
    }

    @Override
    public void getListDataSource() {
        // Page size is fixed at 20; currentPage is inherited state, and dataSuccess uses it to
        // decide between replacing and appending.
        Map map = new HashMap();
        map.put("pageNum", currentPage);
        map.put("pageSize", 20);
        // Status is the tab index plus one, so the second tab (index 1) sends status 2.
        map.put("status", segment.getSelectedIndex() + 1);
        map.put("factoryId", factoryId);

        String url = "business/api-a/excTypeDevice/list";

        // Request parameters depend on the function type
        switch (functionType) {
            case LE_FUNCTION_TYPE_EVENT_EXCEPTION: {
                map.put("type", 1);
                break;
            }
            // Alarms are the only type with their own endpoint and no type filter.
            case LE_FUNCTION_TYPE_ALARM: {
                url = "business/api-a/warningData/list";
                break;
            }
            // The three device types share type 0 and are told apart by maintainType 0, 1 and 2.
            case LE_FUNCTION_TYPE_DEVICE_EXCEPTION: {
                map.put("type", 0);
                map.put("maintainType", 0);
                break;
            }
            case LE_FUNCTION_TYPE_DEVICE_MAINTAINANCE: {
                map.put("type", 0);
                map.put("maintainType", 1);
                break;
            }
            case LE_FUNCTION_TYPE_DEVICE_EXCHANGE: {
                map.put("type", 0);
                map.put("maintainType", 2);
                break;
            }
            // For check-task exceptions the numeric status put above is replaced by a string code
            // picked by segment index: 0 gives "new", 1 gives "doing", 2 gives "end".
            case LE_FUNCTION_TYPE_CHECK_TASK_EXCEPTION: {
                Map paramMap = new HashMap();
                paramMap.put(0, "new");
                paramMap.put(1, "doing");
                paramMap.put(2, "end");
                map.put("type", 3);
                // The int index is boxed to an Integer, which matches the boxed keys above, so the
                // lookup finds the string code.
                map.put("status", paramMap.get(segment.getSelectedIndex()));
                break;
            }
            default: {
                url = "";
                break;
            }
        }

        mHttpUtil.get(url, map, new MyHttpListener(mContext, false) {
            @Override
            public void onRes(ResultBean resultBean) {
                dataSuccess(resultBean);
            }
        });
    }

    private void dataSuccess(ResultBean resultBean) {
        // The animation stops before success is checked, so a failed request still ends the
        // spinner but leaves the list unchanged.
        stopAnimating(refresh_layout);
        if (resultBean.success) {
            List list;

            if (functionType == FunctionType.LE_FUNCTION_TYPE_ALARM) {
                // 报警
                list = JSON.parseArray(JSON.toJSONString(resultBean.data), AlarmModel.class);
            } else {
                // 异常上报
                list = JSON.parseArray(JSON.toJSONString(resultBean.data), ExceptionModel.class);
            }
            // Page 1 replaces the list with the freshly parsed one; later pages append to the
            // existing list.
            if (currentPage == 1) {
                // 第一页
                datas = list;
            } else {
                // 更多
                datas.addAll(list);
            }

            // The adapter gets the same list object, which keeps adapter positions aligned with
            // datas for the click handlers.
            listAdapter.setNewData(datas);
            listAdapter.notifyDataSetChanged();

            judgeHaveMore(refresh_layout, resultBean);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(mContext, AlarmDetailActivity.class);

        // The cast must match the class chosen in dataSuccess; exception records carry their id on
        // the nested data object.
        if (functionType == FunctionType.LE_FUNCTION_TYPE_ALARM) {
            // 报警
            AlarmModel alarmModel = (AlarmModel) datas.get(position);
            intent.putExtra("aid", alarmModel.id);
        } else {
            // 异常上报
            ExceptionModel exceptionModel = (ExceptionModel) datas.get(position);
            intent.putExtra("aid", exceptionModel.data.id);
        }
        intent.putExtra(keyFunctionType, functionType.ordinal());
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        switch (id) {
            case R.id.update_tv: {
                AlarmModel model;
                // Both branches reduce the row to an AlarmModel, since an ExceptionModel wraps one
                // in its data field; its id becomes the aid that the update screen loads.
                if (functionType == FunctionType.LE_FUNCTION_TYPE_ALARM) {
                    // 报警
                    model = (AlarmModel) datas.get(position);
                } else {
                    ExceptionModel exceptionModel = (ExceptionModel) datas.get(position);
                    model = exceptionModel.data;
                }

                Intent intent = new Intent(mContext, AlarmUpdateActivity.class);
                intent.putExtra("aid", model.id);
                intent.putExtra(keyFunctionType, functionType.ordinal());
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收消息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        // AlarmUpdateActivity posts "refresh" after a successful submit; MAIN thread mode lets the
        // handler drive the refresh layout directly. Other messages are only logged.
        String msg = event.getMessgae();
        Log.i("gj_app", "msg = " + msg);
        if ("refresh".equals(msg)) {
            refresh_layout.autoRefresh();
        }
    }
}
