/*
 * Shows the child entries under one parent type, each with at most five records fetched from the
 * server. onCreate loads the children into datas before getListDataSource runs, because the
 * requests, getType2s and the adapter all read that list. For the rights and cunwu categories, a
 * map request fills each child's list by its type2, and getSpecialTypeData may then send a second
 * request. Each response ends in displayInfos, which hands datas to the adapter again.
 */
package cn.valsavel.app.workshop;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.R;
import cn.valsavel.app.home.view.model.LERightsListAllModel;
import cn.valsavel.app.model.LERightsListAllSubModel;
import cn.valsavel.app.workshop.adapter.RightsListAllAdapter;
import cn.valsavel.utils.baseactivity.GJBaseActivity;
import cn.valsavel.utils.db.VPFMDBManager;
import cn.valsavel.utils.http.MyHttpListener;
import cn.valsavel.utils.http.entity.ResultBean;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_rights_list_all)
public class RightsListAllActivity extends GJBaseActivity {

    @ViewInject(R.id.list_lv)
    private RecyclerView list_lv;
    private RightsListAllAdapter adapter;

    private LERightsListAllModel appModel;
    private List<LERightsListAllModel> datas;
    private int type;
    /**
     * Set when a child with type2 250 exists and never cleared; it decides whether a second
     * request follows the map response.
     */
    private boolean haveSpecialType = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        type = getIntent().getIntExtra("type", 0);
        list_lv.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new RightsListAllAdapter(R.layout.item_rights_list_all, new ArrayList<>());
        list_lv.setAdapter(adapter);
        initDatas();

        appModel = VPFMDBManager.getInstance().getModelWithType(type);
        setActivityTitle(appModel.title);
        getListDataSource();
    }

    private void initDatas() {
        datas = VPFMDBManager.getInstance().getModelsWithParentType(type);
    }

    @Override
    public void getListDataSource() {
        if ("rights".equals(appModel.category) || "cunwu".equals(appModel.category)) {
            // type2 is a string; the loop stops at the first child whose value parses to 250.
            for (LERightsListAllModel model : datas) {
                if (Integer.parseInt(model.type2) == 250) {
                    haveSpecialType = true;

                    break;
                }
            }

            Map<String, Object> params = new HashMap<>();
            params.put("type1", appModel.type1);
            params.put("type2s", getType2s());
            params.put("pageSize", 5);
            params.put("passFlag", 1);

            mHttpUtil.get("business/public-manage/commonFormBase/map", params, new MyHttpListener(mContext, true) {
                @Override
                public void onRes(ResultBean result) {
                    if (result.success) {
                        // The response maps each type2 string to its records, so each child looks
                        // up its own list under that key.
                        Map<String, Object> map = (Map<String, Object>) result.data;
                        for (LERightsListAllModel model : datas) {
                            List<?> list = (List<?>) map.get(model.type2);
                            model.list = JSON.parseArray(JSON.toJSONString(list), LERightsListAllSubModel.class);
                        }
                        displayInfos();
                    }

                    // Checked outside the success test, so the second request is also sent when
                    // the map request fails.
                    if (haveSpecialType) {
                        getSpecialTypeData();
                    }
                }
            });
        } else {
            // Other categories skip the map request, and getSpecialTypeData sends a request only
            // for rights or cunwu.
            getSpecialTypeData();
        }
    }

    private void getSpecialTypeData() {
        if ("rights".equals(appModel.category)) {
            Map params = new HashMap();
            params.put("pageSize", 5);
            mHttpUtil.get("business/api-a/zggl/list", params, new MyHttpListener(mContext, false) {
                @Override
                public void onRes(ResultBean result) {
                    // Only the child with type2 "250" receives the zggl records; the other
                    // children keep the lists from the map request.
                    for (LERightsListAllModel model : datas) {
                        if ("250".equals(model.type2)) {
                            model.list = JSON.parseArray(JSON.toJSONString(result.data), LERightsListAllSubModel.class);
                        }
                    }
                    displayInfos();
                }
            });
        } else if ("cunwu".equals(appModel.category)) {
            Map params = new HashMap();
            params.put("typeAll", getType2s());
            params.put("pageSize", 5);
            // For cunwu, this response overwrites the list of every child, including the lists
            // filled by the first request.
            mHttpUtil.get("business/public-manage/swgk/map", params, new MyHttpListener(mContext, true) {
                @Override
                public void onRes(ResultBean result) {
                    if (result.success) {
                        Map<String, Object> map = (Map<String, Object>) result.data;
                        for (LERightsListAllModel model : datas) {
                            List<?> list = (List<?>) map.get(model.type2);
                            Log.i("gj_app","model = " + model.type);
                            model.list = JSON.parseArray(JSON.toJSONString(list), LERightsListAllSubModel.class);
                        }
                        displayInfos();
                    }
                }
            });
        }
    }

    private String getType2s() {
        List<String> type2s = new ArrayList<>();
        for (LERightsListAllModel model : datas) {
            type2s.add(model.type2);
        }
        StringBuilder sb = new StringBuilder();
        for (String type2 : type2s) {
            sb.append("," + type2);
        }

        // Joins the type2 values with commas. For example, 101, 102 and 250 build ",101,102,250",
        // and dropping the first comma gives "101,102,250"; an empty datas gives an empty string.
        return sb.toString().replaceFirst(",", "");
    }

    private void displayInfos() {
        // Redraws every row, because each response can change the list of any child.
        adapter.setNewData(datas);
        adapter.notifyDataSetChanged();
    }
}
