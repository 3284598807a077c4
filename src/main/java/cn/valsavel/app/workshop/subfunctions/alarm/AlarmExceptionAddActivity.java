/*
 * Builds the exception-report form as a list of rows and posts it to the server. Each select row
 * is handed to AlarmInfoSelectActivity through the shared MyApplication.cellModel field, and the
 * picker writes its choice straight into that same row object. onResume then redraws the list so
 * the pick shows. Tapping 提交 checks the keyed rows, merges each row's accessoryDict, and uploads
 * any attached photos first. The returned photo ids replace the local ones before the final post.
 */
package cn.valsavel.app.workshop.subfunctions.alarm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.R;
import cn.valsavel.app.application.MyApplication;
import cn.valsavel.app.model.BaseEvent;
import cn.valsavel.app.workshop.adapter.DisplayAdapter;
import cn.valsavel.app.workshop.model.CellType;
import cn.valsavel.app.workshop.model.FunctionType;
import cn.valsavel.app.workshop.model.GeneralCellModel;
import cn.valsavel.app.workshop.model.SelectType;
import cn.valsavel.utils.baseactivity.GJBaseActivity;
import cn.valsavel.utils.http.MyHttpListener;
import cn.valsavel.utils.http.entity.ResultBean;
import cn.valsavel.utils.util.DateUtil;
import cn.valsavel.utils.view.photoview.model.PhotoModel;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_alarm_exception_add)
public class AlarmExceptionAddActivity extends GJBaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Rebuilt from the ordinal sent in the intent; a missing extra gives 0, the first FunctionType
     * constant.
     */
    private FunctionType functionType;    //功能类型
    /**
     * Must stay the same list the adapter shows, because onItemClick reads rows by adapter
     * position from this field.
     */
    private List<GeneralCellModel> datas;
    private DisplayAdapter adapter;

    @ViewInject(R.id.list_lv)
    private RecyclerView list_lv;

    private String aid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int pos = getIntent().getIntExtra("functionType",0);
        functionType = FunctionType.values()[pos];

        aid = getIntent().getStringExtra("aid");

        datas = new ArrayList<>();

        // The adapter is created before displayInfo runs, since displayInfo calls
        // adapter.setNewData.
        list_lv.setLayoutManager(new LinearLayoutManager(mContext));

        adapter = new DisplayAdapter(datas);
        adapter.setOnItemClickListener(this);

        list_lv.setAdapter(adapter);

        displayInfo();

        if (functionType == FunctionType.LE_FUNCTION_TYPE_DEVICE_EXCEPTION){
            title_view.setTitle("设备问题");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The picker screen changes row values in place while this screen is paused, so returning
        // here needs a redraw to show them.
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void displayInfo() {
        // Replaces the list rather than clearing it, then hands the new list to the adapter so
        // both refer to the same rows again.
        datas = new ArrayList<>();
        datas.add(new GeneralCellModel("标题",CellType.LE_CELL_TYPE_INPUT,"请输入标题","title"));
        datas.add(new GeneralCellModel("发现异常时间",CellType.LE_CELL_TYPE_SELECT,SelectType.LE_SELECT_TYPE_TIME,"请选择发现异常时间",null,null,"exceptionTime"));
        datas.add(new GeneralCellModel("异常内容",CellType.LE_CELL_TYPE_NOTE,"请输入异常内容",null,null,"remark"));
        datas.add(new GeneralCellModel("异常等级",CellType.LE_CELL_TYPE_SELECT,SelectType.LE_SELECT_TYPE_EXCEPTION_LEVEL,"请选择异常等级",null,null,"exceptionLevel"));
        datas.add(new GeneralCellModel("异常推送方式",CellType.LE_CELL_TYPE_PUSH_TYPE,"请选择异常推送方式",null,"","noticeMethod"));
        datas.add(new GeneralCellModel("异常负责人",CellType.LE_CELL_TYPE_SELECT,SelectType.LE_SELECT_TYPE_PERSON,"请选择异常负责人",null,null,"noticePerson"));
        // Event exceptions ask for a process and store it under craftId. Other types ask for a
        // device and store it under facDeviceId. Both open the craft picker, which in non-event
        // mode goes on to device selection.
        boolean event = functionType == FunctionType.LE_FUNCTION_TYPE_EVENT_EXCEPTION;
        datas.add(new GeneralCellModel(event ? "所属工艺" : "异常设备",CellType.LE_CELL_TYPE_SELECT,SelectType.LE_SELECT_TYPE_CRAFT,event ? "请选择所属工艺" : "请选择异常设备",null,null,event ? "craftId" : "facDeviceId"));
        datas.add(new GeneralCellModel("附件",CellType.LE_CELL_TYPE_ATTACHMENT,"请上传附件",null,null,"ids"));
        datas.add(new GeneralCellModel("提交",CellType.LE_CELL_TYPE_BUTTON));

        adapter.setNewData(datas);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GeneralCellModel model = datas.get(position);

        if (model.cellType == CellType.LE_CELL_TYPE_BUTTON){
            final Map<String,Object> passMap = new HashMap<>();

            GeneralCellModel idsModel = null;

            // Every row with a non-empty key that is not marked notRequired must hold a value. The
            // first one without a value stops the submit and shows that row's placeholder as the
            // error.
            for (GeneralCellModel m : datas){
                Log.i("gj_app", "key = "+m.key+", value = "+m.value);
                if (!StringUtils.isEmpty(m.key) && !m.notRequired){
                    if (m.value == null){
                        showError(m.placeholder);
                        return;
                    }

                    // A row keyed progress also counts as empty when its value parses to 0.
                    if (m.key.equals("progress")){
                        if (Integer.parseInt(m.value+"") == 0){
                            showError(m.placeholder);
                            return;
                        }
                    }

                    passMap.put(m.key, m.value);

                    if (m.key.equals("ids")){
                        idsModel = m;
                    }
                }

                // Extra fields set by the pickers are merged in whatever the row's key. For
                // example, the level pick adds handleTime, and the device pick adds craftId and
                // factoryId. A later row overwrites an earlier entry with the same key.
                if (m.accessoryDict != null){
                    passMap.putAll(m.accessoryDict);
                }
            }

            // The server tells the two report kinds apart by type: 1 for event exceptions, 0
            // otherwise.
            if (functionType == FunctionType.LE_FUNCTION_TYPE_EVENT_EXCEPTION){
                passMap.put("type",1);
            }else{
                passMap.put("type", 0);
            }

            // The attachment row holds PhotoModel objects with local file paths, which were put
            // into passMap unchanged above.
            List<PhotoModel> photoModels = (List<PhotoModel>) idsModel.value;

            if (photoModels != null && photoModels.size() > 0){
                List<File> files = new ArrayList<>();

                for (PhotoModel photoModel : photoModels){
                    files.add(new File(photoModel.localPath));
                }

                // Submission waits for the upload. On failure the server message is shown and
                // nothing is posted.
                mHttpUtil.uploadImages(files, new MyHttpListener(mContext, true) {
                    @Override
                    public void onRes(ResultBean res) {
                        if (res.success){
                            String str = JSON.toJSONString(res.data);

                            List<PhotoModel> models = JSON.parseArray(str, PhotoModel.class);

                            List<Object> ids = new ArrayList<>();

                            for (PhotoModel m : models){
                                ids.add(m.id);
                            }

                            // Overwrites the local PhotoModel list with the server-side ids taken
                            // from the upload response, in response order.
                            passMap.put("ids", ids);

                            submit(passMap);
                        }else{
                            showError(res.msg);
                        }
                    }
                });

            }else{
                submit(passMap);
            }

        }else if (model.cellType == CellType.LE_CELL_TYPE_SELECT){
            switch (model.selectType){
                case LE_SELECT_TYPE_CRAFT:
                case LE_SELECT_TYPE_EXCEPTION_LEVEL:
                case LE_SELECT_TYPE_PERSON:
                {
                    Intent intent = new Intent(mContext, AlarmInfoSelectActivity.class);
                    // Enums are passed as ordinals; the picker turns them back with
                    // values()[ordinal].
                    intent.putExtra("selectType",model.selectType.ordinal());
                    intent.putExtra("functionType",functionType.ordinal());
                    // The row object itself goes through the application singleton, not the
                    // intent, so the picker's writes land in this form's list.
                    MyApplication.getInstance().cellModel = model;
                    startActivity(intent);
                    break;
                }
                case LE_SELECT_TYPE_TIME:{
                    // The picker shows year through minute with seconds hidden and blank unit
                    // labels. The pick is stored as a yyyy-MM-dd HH:mm:ss string in both value and
                    // the displayed text.
                    TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {//选中事件回调
                            Log.i("gj_app", date.toString());

                            String dateStr = DateUtil.getStringByDate(date, "yyyy-MM-dd HH:mm:ss");
                            model.value = dateStr;
                            model.valueStr = dateStr;
                            adapter.notifyDataSetChanged();
                        }
                    }) .setType(new boolean[]{true,true,true,true,true,false})
                            .isDialog(true)
                            .setTitleBgColor(Color.WHITE)
                            .setTitleSize(15)
                            .setLabel("","","","","","")
                            .build();

                    pvTime.show();
                    break;
                }
            }
        }
    }

    private void submit(Map<String,Object> passMap){

        Log.i("gj_app", "passMap = "+passMap);

        Map<String,Object> params = new HashMap<>();
        params.putAll(passMap);
        // The server receives every field twice: at the top level and again nested under data.
        params.put("data",passMap);

        mHttpUtil.post("business/api-a/excTypeDevice", params, new MyHttpListener(mContext, true) {
            @Override
            public void onRes(ResultBean res) {
                if (res.success){
                    showSuccess("操作成功！");
                    // The screen closes first, then a refresh event is broadcast so listening
                    // screens can reload their lists.
                    back();
                    EventBus.getDefault().post(new BaseEvent("refresh"));
                }else{
                    showError(res.msg);
                }
            }
        });
    }
}
