/*
 * Shows the overview screen for the factory held in MyApplication. getListDataSource runs five GET
 * requests in a fixed order: outlet data, inlet data, video devices, yesterday's report, and
 * today's issue counts. Each request starts only inside the success branch of the one before it,
 * so any failure stops the chain and shows the server message. Only when all five succeed does
 * displayInfo assemble the rows and hand them to OverviewAdapter. The parsed responses are kept in
 * fields that displayInfo reads later.
 */
package cn.valsavel.app.workshop.subfunctions.overview;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.R;
import cn.valsavel.app.application.MyApplication;
import cn.valsavel.app.workshop.model.CellType;
import cn.valsavel.app.workshop.model.GeneralCellModel;
import cn.valsavel.app.workshop.subfunctions.overview.adapter.OverviewAdapter;
import cn.valsavel.app.workshop.subfunctions.overview.model.TodayDataModel;
import cn.valsavel.app.workshop.subfunctions.overview.model.YesterdayDataModel;
import cn.valsavel.app.workshop.subfunctions.video.model.VideoModel;
import cn.valsavel.utils.baseactivity.GJBaseActivity;
import cn.valsavel.utils.http.MyHttpListener;
import cn.valsavel.utils.http.entity.ResultBean;
import cn.valsavel.utils.view.factoryselectview.FactoryModel;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_overview_home)
public class OverviewHomeActivity extends GJBaseActivity {

    @ViewInject(R.id.list_lv)
    private RecyclerView list_lv;

    private OverviewAdapter adapter;

    private FactoryModel selectModel;

    /**
     * These fields are filled by the request chain and read by displayInfo. A response with null
     * data leaves its field holding whatever it held before.
     */
    private YesterdayDataModel yesterdayDataModel;
    private TodayDataModel todayDataModel;
    private List<GeneralCellModel> cskModels;
    private List<GeneralCellModel> jskModels;
    private List<VideoModel> videoModels;

