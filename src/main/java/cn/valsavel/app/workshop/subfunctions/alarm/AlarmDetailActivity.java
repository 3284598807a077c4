/*
 * Shows one alarm or exception record as a read-only list of rows, fetched by its id. The record
 * kind comes from a function-type ordinal passed in the launching intent. getListDataSource picks
 * an endpoint for that kind and turns the response into an AlarmModel, either directly or taken
 * from a wrapper model, then calls displayInfo. displayInfo rebuilds the GeneralCellModel rows for
 * that kind and hands them to DisplayAdapter. Data is reloaded on create, on every resume and on
 * each EventBus "refresh" message, and the button row and the title's right button open follow-up
 * screens with the same id and ordinal.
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
import cn.valsavel.app.model.CheckTaskExceptionModel;
import cn.valsavel.app.workshop.adapter.DisplayAdapter;
import cn.valsavel.app.workshop.model.AlarmModel;
import cn.valsavel.app.workshop.model.ExceptionModel;
import cn.valsavel.app.workshop.model.FunctionType;
import cn.valsavel.app.workshop.model.GeneralCellModel;
import cn.valsavel.utils.baseactivity.GJBaseActivity;
import cn.valsavel.utils.http.MyHttpListener;
import cn.valsavel.utils.http.entity.ResultBean;
import cn.valsavel.utils.util.LEUtil;
import cn.valsavel.utils.util.MyUtil;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import static cn.valsavel.app.workshop.model.CellType.*;

/**
 * The layout is bound through the xUtils ContentView annotation, and list_lv is filled by
 * ViewInject rather than by findViewById.
 */
