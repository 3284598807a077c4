/*
 * Fetches the option list for one select type from its endpoint and parses every response item as
 * a CraftModel. Each item is wrapped in a row that keeps the whole model as its value. A tap
 * copies the chosen id, title and extra fields into the form row taken from MyApplication. A craft
 * pick in non-event mode restarts this screen in device mode with the craft id, so the device pick
 * is written into that same shared row.
 */
package cn.valsavel.app.workshop.subfunctions.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.R;
import cn.valsavel.app.application.MyApplication;
import cn.valsavel.app.workshop.adapter.DisplayAdapter;
import cn.valsavel.app.workshop.model.CellType;
import cn.valsavel.app.workshop.model.CraftModel;
import cn.valsavel.app.workshop.model.FunctionType;
import cn.valsavel.app.workshop.model.GeneralCellModel;
import cn.valsavel.app.workshop.model.SelectType;
import cn.valsavel.utils.baseactivity.GJBaseActivity;
import cn.valsavel.utils.http.MyHttpListener;
import cn.valsavel.utils.http.entity.ResultBean;
import cn.valsavel.utils.util.MyUtil;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Lists the choices for one select row of the exception form. The pick is written into the row
 * held in MyApplication, then the screen closes; persons are ticked, several at a time, and
 * written when 确定 is tapped.
 */
