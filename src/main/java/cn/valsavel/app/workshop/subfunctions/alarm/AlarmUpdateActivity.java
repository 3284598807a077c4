/*
 * Edits one alarm or exception record: it loads the record by the aid extra, builds a form of
 * GeneralCellModel cells and posts the filled-in values back. getListDataSource fetches the record
 * and, on success, calls displayInfo to rebuild the cells. Clicking the Submit cell validates
 * every keyed cell, uploads any attached photos first, then calls submit. The function type
 * chooses the endpoints for both loading and submitting. A successful submit closes the screen and
 * broadcasts a "refresh" EventBus message that AlarmListActivity listens for.
 */
package cn.valsavel.app.workshop.subfunctions.alarm;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.R;
import cn.valsavel.app.model.BaseEvent;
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
import cn.valsavel.utils.util.DateUtil;
import cn.valsavel.utils.view.photoview.model.PhotoModel;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_alarm_update)
public class AlarmUpdateActivity extends GJBaseActivity implements BaseQuickAdapter.OnItemClickListener {
    private FunctionType functionType;
    private String aid;
    @ViewInject(R.id.list_lv)
    private RecyclerView list_lv;
    private DisplayAdapter adapter;
    /**
     * Replaced wholesale by displayInfo; onItemClick reads positions from it, so it must be the
     * list last given to the adapter.
     */
    private List<GeneralCellModel> datas;
    /**
     * Holds the record in both modes, because an exception response is unwrapped to its data
     * field; displayInfo reads only this field.
     */
    private AlarmModel alarmModel;
    private ExceptionModel exceptionModel;
    private List<ProcessModel> processModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same ordinal decoding as the list screen: a missing extra means the first constant, and
        // an out-of-range value throws.
        int type = getIntent().getIntExtra("functionType", 0);
        functionType = FunctionType.values()[type];

        aid = getIntent().getStringExtra("aid");
        datas = new ArrayList<>();
        list_lv.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new DisplayAdapter(datas);
        adapter.setOnItemClickListener(this);
        list_lv.setAdapter(adapter);

