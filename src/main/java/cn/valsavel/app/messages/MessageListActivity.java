/*
 * Shows one category of system messages as a pull-to-refresh list and opens the matching alarm
 * detail screen when a message is tapped. The category code and screen title arrive as Intent
 * extras under keyType and keyTitle, and the code is sent as massageType to the message list
 * endpoint. Each response either replaces the list (page 1) or is appended to it. The same datas
 * list feeds both the adapter and the click handler, so a tapped position indexes straight into
 * it. Tapping an unread message reports it to the server and flips its status locally before
 * navigating.
 */
package cn.valsavel.app.messages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.R;
import cn.valsavel.app.messages.adapter.MessageListAdapter;
import cn.valsavel.app.messages.model.MessageListModel;
import cn.valsavel.app.workshop.model.FunctionType;
import cn.valsavel.app.workshop.subfunctions.alarm.AlarmDetailActivity;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_message_list)
public class MessageListActivity extends GJBaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Extra keys read in onCreate; MessagesHomeFragment fills both when it launches this screen.
     */
    public static final String keyType = "keyType";
    public static final String keyTitle = "keyTitle";
    /**
     * Category code, sent unchanged as the massageType query parameter.
     */
    private String type;
    private String title;

    @ViewInject(R.id.refresh_layout)
    private RefreshLayout refresh_layout;
    @ViewInject(R.id.list_lv)
    private RecyclerView list_lv;

    /**
     * Null until the first successful response; page 1 replaces it with a fresh list and later
     * pages append to it.
     */
    private List<MessageListModel> datas;
    private MessageListAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        type = getIntent().getStringExtra(keyType);
        title = getIntent().getStringExtra(keyTitle);
        setActivityTitle(title);

        /*下拉刷新监听*/
        refresh_layout.setRefreshHeader(new ClassicsHeader(mContext));
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        /*上拉加载监听*/
        refresh_layout.setEnableLoadMore(false);
        refresh_layout.setRefreshFooter(new ClassicsFooter(mContext));
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        list_lv.setLayoutManager(new LinearLayoutManager(mContext));
        // The first load runs through the refresh listener above, so no separate initial fetch is
        // made.
        refresh_layout.autoRefresh();

        //adapter
        adapter = new MessageListAdapter(R.layout.item_cell_msg_list, datas);
        list_lv.setLayoutManager(new LinearLayoutManager(mContext));
        list_lv.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Shown whenever the adapter holds no rows, including before the first response arrives.
        adapter.setEmptyView(R.layout.view_custom_empty_view, list_lv);

    }


    @Override
    public void getListDataSource() {
        // currentPage comes from the base class; type narrows the result to the category chosen on
        // the home screen.
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", currentPage);
        params.put("massageType", type);

        mHttpUtil.get("business/api-a/sysMassage/list", params, new MyHttpListener(mContext, false) {
            @Override
            public void onRes(ResultBean resultBean) {
                // The refresh indicator is stopped before success is checked, so a failed request
                // does not leave the spinner running.
                stopAnimating(refresh_layout);

                if (resultBean.success) {
                    // The data is serialized and parsed back to turn whatever the HTTP layer
                    // decoded into typed MessageListModel objects.
                    List<MessageListModel> list = JSON.parseArray(JSON.toJSONString(resultBean.data), MessageListModel.class);
                    // Page 1 discards earlier rows; e.g. with 10 rows shown, a response for
                    // currentPage 2 carrying 10 more leaves datas with 20.
                    if (currentPage == 1) {
                        datas = list;
                    } else {
                        datas.addAll(list);
                    }

                    // The adapter is pointed at datas itself, so rows and onItemClick positions
                    // stay aligned.
                    adapter.setNewData(datas);
                    adapter.notifyDataSetChanged();
                    judgeHaveMore(refresh_layout, resultBean);

                } else {
                    showError(resultBean.msg);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // Redraws rows when returning from the detail screen, so a message tapped in
            // onItemClick (status set to 1) no longer shows its unread marker.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MessageListModel model = datas.get(position);

        boolean isJump = false;
        // Only types 1 to 5 and type 7 open a detail screen; tapping any other type does nothing.
        if (model.massageType >= 1 && model.massageType <= 5) {
            isJump = true;
        }
        if (model.massageType == 7) {
            isJump = true;
        }

        if (isJump) {
            // Status 2 is the unread state the adapter marks; the reply is ignored, so the local
            // change below happens whether or not this request succeeds.
            if (model.massageStatus == 2) {
                // mark the message as read on the server
                mHttpUtil.get("business/api-a/sysMassage/" + model.id, new HashMap(), new MyHttpListener(mContext, false) {
                    @Override
                    public void onRes(ResultBean resultBean) {

                    }
                });
            }
            // Updated locally so the row shows as read without reloading the list.
            model.massageStatus = 1;

            Intent intent = new Intent(mContext, AlarmDetailActivity.class);
            if (model.massageType == 7) {
                intent.putExtra("functionType", FunctionType.LE_FUNCTION_TYPE_DATA_EXCEPTION.ordinal());
            } else {
                // Types 1 to 5 become FunctionType ordinals 0 to 4 by subtracting 1; e.g.
                // massageType 3 sends functionType 2.
                intent.putExtra("functionType", model.massageType - 1);
            }
            // businessId, not the message id, identifies the record the detail screen shows.
            intent.putExtra("aid", model.businessId);
            startActivity(intent);

        }
    }
}
