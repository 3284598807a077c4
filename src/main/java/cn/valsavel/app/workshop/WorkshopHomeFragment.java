/*
 * Shows the workshop home screen: a grid that lists overview figures for the current factory and
 * then a set of tool entries read from the local database, each tool opening its own screen. The
 * selected factory lives on the application object and is shared with other screens. If no factory
 * is loaded yet, the fragment asks the application to load one and waits for a FactoryChangeEvent
 * on EventBus before it fetches the overview. Each resume, show or factory switch repeats the
 * fetch, and every successful response rebuilds the whole cell list.
 */
package cn.valsavel.app.workshop;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.R;
import cn.valsavel.app.application.MyApplication;
import cn.valsavel.app.model.FactoryChangeEvent;
import cn.valsavel.app.workshop.adapter.WorkshopHomeAdapter;
import cn.valsavel.app.workshop.model.CellType;
import cn.valsavel.app.workshop.model.FunctionType;
import cn.valsavel.app.workshop.model.GeneralCellModel;
import cn.valsavel.app.workshop.model.WorkShopOverviewModel;
import cn.valsavel.app.workshop.subfunctions.alarm.AlarmListActivity;
import cn.valsavel.app.workshop.subfunctions.device.DeviceHomeActivity;
import cn.valsavel.app.workshop.subfunctions.index.IndexHomeActivity;
import cn.valsavel.app.workshop.subfunctions.overview.OverviewHomeActivity;
import cn.valsavel.app.workshop.subfunctions.video.VideoListActivity;
import cn.valsavel.utils.baseactivity.BaseFragment;
import cn.valsavel.utils.db.VPFMDBManager;
import cn.valsavel.utils.db.model.MyHomeInfoModel;
import cn.valsavel.utils.http.MyHttpListener;
import cn.valsavel.utils.http.entity.ResultBean;
import cn.valsavel.utils.http.header.GJNetworkHeader;
import cn.valsavel.utils.util.MyUtil;
import cn.valsavel.utils.util.model.UserBean;
import cn.valsavel.utils.view.factoryselectview.FactoryModel;
import cn.valsavel.utils.view.factoryselectview.FactorySelectDialog;
import cn.valsavel.utils.view.factoryselectview.listener.FactorySelectListener;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_workshop_home)
public class WorkshopHomeFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener  {

    // views
    @ViewInject(R.id.list_lv)
    private RecyclerView list_lv;

    /**
     * The cell list last given to the adapter. onItemClick indexes into it by position, so it must
     * be the same list the adapter shows.
     */
    private List<GeneralCellModel> datas;
    private WorkshopHomeAdapter adapter;

    // data

    private List<MyHomeInfoModel> functions;
    /**
     * The last overview that loaded successfully, or null before any has. A failed request keeps
     * the previous value.
     */
    private WorkShopOverviewModel overviewModel;

    private FactoryModel selectModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // xUtils inflates the annotated layout and fills the @ViewInject fields, so list_lv is set
        // before onActivityCreated uses it.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Twelve spans give a grid of twelve columns that cells share across a row.
        GridLayoutManager manager = new GridLayoutManager(mContext, 12);
        list_lv.setLayoutManager(manager);
        // 获取首页功能数组
        functions = VPFMDBManager.getInstance().getWorkShopHomeData();

        // 列表
        adapter = new WorkshopHomeAdapter(datas);
        list_lv.setAdapter(adapter);


        // overviewModel is still null here, so this first pass shows only the tools header and the
        // tool cells until the overview arrives.
        displayInfo();
        adapter.setOnItemClickListener(this);