@ContentView(R.layout.activity_alarm_detail)
public class AlarmDetailActivity extends GJBaseActivity implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Extra key for the record id. The intents this class starts use the literal "aid", which
     * matches it.
     */
    public static final String keyAid = "aid";
    /**
     * Record id, appended to the request path and passed on to both child screens.
     */
    private String aid;
    /**
     * Decoded from the intent ordinal, it selects the endpoint, the response shape and the row
     * layout.
     */
    private FunctionType functionType;
    /**
     * Record being shown. It is null until the first successful response, and every branch of
     * displayInfo reads it.
     */
    private AlarmModel alarmModel;
    /**
     * Set only for the check-task exception kind. displayInfo reads its translation for the extra
     * inspection-point row.
     */
    private CheckTaskExceptionModel _taskExceptionModel;
    /**
     * Wrapper used for every kind not handled by the other parse branches. Only its data field is
     * kept, in alarmModel.
     */
    private ExceptionModel exceptionModel;
    //ui
    @ViewInject(R.id.list_lv)
    private RecyclerView list_lv;
    /**
     * A new list is built on each displayInfo call. onItemClick indexes it by adapter position, so
     * it must stay the list the adapter was last given.
     */
    private List<GeneralCellModel> datas;
    private DisplayAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives ordinal 0, the first FunctionType. An ordinal outside values()
        // throws ArrayIndexOutOfBoundsException.
        int ordinalOfFunctionType = getIntent().getIntExtra("functionType", 0);
        functionType = FunctionType.values()[ordinalOfFunctionType];
        aid = getIntent().getStringExtra(keyAid);
        list_lv.setLayoutManager(new LinearLayoutManager(mContext));

        // datas is still null here. Real rows reach the adapter later through setNewData in
        // displayInfo.
        adapter = new DisplayAdapter(datas);
        adapter.setOnItemClickListener(this);
        list_lv.setAdapter(adapter);

        getListDataSource();
        // Registration lets onEvent receive refresh messages. It is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android calls onResume after onCreate and again when returning from AlarmUpdateActivity,
        // so the status, the button row and the title text reflect any change made there.
        getListDataSource();
    }

    @Override
    public void displayInfo() {
        datas = new ArrayList<>();
        // Stays null when the level translation is missing, and rows given this color then carry
        // null.
        String color = null;
        switch (functionType) {
            case LE_FUNCTION_TYPE_ALARM: {
                // Only this branch returns early on a null model. The other branches read
                // alarmModel directly.
                if (alarmModel == null) return;
                if (alarmModel.translation.levelStr != null) {
                    color = alarmModel.translation.levelStr.color;
                }
                datas.add(new GeneralCellModel("预警信息", LE_CELL_TYPE_TITLE));
                // Title row joins the device name with the type text. Progress is passed both raw
                // and as text, so progress 40 shows "40%".
                datas.add(new GeneralCellModel(alarmModel.translation.facDeviceIdStr.name + alarmModel.translation.typeStr,
                        LE_CELL_TYPE_TITLE_PROGRESS, color, alarmModel.progress, alarmModel.progress + "%", "progress"));
                datas.add(new GeneralCellModel("预警编号", LE_CELL_TYPE_DISPLAY_NORMAL, "", alarmModel.type, alarmModel.warningNo, ""));
                String alarmLevel = alarmModel.translation.levelStr != null ? alarmModel.translation.levelStr.level : "";
                datas.add(new GeneralCellModel("预警等级", LE_CELL_TYPE_DISPLAY_NORMAL, color, "", alarmLevel, ""));
                datas.add(new GeneralCellModel("预警类型", LE_CELL_TYPE_DISPLAY_NORMAL, "", alarmModel.type, alarmModel.translation.typeStr, ""));
                datas.add(new GeneralCellModel("预警设备", LE_CELL_TYPE_DISPLAY_NORMAL, "", alarmModel.type, alarmModel.translation.facDeviceIdStr.name, ""));
                datas.add(new GeneralCellModel("负责人", LE_CELL_TYPE_DISPLAY_NORMAL, "", "", alarmModel.translation.leaderStr, ""));
                datas.add(new GeneralCellModel("处理状态", LE_CELL_TYPE_DISPLAY_NORMAL, "", "", alarmModel.translation.statusStr, ""));
                // Shows the range as min~max in a fixed green, so minLine 10 and maxLine 80 give
                // "10~80".
                datas.add(new GeneralCellModel("正常阈值", LE_CELL_TYPE_DISPLAY_NORMAL, "#22D059", "", alarmModel.minLine + "~" + alarmModel.maxLine, ""));
                datas.add(new GeneralCellModel("预警时间", LE_CELL_TYPE_DISPLAY_NORMAL, "", "", alarmModel.translation.createTimeStr, ""));
                datas.add(new GeneralCellModel("预警值", LE_CELL_TYPE_DISPLAY_NORMAL, color, "", alarmModel.data, ""));
                datas.add(new GeneralCellModel("预警内容", LE_CELL_TYPE_NOTE, "", "", alarmModel.context, ""));
                // The button row is added only when status equals 1 and LEUtil.hasHandleRights
                // accepts the leader. Any other status or user gets no button.
                if (alarmModel.status == 1 && LEUtil.hasHandleRights(alarmModel.leader)) {
                    datas.add(new GeneralCellModel("开始处理", LE_CELL_TYPE_BUTTON));
                }
                break;
            }
            // Three exception kinds share one layout. Only the check-task kind adds an
            // inspection-point row, and it needs _taskExceptionModel set by the matching parse
            // branch.
            case LE_FUNCTION_TYPE_CHECK_TASK_EXCEPTION:
            case LE_FUNCTION_TYPE_DEVICE_EXCEPTION:
            case LE_FUNCTION_TYPE_EVENT_EXCEPTION: {
                if (alarmModel.translation.exceptionLevelStr != null) {
                    color = alarmModel.translation.exceptionLevelStr.color;
                }
                datas.add(new GeneralCellModel("异常信息", LE_CELL_TYPE_TITLE));
                datas.add(new GeneralCellModel(alarmModel.title, LE_CELL_TYPE_TITLE_PROGRESS, color, alarmModel.progress, alarmModel.progress + "%", "progress"));
                if (functionType == FunctionType.LE_FUNCTION_TYPE_CHECK_TASK_EXCEPTION) {
                    datas.add(new GeneralCellModel("巡检点", LE_CELL_TYPE_DISPLAY_NORMAL, "", "", _taskExceptionModel.getTranslation().pointIdStr, ""));
                }
                datas.add(new GeneralCellModel("异常编号", LE_CELL_TYPE_DISPLAY_NORMAL, "", "", alarmModel.exceptionNo, ""));
                String levelStr = "";
                if (alarmModel.translation.exceptionLevelStr != null) {
                    levelStr = alarmModel.translation.exceptionLevelStr.level;
                }
                // The suffix is always appended, so with no level translation the row shows only
                // the suffix.
                datas.add(new GeneralCellModel("异常等级", LE_CELL_TYPE_DISPLAY_NORMAL, color, "", levelStr + "级预警", ""));
                datas.add(new GeneralCellModel("负责人", LE_CELL_TYPE_DISPLAY_NORMAL, "", "", alarmModel.translation.leaderStr, ""));
                datas.add(new GeneralCellModel("处理状态", LE_CELL_TYPE_DISPLAY_NORMAL, "", "", alarmModel.translation.statusStr, ""));
                // The time limit is labelled in hours here, while the maintenance branch labels
                // the same field in days.
                datas.add(new GeneralCellModel("处理时限", LE_CELL_TYPE_DISPLAY_NORMAL, "", null, alarmModel.handleTime + "小时", ""));
                datas.add(new GeneralCellModel("异常上报时间", LE_CELL_TYPE_DISPLAY_NORMAL, "", null, alarmModel.translation.createTimeStr, ""));
                datas.add(new GeneralCellModel("异常内容", LE_CELL_TYPE_NOTE, "", "", alarmModel.remark, ""));
                // Attachment row: the image ids go in the value slot, and the last argument tags
                // it "ids" in place of "progress".
                datas.add(new GeneralCellModel("附件", LE_CELL_TYPE_ATTACHMENT, "", alarmModel.imgs, "", "ids"));
                if (functionType == FunctionType.LE_FUNCTION_TYPE_CHECK_TASK_EXCEPTION) {
                    Log.i("gj_app", "alarmModel.status = " + alarmModel.status);
                }
                if (alarmModel.status == 1 && LEUtil.hasHandleRights(alarmModel.leader)) {
                    datas.add(new GeneralCellModel("开始处理", LE_CELL_TYPE_BUTTON));
                }
                break;
            }
            case LE_FUNCTION_TYPE_DEVICE_MAINTAINANCE:
            case LE_FUNCTION_TYPE_DEVICE_EXCHANGE: {
                // The heading is built from the per-kind title that MyUtil returns, plus a fixed
                // suffix.
                datas.add(new GeneralCellModel(MyUtil.getTitleWithFunctionType(functionType) + "信息", LE_CELL_TYPE_TITLE));
                datas.add(new GeneralCellModel(alarmModel.title, LE_CELL_TYPE_TITLE_PROGRESS, "", alarmModel.progress, alarmModel.progress + "%", "progress"));
                datas.add(new GeneralCellModel("编号", LE_CELL_TYPE_DISPLAY_NORMAL, "", "", alarmModel.exceptionNo, ""));
                datas.add(new GeneralCellModel("厂区", LE_CELL_TYPE_DISPLAY_NORMAL, "", "", alarmModel.translation.factoryIdStr, ""));
                datas.add(new GeneralCellModel("所属工艺", LE_CELL_TYPE_DISPLAY_NORMAL, "", "", alarmModel.translation.craftIdStr, ""));
                String deviceStr = "";
                // facDeviceIdStr is null-checked in this branch, so the device name and cycle fall
                // back to empty strings.
                if (alarmModel.translation.facDeviceIdStr != null) {
                    deviceStr = alarmModel.translation.facDeviceIdStr.name;
                }
                datas.add(new GeneralCellModel("生产设备", LE_CELL_TYPE_DISPLAY_NORMAL, "", "", deviceStr, ""));
                datas.add(new GeneralCellModel("维护人", LE_CELL_TYPE_DISPLAY_NORMAL, "", "", alarmModel.translation.leaderStr, ""));

                String cycle = "";
                if (alarmModel.translation.facDeviceIdStr != null) {
                    cycle = alarmModel.translation.facDeviceIdStr.cycle;
                }
                datas.add(new GeneralCellModel("维护周期(天)", LE_CELL_TYPE_DISPLAY_NORMAL, "", "", cycle, ""));

                datas.add(new GeneralCellModel("处理状态", LE_CELL_TYPE_DISPLAY_NORMAL, "", "", alarmModel.translation.statusStr, ""));
                datas.add(new GeneralCellModel("处理时限", LE_CELL_TYPE_DISPLAY_NORMAL, "", null, alarmModel.handleTime + " 天", ""));
                datas.add(new GeneralCellModel("上报时间", LE_CELL_TYPE_DISPLAY_NORMAL, "", null, alarmModel.translation.createTimeStr, ""));
                datas.add(new GeneralCellModel("内容", LE_CELL_TYPE_NOTE, "", "", alarmModel.remark, ""));
                datas.add(new GeneralCellModel("附件", LE_CELL_TYPE_ATTACHMENT, "", alarmModel.imgs, "", "ids"));
                if (alarmModel.status == 1 && LEUtil.hasHandleRights(alarmModel.leader)) {
                    datas.add(new GeneralCellModel("开始处理", LE_CELL_TYPE_BUTTON));
                }
                break;
            }
            // Data exceptions get no progress row and no button. The normal range is fixed green
            // and the abnormal value fixed red.
            case LE_FUNCTION_TYPE_DATA_EXCEPTION: {
                if (alarmModel.translation.levelStr != null) {
                    color = alarmModel.translation.levelStr.color;
                }
                datas.add(new GeneralCellModel("异常信息", LE_CELL_TYPE_TITLE));
                datas.add(new GeneralCellModel("异常编号", LE_CELL_TYPE_DISPLAY_NORMAL, "", "", alarmModel.exceptionNo, ""));
                datas.add(new GeneralCellModel("异常类型", LE_CELL_TYPE_DISPLAY_NORMAL, "", "", alarmModel.translation.typeStr, ""));
                datas.add(new GeneralCellModel("异常设备", LE_CELL_TYPE_DISPLAY_NORMAL, "", alarmModel.type, alarmModel.translation.facDeviceIdStr.name, ""));
                datas.add(new GeneralCellModel("负责人", LE_CELL_TYPE_DISPLAY_NORMAL, "", "", alarmModel.translation.leaderStr, ""));
                datas.add(new GeneralCellModel("正常阈值", LE_CELL_TYPE_DISPLAY_NORMAL, "#22D059", "", alarmModel.normalData, ""));
                datas.add(new GeneralCellModel("异常时间", LE_CELL_TYPE_DISPLAY_NORMAL, "", "", alarmModel.translation.dataTimeStr, ""));
                datas.add(new GeneralCellModel("异常值", LE_CELL_TYPE_DISPLAY_NORMAL, "#FF0000", "", alarmModel.realData, ""));
                break;
            }
            default:
                break;
        }
        // Every row, the button row included, is marked disabled. onItemClick still acts on the
        // button cell type without checking this flag.
        for (GeneralCellModel model : datas) {
            model.disabled = true;
        }
        // setNewData swaps in the fresh list so adapter positions line up with datas for
        // onItemClick.
        adapter.setNewData(datas);
        adapter.notifyDataSetChanged();
        // A status above 1 shows right-bar text that leads, through rightBarButtonClicked, to the
        // handling history. Otherwise the text is cleared, and display() redraws the title bar.
        if (alarmModel.status > 1) {
            title_view.rightText = "处理记录";
        } else {
            title_view.rightText = null;
        }
        title_view.display();
    }

    @Override
    public void getListDataSource() {
        Map<String, Object> params = new HashMap<>();
        String url = "";
        if (functionType == FunctionType.LE_FUNCTION_TYPE_ALARM) {
            url = "business/api-a/warningData/" + aid;
        } else if (functionType == FunctionType.LE_FUNCTION_TYPE_DATA_EXCEPTION) {
            url = "business/api-a/excTypeData/" + aid;
        } else if (functionType == FunctionType.LE_FUNCTION_TYPE_CHECK_TASK_EXCEPTION) {
            url = "business/check/checkTaskException/" + aid;
        } else {
            url = "business/api-a/excTypeDevice/" + aid;
        }
        mHttpUtil.get(url, params, new MyHttpListener(mContext, true) {
            @Override
            public void onRes(ResultBean res) {
                // A failed or empty response leaves the previous model and rows unchanged, with no
                // error row shown.
                if (!res.success || res.data == null) return;
                if (functionType == FunctionType.LE_FUNCTION_TYPE_ALARM || functionType == FunctionType.LE_FUNCTION_TYPE_DATA_EXCEPTION) {
                    // res.data is a generic object, so it is written back to JSON and parsed into
                    // the typed class with fastjson.
                    alarmModel = JSON.parseObject(JSON.toJSONString(res.data), AlarmModel.class);
                } else if (functionType == FunctionType.LE_FUNCTION_TYPE_CHECK_TASK_EXCEPTION) {
                    _taskExceptionModel = JSON.parseObject(JSON.toJSONString(res.data), CheckTaskExceptionModel.class);
                    // For check-task exceptions the shown record sits inside excVO's data, while
                    // the wrapper itself is kept for the inspection-point text.
                    alarmModel = _taskExceptionModel.getExcVO().getData();
                } else {
                    exceptionModel = JSON.parseObject(JSON.toJSONString(res.data), ExceptionModel.class);
                    alarmModel = exceptionModel.data;
                }
                // Runs after each successful parse. The list is redrawn only here.
                displayInfo();
            }
        });
    }

    @Override
    public void rightBarButtonClicked() {
        Intent intent = new Intent(mContext, AlarmDealProgressActivity.class);
        intent.putExtra("aid", aid);
        intent.putExtra("functionType", functionType.ordinal());
        startActivity(intent);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes datas, the list last given to the adapter.
        GeneralCellModel model = datas.get(position);
        // Only the button row reacts, opening the update screen. Clicks on other rows are ignored.
        if (model.cellType == LE_CELL_TYPE_BUTTON) {//我要处理
            Intent intent = new Intent(mContext, AlarmUpdateActivity.class);
            intent.putExtra("aid", aid);
            intent.putExtra("functionType", functionType.ordinal());
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus delivering to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        String msg = event.getMessgae();
        Log.i("gj_app", "msg = " + msg);
        if ("refresh".equals(msg)) {
            getListDataSource();
        }
    }
}
