/*
 * Shows the handling history of one alarm or device-exception record as a read-only list, with an
 * optional update action. onCreate reads the function type ordinal and record id from the intent,
 * sets up the list and its adapter, then loads; onResume loads again. Each load fetches the detail
 * record first and then the progress entries, and only after both succeed are the cells rebuilt. A
 * loading flag shared by the two nested requests stops a second load from starting while one is in
 * flight.
 */
package cn.valsavel.app.workshop.subfunctions.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.R;
import cn.valsavel.app.model.CheckTaskExceptionModel;
import cn.valsavel.app.workshop.adapter.DisplayAdapter;
import cn.valsavel.app.workshop.model.AlarmModel;
import cn.valsavel.app.workshop.model.CellType;
import cn.valsavel.app.workshop.model.ExceptionModel;
import cn.valsavel.app.workshop.model.FunctionType;
import cn.valsavel.app.workshop.model.GeneralCellModel;
import cn.valsavel.app.workshop.model.ProcessModel;
import cn.valsavel.utils.baseactivity.GJBaseActivity;
import cn.valsavel.utils.http.MyHttpListener;
import cn.valsavel.utils.http.entity.ResultBean;
import cn.valsavel.utils.util.LEUtil;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_alarm_deal_progress)
public class AlarmDealProgressActivity extends GJBaseActivity {

    @ViewInject(R.id.list_lv)
    private RecyclerView list_lv;
    private List<GeneralCellModel> datas;
    private DisplayAdapter adapter;

    /**
     * Filled on both paths by the detail request; displayInfo and the title button read it
     * afterwards.
     */
    private AlarmModel alarmModel;
    private ExceptionModel exceptionModel;
    private List<ProcessModel> processModels;
    /**
     * Set when a load starts and cleared only when the chain ends, either in the progress callback
     * or in the detail failure branch. Because onCreate and onResume both call the loader, the
     * second call is skipped while the first is still running.
     */
    private boolean _isLoading = false;
    private String aid;
    private FunctionType functionType;

    private CheckTaskExceptionModel _taskExceptionModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int ft = getIntent().getIntExtra("functionType", 0);
        // The extra is an enum ordinal, so the default 0 picks the first constant. A value outside
        // the enum's range throws ArrayIndexOutOfBoundsException.
        functionType = FunctionType.values()[ft];
        aid = getIntent().getStringExtra("aid");
        datas = new ArrayList<>();

        list_lv.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new DisplayAdapter(datas);
        list_lv.setAdapter(adapter);

        getListDataSource();
    }

    @Override
    protected void onResume() {
        super.onResume();

        getListDataSource();
    }

    @Override
    public void getListDataSource() {
        if (!_isLoading) {
            _isLoading = true;
            String detailUrl;//详情
            String progressUrl;//跟进
            // The function type picks both endpoints together, so the detail and the progress list
            // always come from the same family.
            if (functionType == FunctionType.LE_FUNCTION_TYPE_ALARM) {
                detailUrl = "business/api-a/warningData/" + aid;
                progressUrl = "business/api-a/warningHandle/all";//展示处理进程
            } else {
                detailUrl = "business/api-a/excTypeDevice/" + aid;
                progressUrl = "business/api-a/deviceMaintain/all";//展示处理进程
            }
            mHttpUtil.get(detailUrl, new HashMap<>(), new MyHttpListener(mContext, false) {
                @Override
                public void onRes(ResultBean res) {
                    if (res.success) {
                        if (functionType == FunctionType.LE_FUNCTION_TYPE_ALARM) {
                            alarmModel = JSON.parseObject(JSON.toJSONString(res.data), AlarmModel.class);
                        } else {
                            exceptionModel = JSON.parseObject(JSON.toJSONString(res.data), ExceptionModel.class);
                            // An exception detail wraps its alarm record in a data field, so both
                            // branches end with alarmModel set.
                            alarmModel = exceptionModel.data;
                        }
                        Log.i("gj_app", "alarmModel.status = " + alarmModel.status);
                        // The right text is cleared before the check so that a label left over
                        // from an earlier load does not stay visible. "更新" is shown only for
                        // status 2 with handle rights.
                        title_view.rightText = "";
                        title_view.display();
                        if (alarmModel.status == 2 && LEUtil.hasHandleRights(alarmModel.leader)) {
                            title_view.rightText = "更新";
                            title_view.display();
                        }

                        Map<String, Object> params = new HashMap<>();
                        // Both keys carry the same id, so whichever endpoint is called finds the
                        // key it reads.
                        params.put("dataId", aid);
                        params.put("excId", aid);

                        mHttpUtil.get(progressUrl, params, new MyHttpListener(mContext, false) {
                            @Override
                            public void onRes(ResultBean res) {
                                // The flag is cleared before the result is checked, so a failed
                                // progress request still allows a later retry.
                                _isLoading = false;
                                if (res.success) {
                                    processModels = JSON.parseArray(JSON.toJSONString(res.data), ProcessModel.class);
                                    displayInfo();
                                } else {
                                    showError(res.msg);
                                }
                            }
                        });
                    } else {
                        _isLoading = false;
                        showError(res.msg);
                    }
                }
            });
        }
    }

    @Override
    public void displayInfo() {
        // A fresh list is built each time and handed over through setNewData, so nothing from an
        // earlier load is kept.
        datas = new ArrayList<>();
        datas.add(new GeneralCellModel(alarmModel.context, CellType.LE_CELL_TYPE_TITLE));

        // Each progress entry adds six cells: a header, time, user, progress, remark and
        // attachments. For example, two entries give 1 title + 12 = 13 cells.
        for (ProcessModel pm : processModels) {
            datas.add(new GeneralCellModel(pm.title, CellType.LE_CELL_TYPE_DEAL_PROGRESS_HEADER_VIEW));

            datas.add(new GeneralCellModel("跟进时间", CellType.LE_CELL_TYPE_DISPLAY_NORMAL, "", "", pm.translation.createTimeStr, ""));
            datas.add(new GeneralCellModel("跟进人员", CellType.LE_CELL_TYPE_DISPLAY_NORMAL, "", "", pm.translation.createUserStr, ""));
            datas.add(new GeneralCellModel("处理进度", CellType.LE_CELL_TYPE_TITLE_PROGRESS, "", pm.progress, "", ""));
            datas.add(new GeneralCellModel("处理备注", CellType.LE_CELL_TYPE_NOTE, "", "", pm.remark, ""));
            datas.add(new GeneralCellModel("附件", CellType.LE_CELL_TYPE_ATTACHMENT, "", pm.imgs, "", "ids"));
        }

        // Every cell is marked disabled because this screen only displays data.
        for (GeneralCellModel model : datas) {
            model.disabled = true;
        }
        adapter.setNewData(datas);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void rightBarButtonClicked() {
        // The same aid and the function type ordinal are passed on, so the update screen can
        // rebuild the type the way onCreate does here.
        if (LEUtil.hasHandleRights(alarmModel.leader)) {
            Intent intent = new Intent(mContext, AlarmUpdateActivity.class);
            intent.putExtra("aid", aid);
            intent.putExtra("functionType", functionType.ordinal());
            startActivity(intent);
        }
    }
}
