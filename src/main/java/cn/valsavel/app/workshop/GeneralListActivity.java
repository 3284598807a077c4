/*
 * Shows a pull-to-refresh, paged list for one app entry that is looked up in the local database by
 * the intent's "type" extra. onCreate picks a news or a general adapter by the entry's category
 * and starts an automatic refresh. getListDataSource builds the request for the current page, and
 * dataSuccess replaces or extends the shared datas list that both the adapter and onItemClick
 * read. The "location" extra picks the list endpoint and where a tapped row leads.
 */
package cn.valsavel.app.workshop;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.R;
import cn.valsavel.app.home.view.adapter.GeneralListAdapter;
import cn.valsavel.app.home.view.adapter.HomeListAdapter;
import cn.valsavel.app.home.view.model.LERightsListAllModel;
import cn.valsavel.app.model.LERightsListAllSubModel;
import cn.valsavel.utils.baseactivity.GJBaseActivity;
import cn.valsavel.utils.db.VPFMDBManager;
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

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_general_list)
public class GeneralListActivity extends GJBaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @ViewInject(R.id.refresh_layout)
    private RefreshLayout refresh_layout;
    @ViewInject(R.id.list_lv)
    private RecyclerView list_lv;
    private HomeListAdapter newsAdapter;
    private GeneralListAdapter listAdapter;

    private List<LERightsListAllSubModel> datas;
    private LERightsListAllModel appModel;
    private int type;
    /**
     * Comes from the "location" extra and is 0 when absent; 200 and 400 are the only values this
     * class acts on.
     */
    private int location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        type = getIntent().getIntExtra("type", 0);
        appModel = VPFMDBManager.getInstance().getModelWithType(type);
        location = getIntent().getIntExtra("location", 0);
        setActivityTitle(appModel.title);

        refresh_layout.setRefreshHeader(new ClassicsHeader(mContext));
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        // Load-more starts off, but its footer and listener are set up in advance, so paging only
        // needs to be enabled.
        refresh_layout.setEnableLoadMore(false);
        refresh_layout.setRefreshFooter(new ClassicsFooter(mContext));
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        list_lv.setLayoutManager(new LinearLayoutManager(mContext));
        // Only the news category uses HomeListAdapter, which also needs the context and type;
        // every other category uses GeneralListAdapter. Just one of the two adapter fields is set,
        // and dataSuccess repeats this test to pick it.
        if ("news".equals(appModel.category)) {
            newsAdapter = new HomeListAdapter(R.layout.item_home_list, new ArrayList<>());
            newsAdapter.setOnItemClickListener(this);
            newsAdapter.type = type;
            newsAdapter.mContext = mContext;
            list_lv.setAdapter(newsAdapter);
            newsAdapter.setEmptyView(R.layout.view_custom_empty_view,list_lv);
        } else {
            listAdapter = new GeneralListAdapter(R.layout.item_general_list, new ArrayList<>());
            listAdapter.setOnItemClickListener(this);
            listAdapter.type = type;
            list_lv.setAdapter(listAdapter);
            listAdapter.setEmptyView(R.layout.view_custom_empty_view,list_lv);
        }

        // Plays the header animation and fires the refresh listener, so the first page loads
        // without a pull from the user.
        refresh_layout.autoRefresh();

        Log.i("gj_app","GeneralListActivity type = " + type);
    }

    private void dataSuccess(ResultBean result) {
        // Runs before the success check, so the header or footer animation ends even when the
        // request fails.
        stopAnimating(refresh_layout);
        if (result.success) {
            // result.data is untyped, so it is written back to JSON text and parsed again as a
            // typed list.
            List<LERightsListAllSubModel> list = JSON.parseArray(JSON.toJSONString(result.data), LERightsListAllSubModel.class);
            // Page 1 replaces the list, as a pull-to-refresh needs; later pages append to the rows
            // already shown.
            if (currentPage == 1) {
                datas = list;
            } else {
                datas.addAll(list);
            }
            if ("news".equals(appModel.category)) {
                newsAdapter.setNewData(datas);
                newsAdapter.notifyDataSetChanged();
            } else {
                listAdapter.setNewData(datas);
                listAdapter.notifyDataSetChanged();
            }
            judgeHaveMore(refresh_layout, result);
        }
    }

    @Override
    public void getListDataSource() {
        Map<String, Object> params = new HashMap();
        params.put("pageNum", currentPage);
        // Every branch below sets url, so this empty start value is never sent.
        String url = "";
        if (appModel.type == 5001) {
            url = "business/api-a/zggl/list";
        } else if ("news".equals(appModel.category)) {
            // Sends the last decimal digit of type as the news name; for example, type 4003 gives
            // name 3.
            params.put("name", (type % 10));
            params.put("status", 2);
            url = "business/api-a/newsPush/list";
        } else {
            params.put("type1", appModel.type1);
            params.put("type2", appModel.type2);
            params.put("passFlag", 1);
            // type1 and type2 are numeric strings. Children are requested only for type1 2 with
            // type2 2 or 3.
            if (Integer.parseInt(appModel.type1) == 2 && (Integer.parseInt(appModel.type2) == 3 || Integer.parseInt(appModel.type2) == 2)) {
                params.put("needChildren", 1);
            }
            // Only a screen opened from location 400, for an entry whose parent_type is 3002, uses
            // szzcList; all others use the plain list.
            if (location == 400 && appModel.parent_type == 3002) {
                url = "business/public-manage/commonFormBase/szzcList";
            } else {
                url = "business/public-manage/commonFormBase/list";
            }
        }

        mHttpUtil.get(url, params, new MyHttpListener(mContext, false) {
            @Override
            public void onRes(ResultBean result) {
                GeneralListActivity.this.dataSuccess(result);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes datas directly because the adapter was handed this same list. Taps
        // at locations other than 200 and 400 do nothing.
        LERightsListAllSubModel model = datas.get(position);
        if (location == 200) {
            MyUtil.jumpToRightsDetail(mContext, type, model);
        } else if (location == 400) {
            MyUtil.jumpToDetailWithType(mContext, type, appModel.form_type, model.id,null,1);
        }
    }
}