        // 获取列表
        getListDataSource();
    }

    @Override
    public void getListDataSource() {
        Map map = new HashMap();

        String url = "";
        // The record id is appended to the path, so the query map stays empty.
        if (functionType == FunctionType.LE_FUNCTION_TYPE_ALARM) {
            url = "business/api-a/warningData/" + aid;
        } else {
            url = "business/api-a/excTypeDevice/" + aid;
        }

        mHttpUtil.get(url, map, new MyHttpListener(mContext, true) {
            @Override
            public void onRes(ResultBean resultBean) {
                if (resultBean.success) {
                    if (functionType == FunctionType.LE_FUNCTION_TYPE_ALARM) {
                        alarmModel = JSON.parseObject(JSON.toJSONString(resultBean.data), AlarmModel.class);
                    } else {
                        exceptionModel = JSON.parseObject(JSON.toJSONString(resultBean.data), ExceptionModel.class);
                        alarmModel = exceptionModel.data;
                    }

                    // The form is built only after a successful load, so this path never hands
                    // displayInfo a null alarmModel.
                    displayInfo();
                }
            }
        });
    }

    @Override
    public void displayInfo() {
        // A fresh list is built on each call and then handed to the adapter, replacing the empty
        // list it was created with.
        datas = new ArrayList<>();
        String title;

        if (functionType == FunctionType.LE_FUNCTION_TYPE_ALARM) {
            title = alarmModel.translation.facDeviceIdStr.name;
        } else {
            title = alarmModel.title;
        }
        datas.add(new GeneralCellModel(title, CellType.LE_CELL_TYPE_TITLE));

        // The last string given to each field cell (title, maintainTime, progress, remark, ids) is
        // the key its value is submitted under; the title and button cells have no key and are
        // skipped during validation.
        datas.add(new GeneralCellModel("标题", CellType.LE_CELL_TYPE_INPUT, "请输入标题", null, null, "title"));
        // 处理日期
        if (functionType != FunctionType.LE_FUNCTION_TYPE_ALARM) {
            // Only non-alarm records get a maintenance time, prefilled with the current time.
            String time = DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");
            datas.add(new GeneralCellModel("处理日期", CellType.LE_CELL_TYPE_DISPLAY_NORMAL, "", time, time, "maintainTime"));
        }
        // The progress cell starts from the record's current progress; a value of 0 counts as
        // unchosen at submit.
        datas.add(new GeneralCellModel("处理进度", CellType.LE_CELL_TYPE_UPATE_PROGRESS, "请选择处理进度", alarmModel.progress, alarmModel.progress, "progress"));
        datas.add(new GeneralCellModel("描述", CellType.LE_CELL_TYPE_NOTE, "请输入描述", "remark"));
        datas.add(new GeneralCellModel("附件", CellType.LE_CELL_TYPE_ATTACHMENT, "请上传附件", "ids"));
        datas.add(new GeneralCellModel("提交", CellType.LE_CELL_TYPE_BUTTON));

        adapter.setNewData(datas);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GeneralCellModel generalCellModel = datas.get(position);
        // Only the Submit button cell reacts to a click.
        if (generalCellModel.cellType == CellType.LE_CELL_TYPE_BUTTON) {
            // 提交
            Map map = new HashMap();
            GeneralCellModel ids_cell = null;
            for (GeneralCellModel cellModel : datas) {
                // Every keyed cell must have a non-null value; the first missing one shows its
                // placeholder as the error and aborts. The attachment cell therefore needs a list,
                // even an empty one, before anything is sent.
                if (!StringUtils.isEmpty(cellModel.key)) {
                    if (cellModel.value == null) {
                        // 没有值
                        showError(cellModel.placeholder);
                        return;
                    } else if (cellModel.key.equals("progress") && Integer.parseInt(cellModel.value + "") == 0) {
                        // 进度未选择
                        showError(cellModel.placeholder);
                        return;
                    } else {
                        map.put(cellModel.key, cellModel.value);
                    }
                }
                if (!StringUtils.isEmpty(cellModel.key) && cellModel.key.equals("ids")) {
                    // 附件
                    ids_cell = cellModel;
                }
                // Extra parameters that a cell carries in accessoryDict are merged into the
                // request unchanged.
                if (!StringUtils.isEmpty(cellModel.key) && cellModel.accessoryDict != null) {
                    map.putAll(cellModel.accessoryDict);
                }
            }
            // The record id is sent under both dataId and excId, whichever endpoint submit picks.
            map.put("dataId", aid);
            map.put("excId", aid);

            // The form always contains the ids cell, so ids_cell is set here. Its value is the
            // chosen PhotoModel list, which is also what the map holds under "ids" until an upload
            // replaces it.
            List<PhotoModel> photoModels = (List<PhotoModel>) ids_cell.value;
            if (photoModels != null && photoModels.size() > 0) {
                List<File> files = new ArrayList<>();
                for (PhotoModel photoModel : photoModels) {
                    files.add(new File(photoModel.localPath));
                }
                // Photos are uploaded from their local paths before submitting. On success the
                // returned PhotoModels' ids replace the "ids" entry; on failure the error is shown
                // and nothing is posted.
                mHttpUtil.uploadImages(files, new MyHttpListener(mContext, true) {
                    @Override
                    public void onRes(ResultBean resultBean) {
                        if (resultBean.success) {
                            List<PhotoModel> uploadedPhotos = JSON.parseArray(JSON.toJSONString(resultBean.data), PhotoModel.class);

                            List ids = new ArrayList();

                            for (PhotoModel p : uploadedPhotos) {
                                ids.add(p.id);
                            }

                            map.put("ids", ids);

                            submit(map);
                        } else {
                            showError(resultBean.msg);
                        }
                    }
                });
            } else {
                // 提交
                submit(map);
            }
        }
    }

    private void submit(Map map) {
        Log.i("gj_app", "passMap = " + map);
        String url = "";
        // Alarms go to warningHandle and every other type goes to deviceMaintain, mirroring the
        // two load endpoints.
        if (functionType == FunctionType.LE_FUNCTION_TYPE_ALARM) {
            url = "business/api-a/warningHandle";
        } else {
            url = "business/api-a/deviceMaintain";
        }

        mHttpUtil.post(url, map, new MyHttpListener(mContext, true) {
            @Override
            public void onRes(ResultBean resultBean) {
                if (resultBean.success) {
                    // On success the screen closes and a "refresh" event tells AlarmListActivity
                    // to reload its current tab.
                    showSuccess("更新成功！");
                    back();

                    EventBus.getDefault().post(new BaseEvent("refresh"));
                } else {
                    showError(resultBean.msg);
                }
            }
        });
    }

}