    /**
     * This is the list that was last handed to the adapter; displayInfo replaces it with a new
     * list on each load.
     */
    private List<GeneralCellModel> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The grid has two spans, which matches OverviewAdapter giving 2 to full-width rows and 1
        // to data cells, so data cells sit two to a row.
        list_lv.setLayoutManager(new GridLayoutManager(mContext, 2));
        // The adapter is created before any data exists; displayInfo later swaps its rows in with
        // setNewData.
        adapter = new OverviewAdapter(datas);
        list_lv.setAdapter(adapter);
        // The empty view stays visible until displayInfo supplies rows.
        adapter.setEmptyView(R.layout.view_custom_empty_view, list_lv);
        getListDataSource();
    }

    @Override
    public void getListDataSource() {
        // Both the screen title and the factoryId parameter come from the factory currently stored
        // in MyApplication.
        setActivityTitle(MyApplication.getInstance().factoryModel.name);

        // The same parameter map, holding only factoryId, is sent with all five requests.
        Map map = new HashMap<String, String>();
        map.put("factoryId", MyApplication.getInstance().factoryModel.id);
        // The progress HUD stays up for the whole chain. It is hidden either by showFailure or by
        // displayInfo, so every path that ends the chain hides it.
        showHud();
        mHttpUtil.get("business/api-a/factoryData/findDataByCodeWithTitle/d_csk", map, new MyHttpListener(mContext, false) {
            @Override
            public void onRes(ResultBean result) {
                if (result.success) {
                    // The response data is turned back into JSON text and then parsed as a typed
                    // list, which converts the generic payload into model objects.
                    cskModels = JSON.parseArray(JSON.toJSONString(result.data), GeneralCellModel.class);
                    Log.i("gj_app", "csk = " + result.data);

                    mHttpUtil.get("business/api-a/factoryData/findDataByCodeWithTitle/d_jsk", map, new MyHttpListener(mContext, false) {
                        @Override
                        public void onRes(ResultBean result) {
                            if (result.success) {
                                jskModels = JSON.parseArray(JSON.toJSONString(result.data), GeneralCellModel.class);
                                Log.i("gj_app", "jsk = " + result.data);

                                mHttpUtil.get("business/api-a/videoDevice/selectListBean", map, new MyHttpListener(mContext, false) {
                                    @Override
                                    public void onRes(ResultBean result) {
                                        if (result.success) {
                                            videoModels = JSON.parseArray(JSON.toJSONString(result.data), VideoModel.class);
                                            //日报
                                            mHttpUtil.get("business/api-a/dayReport/yesterdayData", map, new MyHttpListener(mContext, false) {
                                                @Override
                                                public void onRes(ResultBean result) {
                                                    if (result.success) {
                                                        // A successful response with no data is still
                                                        // accepted, and the chain moves on so that the
                                                        // screen can render without yesterday's figures.
                                                        if (result.data != null)
                                                            yesterdayDataModel = JSON.parseObject(JSON.toJSONString(result.data), YesterdayDataModel.class);
                                                        //今日
                                                        mHttpUtil.get("business/api-a/dataStatistics/todayissueprocess", map, new MyHttpListener(mContext, false) {
                                                            @Override
                                                            public void onRes(ResultBean result) {
                                                                if (result.success) {
                                                                    if (result.data != null)
                                                                        todayDataModel = JSON.parseObject(JSON.toJSONString(result.data), TodayDataModel.class);
                                                                    // This is the only point where the rows get built,
                                                                    // so nothing new appears unless all five requests
                                                                    // succeed.
                                                                    displayInfo();
                                                                } else {
                                                                    showFailure(result);
                                                                }
                                                            }
                                                        });

                                                    } else {
                                                        showFailure(result);
                                                    }
                                                }
                                            });

                                        } else {
                                            showFailure(result);
                                        }
                                    }
                                });

                            } else {
                                showFailure(result);
                            }
                        }
                    });

                } else {
                    showFailure(result);
                }
            }
        });

    }

    /**
     * Every failure branch in the chain ends here: the HUD is hidden and the server's msg is
     * shown. No later request is sent.
     */
    private void showFailure(ResultBean result) {
        hideHud();
        showError(result.msg);
    }

    @Override
    public void displayInfo() {
        hideHud();

        // The rows come in a fixed order: yesterday's summary, then today's bar chart, then the
        // outlet data section, then the inlet data section, each section set apart by separators
        // and titles. With no outlet or inlet items there are 9 rows; with 3 outlet and 2 inlet
        // items there are 14.
        datas = new ArrayList<>();
        // The summary and chart rows carry their models as values, which may be null.
        // OverviewAdapter skips binding in that case.
        datas.add(new GeneralCellModel("", CellType.LE_CELL_TYPE_OVERVIEW_TOP, yesterdayDataModel));
        datas.add(new GeneralCellModel("", CellType.LE_CELL_TYPE_SEPARATOR));
        datas.add(new GeneralCellModel("今日问题处理情况", CellType.LE_CELL_TYPE_TITLE));
        datas.add(new GeneralCellModel("", CellType.LE_CELL_TYPE_OVERVIEW_BAR_CHART, todayDataModel));
        datas.add(new GeneralCellModel("", CellType.LE_CELL_TYPE_SEPARATOR));
        datas.add(new GeneralCellModel("出水口实时数据", CellType.LE_CELL_TYPE_TITLE));
        //出水口
        if (cskModels != null && cskModels.size() > 0) {
            for (GeneralCellModel item : cskModels) {
                // The parsed items get their cellType overwritten so that OverviewAdapter binds
                // them with the data cell layout and gives each one a single span.
                item.cellType = CellType.LE_CELL_TYPE_INDEX_HOME_DATA;
                datas.add(item);
            }
        }
        datas.add(new GeneralCellModel("", CellType.LE_CELL_TYPE_SEPARATOR));
        datas.add(new GeneralCellModel("进水口实时数据", CellType.LE_CELL_TYPE_TITLE));
        //进水口
        if (jskModels != null && jskModels.size() > 0) {
            for (GeneralCellModel item : jskModels) {
                item.cellType = CellType.LE_CELL_TYPE_INDEX_HOME_DATA;
                datas.add(item);
            }
        }
        datas.add(new GeneralCellModel("", CellType.LE_CELL_TYPE_SEPARATOR));
        // setNewData replaces the adapter's list with the freshly built one, so rows from an
        // earlier load do not pile up.
        adapter.setNewData(datas);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void rightBarButtonClicked() {

    }

}
