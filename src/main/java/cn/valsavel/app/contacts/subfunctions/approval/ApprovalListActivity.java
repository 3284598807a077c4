/*
 * Shows a paged, pull-to-refresh list of approval records whose server endpoint is chosen by the
 * "type" intent extra. Every reload starts from autoRefresh, which is fired in onResume and, in
 * mode 1, on each segment change. The refresh listener hands off to the base class's refresh().
 * getListDataSource, overridden here, builds the request from type and segment index, using the
 * base class's currentPage. Each response goes to dataSuccess, which parses it into LEOAModel
 * rows, replaces or appends to datas depending on currentPage, and hands the whole list to the
 * shared adapter.
 */
package cn.valsavel.app.contacts.subfunctions.approval;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.R;
import cn.valsavel.app.contacts.subfunctions.approval.adapter.ApprovalListAdapter;
import cn.valsavel.app.contacts.subfunctions.approval.model.LEOAModel;
import cn.valsavel.mysegment.MySegmentListener;
import cn.valsavel.mysegment.MySegmentView;
import cn.valsavel.utils.baseactivity.GJBaseActivity;
import cn.valsavel.utils.http.MyHttpListener;
import cn.valsavel.utils.http.entity.ResultBean;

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

@ContentView(R.layout.activity_approval_list)
public class ApprovalListActivity extends GJBaseActivity implements BaseQuickAdapter.OnItemClickListener{


    @ViewInject(R.id.refresh_layout)
    private RefreshLayout refresh_layout;
    @ViewInject(R.id.list_lv)
    private RecyclerView list_lv;
    @ViewInject(R.id.segment)
    private MySegmentView segment;

    /**
     * Rows shown so far; replaced on page 1, appended to on later pages, then passed to the
     * adapter as a whole.
     */
    private List<LEOAModel> datas;
    private ApprovalListAdapter listAdapter;
    /**
     * Mode from the intent. Mode 1 adds the two-tab segment; modes 2 and 3 only set a title and a
     * fixed endpoint; 0, the default when the extra is missing, sends no request.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type",0);


        // Only mode 1 has two tabs. Changing the tab reloads through autoRefresh rather than
        // calling the request directly, so the reload takes the same path as a pull.
        if (type == 1){
            List<String> strings = new ArrayList<>();
            strings.add("待审批");
            strings.add("已审批");
            segment.addButtonWithTitles(strings);
            segment.setSelectedIndex(0);
            segment.setOnSegmentChangedListener(new MySegmentListener() {
                @Override
                public void onSegmentChanged(int index) {
                    refresh_layout.autoRefresh();
                }
            });

        }else {
            segment.setVisibility(View.GONE);
        }

        if (type == 2){
            setActivityTitle("小微权力清单数据审核");
        }else if (type == 3){
            setActivityTitle("OA审批记录");
        }

        refresh_layout.setRefreshHeader(new ClassicsHeader(mContext));
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        // Load-more starts disabled; its footer and listener are still registered here.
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
        listAdapter.setOnItemClickListener(ApprovalListActivity.this);
        list_lv.setAdapter(listAdapter);
        // The adapter receives the same mode value through its public type field.
        listAdapter.type = type;
        listAdapter.setEmptyView(R.layout.view_custom_empty_view,list_lv);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes to the front, including right after onCreate, so
        // onCreate itself fetches nothing and returning from another screen shows fresh data.
        refresh_layout.autoRefresh();
    }

    @Override
    public void getListDataSource() {

        // Mode 1 picks its endpoint by the selected tab: index 0 adds auditorMarkList "1,2,3" to
        // the page number, index 1 sends only the page, and any other index sends nothing.
        if (type == 1){

            int i = segment.getSelectedIndex();
            if (i == 0){
                //待审批
                Map map = new HashMap<>();
                map.put("auditorMarkList","1,2,3");
                map.put("pageNum",currentPage);

                mHttpUtil.get("business/api-a/business/myExamineList", map, new MyHttpListener(mContext,false) {
                    @Override
                    public void onRes(ResultBean res) {

                        dataSuccess(res);

                    }
                });
            }else if (i == 1){
                //已审批
                Map map = new HashMap<>();
                map.put("pageNum",currentPage);

                mHttpUtil.get("business/api-a/business/myExamined", map, new MyHttpListener(mContext,false) {
                    @Override
                    public void onRes(ResultBean res) {

                        dataSuccess(res);

                    }
                });
            }

        }else if (type == 2){

            //小微权力清单

            Map map = new HashMap<>();
            map.put("pageNum",currentPage);

            mHttpUtil.get("business/public-manage/commonFormBase/myExamineList", map, new MyHttpListener(mContext,false) {
                @Override
                public void onRes(ResultBean res) {

                    dataSuccess(res);

                }
            });

        }else if (type == 3){

            //OA审批记录
            Map map = new HashMap<>();
            map.put("pageNum",currentPage);

            // Mode 3 uses the same endpoint and parameters as mode 1's second tab.
            mHttpUtil.get("business/api-a/business/myExamined", map, new MyHttpListener(mContext,false) {
                @Override
                public void onRes(ResultBean res) {

                    dataSuccess(res);

                }
            });
        }

    }

    /**
     * stopAnimating runs before the success check, so it also runs for a failed response, which
     * leaves the list as it was.
     */
    private void dataSuccess(ResultBean res){

        stopAnimating(refresh_layout);

        if (res.success) {

            // Serializing res.data back to JSON and parsing it turns whatever structure the
            // response holds into typed LEOAModel objects.
            List<LEOAModel> list = JSON.parseArray(JSON.toJSONString(res.data), LEOAModel.class);

            // For example, page 1 with 10 rows sets datas to those 10; page 2 with 10 more appends
            // them for 20, and the adapter then gets all 20.
            if (currentPage == 1) {
                datas = list;
            } else {
                datas.addAll(list);
            }

            listAdapter.setNewData(datas);
            listAdapter.notifyDataSetChanged();

            judgeHaveMore(refresh_layout, res);

        }

    }

    /**
     * Item taps are received but have no effect.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {



    }
}