        // 判断角色
        String fid = MyUtil.getUserBeanInDb().remark;
        Log.i("gj_app", "fid = " + fid);
        // Only a user whose stored remark equals "-9999" gets the switch button.
        // rightBarButtonClicked repeats the same check, so no other user can open the dialog.
        if ("-9999".equals(fid)) {
            // 显示切换按钮
            title_view.rightText = "切换厂区";
            title_view.display();
        }


    }

    @Override
    public void rightBarButtonClicked() {
        // 判断角色
        String fid = MyUtil.getUserBeanInDb().remark;
        if ("-9999".equals(fid)) {
            // 显示厂区切换
            FactorySelectDialog dialog = new FactorySelectDialog(mContext);
            dialog.setOkListener(new FactorySelectListener() {
                @Override
                public void didSelectFactory(FactoryModel factoryModel) {
                    // The choice is stored on the application instance, where getListDataSource
                    // and onItemClick read it. Reloading right after that refreshes the title and
                    // the figures for the new factory.
                    MyApplication.getInstance().factoryModel = factoryModel;
                    getListDataSource();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reload only when the fragment becomes visible again, not when it is hidden. onResume
        // also reloads, so both paths can fire.
        if (!hidden) {
            getListDataSource();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getListDataSource();

    }

    @Override
    public void getListDataSource() {
        HashMap<String, Object> params = new HashMap<>();
        // With no factory yet, the overview cannot be requested. The fragment starts the factory
        // load with the user's remark and waits for onEvent to call back here.
        if (MyApplication.getInstance().factoryModel == null) {
            MyApplication.getInstance().getFactoryInfo(mContext, MyUtil.getUserBeanInDb().remark);
            // Already registered when a resume or a show comes while the load is still pending.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

        } else {
            // The title follows the current factory on every load, including after a switch.
            title_view.setTitle(MyApplication.getInstance().factoryModel.name);
            params.put("factoryId", MyApplication.getInstance().factoryModel.id);
            mHttpUtil.get("business/api-a/factoryData/appOverview", params, new MyHttpListener(mContext, false) {
                @Override
                public void onRes(ResultBean res) {
                    if (res.success) {
                        // res.data is written back to JSON and parsed again to turn the untyped
                        // payload into a WorkShopOverviewModel.
                        overviewModel = JSON.parseObject(JSON.toJSONString(res.data), WorkShopOverviewModel.class);
                        displayInfo();
                    } else {
                        showError(res.msg);
                    }
                }
            });
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FactoryChangeEvent event) {
        // On success the factory should now be set, so the call goes on to the overview request.
        if (event.isSuccess()) {
            getListDataSource();
        } else {
            MyUtil.showTip(mContext, "厂区ID获取失败！");
        }
        // The subscription is dropped after every event, success or failure. A later call to
        // getListDataSource with no factory therefore registers again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A factory load still pending when the screen goes leaves the subscription behind.
        EventBus.getDefault().unregister(this);
    }

    // 展示数据
    private void displayInfo() {
        // A fresh list is built on every call and handed to the adapter below, keeping datas and
        // the adapter's contents the same for onItemClick.
        datas = new ArrayList<>();
        if (overviewModel != null) {
            // "#0.00" always gives two decimals and at least one integer digit, for example 0.5
            // becomes "0.50".
            DecimalFormat format = new DecimalFormat("#0.00");

            // The meter cell takes the whole overview object rather than a formatted value.
            datas.add(new GeneralCellModel("", CellType.LE_CELL_TYPE_WORKSHOP_METER_VIEW, overviewModel));

            // 今日基础数据
            datas.add(new GeneralCellModel("今日进水量", CellType.LE_CELL_TYPE_WORKSHOP_HOME_TODAY, format.format(overviewModel.todayWaterInflow) + "\n" + "m³"));
            datas.add(new GeneralCellModel("今日出水量", CellType.LE_CELL_TYPE_WORKSHOP_HOME_TODAY, format.format(overviewModel.todayWaterYield) + "\n" + "m³"));
            datas.add(new GeneralCellModel("昨日进水总量", CellType.LE_CELL_TYPE_WORKSHOP_HOME_TODAY, format.format(overviewModel.yesterdayWaterInflow) + "\n" + "m³"));

            // 占位
            datas.add(new GeneralCellModel("", CellType.LE_CELL_TYPE_SEPARATOR));

            String totalWaterInflow = "";
            // Only values strictly above 10000 are shown in units of 万. For example 30000 becomes
            // "3.00万", while exactly 10000 stays "10000.00".
            if (overviewModel.totalWaterInflow > 10000) {
                totalWaterInflow = format.format(overviewModel.totalWaterInflow/10000) + "万";
            } else {
                totalWaterInflow = format.format(overviewModel.totalWaterInflow);
            }

            String electricity = "";
            // Monthly power uses the same 万 rule as the treated volume.
            if (overviewModel.monthPower > 10000) {
                electricity = format.format(overviewModel.monthPower/10000) + "万";
            } else {
                electricity = format.format(overviewModel.monthPower);
            }
            // 月度数据
            datas.add(new GeneralCellModel("月度处理量", CellType.LE_CELL_TYPE_WORKSHOP_HOME_TOTAL, "", totalWaterInflow, "m³", ""));
            datas.add(new GeneralCellModel("月度电能单耗", CellType.LE_CELL_TYPE_WORKSHOP_HOME_TOTAL, "", electricity, "kwh/万m³", ""));

            datas.add(new GeneralCellModel("", CellType.LE_CELL_TYPE_SEPARATOR));
        }

        // 常用工具
        datas.add(new GeneralCellModel("常用工具", CellType.LE_CELL_TYPE_WORKSHOP_HOME_HEADER));
        // Each stored function becomes one tool cell after the header, in the order the database
        // returned them.
        for (MyHomeInfoModel model : functions) {
            datas.add(new GeneralCellModel(model));
        }
        adapter.setNewData(datas);
        // Notifies the adapter after setNewData, so the grid redraws with the new list.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GeneralCellModel model = datas.get(position);
        // Meter, figure, header and separator cells ignore taps, and only tool cells navigate.
        if (model.cellType != CellType.LE_CELL_TYPE_WORKSHOP_HOME_TOOLS) {
            return;
        }
        // Overview, index and devices read the loaded factory, so until it has loaded they do not
        // open. The alarm lists fall back to the user's own factory.
        int fid = model.functionModel.fid;
        FactoryModel factory = MyApplication.getInstance().factoryModel;
        // factoryId stays null when no factory is loaded. The alarm, event and inspection lists
        // below still open and receive that null.
        String factoryId = factory == null ? null : factory.id;
        // For example, tapping fid 1100 before the factory loads returns here silently, while fid
        // 1200 goes on to the alarm list.
        if (factory == null && (fid == 1000 || fid == 1100 || fid == 1400)) {
            return;
        }
        switch (fid) {
            case 1000:
                // 概览
                startActivity(new Intent(mContext, OverviewHomeActivity.class));
                break;
            case 1100:
                // 指标
                startActivity(new Intent(mContext, IndexHomeActivity.class));
                break;
            case 1200:
            {
                // 报警
                Intent intent = new Intent(mContext, AlarmListActivity.class);
                // The function type travels as an enum ordinal, so the receiving screen must map
                // it back by position. Reordering FunctionType would change what each number
                // means.
                intent.putExtra("functionType", FunctionType.LE_FUNCTION_TYPE_ALARM.ordinal());
                intent.putExtra("keyFactoryId", factoryId);
                startActivity(intent);
                break;
            }
            case 1300:
            {
                // 事件
                Intent intent = new Intent(mContext, AlarmListActivity.class);
                intent.putExtra("functionType", FunctionType.LE_FUNCTION_TYPE_EVENT_EXCEPTION.ordinal());
                intent.putExtra("keyFactoryId", factoryId);
                startActivity(intent);
                break;
            }
            case 1400:
                // 设备
                startActivity(new Intent(mContext, DeviceHomeActivity.class));
                break;
            case 1500:
                // 视频
                startActivity(new Intent(mContext, VideoListActivity.class));
                break;
            case 1600:
            {
                // The Flutter pages get the user's token and uid as route arguments in place of
                // intent extras.
                UserBean userBean = MyUtil.getUserBeanInDb();
                Map<String, Object> params = new HashMap<>();
                params.put("token", userBean.access_token);
                params.put("uid", userBean.userId);

                // FlutterBoost opens the page registered under this name with the given argument
                // map.
                FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
                        .pageName("kPageTabBar")
                        .arguments(params)
                        .build();
                FlutterBoost.instance().open(options);

                break;
            }
            case 1700:
            {
                // 巡检异常
                Intent intent = new Intent(mContext, AlarmListActivity.class);
                // This is the same alarm list screen as 1200 and 1300, told apart only by the
                // function type it receives.
                intent.putExtra("functionType", FunctionType.LE_FUNCTION_TYPE_CHECK_TASK_EXCEPTION.ordinal());
                intent.putExtra("keyFactoryId", factoryId);
                startActivity(intent);
                break;
            }

            case 1800:
            {
                // 统计
                UserBean userBean = MyUtil.getUserBeanInDb();
                Map<String, Object> params = new HashMap<>();
                params.put("token", userBean.access_token);
                params.put("uid", userBean.userId);

                FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
                        .pageName("kPageStats")
                        .arguments(params)
                        .build();
                FlutterBoost.instance().open(options);
                break;
            }

            case 1900:
            {
                UserBean userBean = MyUtil.getUserBeanInDb();

                // The web page address carries the session token, the user id and the current time
                // in milliseconds as query parameters, so every open builds a different URL.
                String totalUrl = GJNetworkHeader.getInstance().URL_IMAGE_GLOBAL + "bi/inspect/appMap?session=" +
                        userBean.access_token + "&id=" + userBean.userId + "&t=" + System.currentTimeMillis();


                Map<String, Object> params = new HashMap<>();
                params.put("token", userBean.access_token);
                params.put("uid", userBean.userId);
                params.put("url", totalUrl);

                // Only the argument names are logged, not their values.
                Log.i("gj_app", "args = " + params.keySet());

                FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
                        .pageName("kPageWeb")
                        .arguments(params)
                        .build();
                FlutterBoost.instance().open(options);

                break;
            }

            case 2000:
            {

                // 更新数据
                UserBean userBean = MyUtil.getUserBeanInDb();
                Map<String, Object> params = new HashMap<>();
                params.put("token", userBean.access_token);
                params.put("uid", userBean.userId);

                // This case is the same as 1600 and 1800 except for the page name.
                FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
                        .pageName("kPageUpdateData")
                        .arguments(params)
                        .build();
                FlutterBoost.instance().open(options);
                break;
            }

            default:
                break;
        }
    }
}