@ContentView(R.layout.activity_alarm_info_select)
public class AlarmInfoSelectActivity extends GJBaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Intent keys. The form sends the same literal selectType and functionType strings.
     */
    public static final String keySelectType = "selectType";
    public static final String keyCraftId = "craftId";

    private SelectType selectType;
    private GeneralCellModel cellModel;
    private String craftId;
    private List<GeneralCellModel> datas;
    private DisplayAdapter adapter;
    private FunctionType functionType;

    @ViewInject(R.id.list_lv)
    private RecyclerView list_lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int functionTypeOrdinal = getIntent().getIntExtra("functionType",0);
        functionType = FunctionType.values()[functionTypeOrdinal];

        int selectTypeOrdinal = getIntent().getIntExtra(keySelectType,0);

        selectType = SelectType.values()[selectTypeOrdinal];

        // Must be set by the caller before starting this screen; it is the form's own row object,
        // and writes here show up on the form.
        cellModel = MyApplication.getInstance().cellModel;

        // Only present when chained from a craft pick in device mode; otherwise null.
        craftId = getIntent().getStringExtra(keyCraftId);

        datas = new ArrayList<>();

        list_lv.setLayoutManager(new LinearLayoutManager(mContext));

        adapter = new DisplayAdapter(datas);
        adapter.setOnItemClickListener(this);

        list_lv.setAdapter(adapter);

        // The empty view stays visible until the request returns, or when the list comes back
        // empty.
        adapter.setEmptyView(R.layout.view_custom_empty_view,list_lv);

        getListDataSource();

        // The row's placeholder is the screen title and also the error shown when 确定 is tapped
        // with no one ticked.
        setActivityTitle(cellModel.placeholder);
        if (selectType == SelectType.LE_SELECT_TYPE_PERSON){
            title_view.rightText = "确定";
            title_view.display();
        }
    }

    @Override
    public void getListDataSource() {

        Map<String,Object> params = new HashMap<>();

        String url = "";

        switch (selectType){
            case LE_SELECT_TYPE_EXCEPTION_LEVEL:{
                url = "business/api-a/excRule/all";
                break;
            }
            case LE_SELECT_TYPE_CRAFT:{
                // Crafts are limited to the factory currently held in MyApplication.
                params.put("facId", MyApplication.getInstance().factoryModel.id);
                url = "business/api-a/factoryCraft/all";
                break;
            }
            case LE_SELECT_TYPE_DEVICE:{
                params.put("craftId",craftId);
                url = "business/api-a/factoryDevice/list";
                break;
            }
            case LE_SELECT_TYPE_PERSON:{
                url = "s/user/all";
                break;
            }
        }

        mHttpUtil.get(url, params, new MyHttpListener(mContext, true) {
            @Override
            public void onRes(ResultBean res) {
                if (res.success){
                    String str = JSON.toJSONString(res.data);
                    // Every endpoint's items are read as CraftModel; which fields get used depends
                    // on the select type below.
                    List<CraftModel> models = JSON.parseArray(str, CraftModel.class);

                    datas = new ArrayList<>();

                    for (CraftModel m : models){
                        CellType cellType = CellType.LE_CELL_TYPE_BASIC_DISPLAY;
                        String title = "";

                        switch (selectType){

                            case LE_SELECT_TYPE_PERSON:{
                                title = m.fullName;
                                cellType = CellType.LE_CELL_TYPE_MULTIPLE_SELECT;
                                break;
                            }
                            case LE_SELECT_TYPE_CRAFT:{
                                // Area text and name are joined with no separator.
                                title = m.translation.areaIdStr+m.name;
                                cellType = CellType.LE_CELL_TYPE_BASIC_DISPLAY;
                                break;
                            }
                            case LE_SELECT_TYPE_EXCEPTION_LEVEL:{
                                title = m.level;
                                cellType = CellType.LE_CELL_TYPE_BASIC_DISPLAY;
                                break;
                            }

                            case LE_SELECT_TYPE_DEVICE:{
                                title = m.name;
                                cellType = CellType.LE_CELL_TYPE_BASIC_DISPLAY;
                                break;
                            }
                        }

                        // Keeping the whole CraftModel lets onItemClick and rightBarButtonClicked
                        // read its id and other fields back.
                        GeneralCellModel model = new GeneralCellModel(title, cellType, m);
                        datas.add(model);
                    }

                    adapter.setNewData(datas);
                    adapter.notifyDataSetChanged();

                }else{
                    showError(res.msg);
                }
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        GeneralCellModel model = datas.get(position);

        CraftModel craftModel = (CraftModel) model.value;

        if (selectType == SelectType.LE_SELECT_TYPE_CRAFT){
            //工艺
            if (functionType == FunctionType.LE_FUNCTION_TYPE_EVENT_EXCEPTION){
                //质量和日常事件
                cellModel.value = craftModel.id;
                // value carries the id sent to the server, and valueStr the text shown on the
                // form.
                cellModel.valueStr = model.title;

                Map<String,Object> extendMap = new HashMap<>();
                //这个地方把车间字段传过去
                extendMap.put("factoryId",craftModel.facId);
                // Replaces any earlier accessoryDict on the row rather than adding to it, so only
                // factoryId is merged into the submit payload.
                cellModel.accessoryDict = extendMap;

                back();
            }else{
                //非质量和日常事件，跳转到设备选择
                Intent intent = new Intent(mContext, AlarmInfoSelectActivity.class);
                // The device picker reuses the shared cellModel. finish() removes this craft list,
                // so leaving the device list returns straight to the form.
                intent.putExtra("selectType",SelectType.LE_SELECT_TYPE_DEVICE.ordinal());
                intent.putExtra("functionType",functionType.ordinal());
                intent.putExtra(AlarmInfoSelectActivity.keyCraftId,craftModel.id);
                startActivity(intent);
                finish();
            }
        }else if (selectType == SelectType.LE_SELECT_TYPE_EXCEPTION_LEVEL){
            //异常等级
            cellModel.value = craftModel.id;
            cellModel.valueStr = model.title;

            Map<String,Object> extendMap = new HashMap<>();
            // handleTime from the chosen level travels to the submit payload through
            // accessoryDict.
            extendMap.put("handleTime",craftModel.handleTime);
            cellModel.accessoryDict = extendMap;

            back();
        }else if (selectType == SelectType.LE_SELECT_TYPE_PERSON){
            //负责人
            model.selected = !model.selected;
            adapter.notifyDataSetChanged();
        }else if (selectType == SelectType.LE_SELECT_TYPE_DEVICE){
            //这个地方保存2个字段
            Map<String,Object> extendMap = new HashMap<>();
            // The device record's own craftId and factoryId are sent alongside the device id,
            // which goes under the row's facDeviceId key.
            extendMap.put("craftId",craftModel.craftId);
            extendMap.put("factoryId",craftModel.factoryId);
            cellModel.accessoryDict = extendMap;

            cellModel.value = craftModel.id;
            cellModel.valueStr = model.title;

            back();
        }
    }

    @Override
    public void rightBarButtonClicked() {
        //负责人选择
        List<GeneralCellModel> models = new ArrayList<>();

        // Collects ticked rows in list order.
        for (GeneralCellModel m : datas){
            if (m.selected){
                models.add(m);
            }
        }

        // With nothing ticked the screen stays open and shows the placeholder as the error.
        if (models.size() < 1){
            showError(cellModel.placeholder);
            return;
        }

        List<Object> uids = new ArrayList<>();
        List<String> names = new ArrayList<>();

        for (GeneralCellModel m : models){
            CraftModel c = (CraftModel) m.value;
            uids.add(c.userId);
            names.add(c.fullName);
        }

        // The row's value becomes the list of user ids. The displayed text joins the full names
        // with 、, so two people display as name1、name2.
        cellModel.value = uids;
        cellModel.valueStr = MyUtil.joinArrayToString(names,"、");

        back();
    }
}
