/*
 * Lists records the user submitted, paged with pull-to-refresh, in one of two modes given by the
 * "type" intent extra. Mode 1 adds a filter panel, opened and closed by the title bar's right
 * button; each of its four entries sets filterString and reloads. Mode 2 sends two category
 * strings taken from the intent. Reloads start from autoRefresh in onResume or after a filter
 * pick. getListDataSource builds the request with the base class's currentPage, and dataSuccess
 * parses the response and replaces or appends rows before handing the whole list to the adapter.
 */
package cn.valsavel.app.contacts.subfunctions.approval;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.R;
import cn.valsavel.app.contacts.subfunctions.approval.adapter.ApprovalListAdapter;
import cn.valsavel.app.contacts.subfunctions.approval.model.LEOAModel;
import cn.valsavel.utils.baseactivity.GJBaseActivity;
import cn.valsavel.utils.http.MyHttpListener;
import cn.valsavel.utils.http.entity.ResultBean;
import cn.valsavel.utils.util.MyUtil;
import cn.valsavel.utils.view.popview.adapter.VPOAFilterListAdapter;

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

@ContentView(R.layout.activity_approval_history_list)
public class LEMyApprovalListActivity extends GJBaseActivity implements BaseQuickAdapter.OnItemClickListener{

    @ViewInject(R.id.refresh_layout)
    private RefreshLayout refresh_layout;
    @ViewInject(R.id.list_lv)
    private RecyclerView list_lv;
    @ViewInject(R.id.filter_view)
    private LinearLayout filter_view;
    @ViewInject(R.id.filter_lv)
    private RecyclerView filter_lv;
    private List<LEOAModel> datas;
    private ApprovalListAdapter listAdapter;
    private int type;
    private String type2s;
    private String type1;
    private VPOAFilterListAdapter filterAdapter;
    /**
     * Filter choices; a tapped position indexes this same list, so it and the filter adapter must
     * stay in the same order.
     */
    private List<String> strings;
    /**
     * Chosen filter title, null until an entry is tapped, sent as flowName in mode 1.
     */
    private String filterString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only modes 1 and 2 are valid; anything else, including 0 when the extra is missing,
        // shows an error and returns before any view is wired.
        type = getIntent().getIntExtra("type",0);
        if (type != 1 && type != 2){
            showError("数据有误");
            return;
        }

        if (type == 2){
            setActivityTitle("我发起的小微权力清单");

            // Mode 2 reads the t1 and t2 extras once here; they are sent unchanged as type1 and
            // type2s on every request.
            type1 = getIntent().getStringExtra("t1");
            type2s = getIntent().getStringExtra("t2");

        }

        refresh_layout.setRefreshHeader(new ClassicsHeader(mContext));
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        // Load-more starts disabled; the footer and listener are registered regardless.
        refresh_layout.setEnableLoadMore(false);

        refresh_layout.setRefreshFooter(new ClassicsFooter(mContext));
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });

        list_lv.setLayoutManager(new LinearLayoutManager(mContext));
        listAdapter = new ApprovalListAdapter(R.layout.item_approval_list, new ArrayList<>());
        listAdapter.setOnItemClickListener(LEMyApprovalListActivity.this);
        list_lv.setAdapter(listAdapter);
        listAdapter.type = type;
        listAdapter.setEmptyView(R.layout.view_custom_empty_view,list_lv);

        //筛选
        strings = new ArrayList<>();
        strings.add("派工单申请");
        strings.add("用工支出申请");
        strings.add("用工兑现申请");
        strings.add("大额资金使用申请表");

        filter_lv.setLayoutManager(new LinearLayoutManager(mContext));
        filterAdapter = new VPOAFilterListAdapter(R.layout.item_filter_view_list,strings);
        // A tap stores the tapped entry's title, reloads through autoRefresh and closes the panel,
        // so the next request carries that title as flowName.
        filterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                filterString = strings.get(position);
                //筛选
                refresh_layout.autoRefresh();
                filter_view.setVisibility(View.GONE);

            }
        });
        filter_lv.setAdapter(filterAdapter);
        // Only mode 1 hides the panel at start and gives the title bar a right-hand text, which
        // rightBarButtonClicked answers; mode 2 leaves the panel as the layout sets it.
        if (type == 1){

            filter_view.setVisibility(View.GONE);
            title_view.rightText = "筛选";
            title_view.display();
        }

    }

    @Override
    public void rightBarButtonClicked() {
        // Toggles the panel: visible becomes GONE, and anything else becomes VISIBLE.
        if (filter_view.getVisibility() == View.VISIBLE){
            filter_view.setVisibility(View.GONE);
        }else {
            filter_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the front, including first display, so onCreate
        // fetches nothing itself.
        refresh_layout.autoRefresh();
    }

    @Override
    public void getListDataSource() {

        // pageNum is shared by both modes; each mode then adds its own keys to the same map.
        Map map = new HashMap<>();
        map.put("pageNum",currentPage);

        if (type == 1){

            map.put("auditorMarkList","1,2,3");
            // flowName comes from filterString passed through MyUtil.getNoneNilString, so before
            // any filter pick it is that helper's result for null.
            map.put("flowName", MyUtil.getNoneNilString(filterString));

            mHttpUtil.get("business/api-a/business/mySubmitList", map, new MyHttpListener(mContext,false) {
                @Override
                public void onRes(ResultBean res) {

                    dataSuccess(res);
                }
            });

        }else if (type == 2){

            //小微权力清单
            map.put("type2s",type2s);
            map.put("type1",type1);

            mHttpUtil.get("business/public-manage/commonFormBase/mySubmitList", map, new MyHttpListener(mContext,false) {
                @Override
                public void onRes(ResultBean res) {

                    dataSuccess(res);

                }
            });
        }

    }

    private void dataSuccess(ResultBean res){

        // stopAnimating runs before the success check, so it also runs for failed responses, which
        // leave the rows unchanged.
        stopAnimating(refresh_layout);

        if (res.success){

            // The JSON round trip turns res.data, whatever its runtime structure, into typed
            // LEOAModel objects.
            List<LEOAModel> list = JSON.parseArray(JSON.toJSONString(res.data), LEOAModel.class);

            // Page 1 replaces datas and later pages append; for example, 10 rows then 8 more gives
            // 18, all passed to the adapter.
            if (currentPage == 1) {
                datas = list;
            } else {
                datas.addAll(list);
            }

            listAdapter.setNewData(datas);
            listAdapter.notifyDataSetChanged();

            judgeHaveMore(refresh_layout,res);

        }
    }

    /**
     * Item taps are accepted but have no effect.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
