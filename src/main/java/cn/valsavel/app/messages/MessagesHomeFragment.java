/*
 * Lists message categories with their unread counts and opens MessageListActivity for the tapped
 * category. The list comes from the typeList endpoint and is fetched again whenever the fragment
 * resumes or is shown after being hidden, so the counts reflect messages read in the list screen.
 * Each response replaces the whole list, and datas backs both the adapter and the click handler.
 * The title bar's right button opens a Flutter page through FlutterBoost and passes it the stored
 * user's access token.
 */
package cn.valsavel.app.messages;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.R;
import cn.valsavel.app.messages.adapter.MessageHomeAdapter;
import cn.valsavel.app.messages.model.MessageTypeModel;
import cn.valsavel.utils.baseactivity.BaseFragment;
import cn.valsavel.utils.http.MyHttpListener;
import cn.valsavel.utils.http.entity.ResultBean;
import cn.valsavel.utils.util.MyUtil;
import cn.valsavel.utils.util.model.UserBean;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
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
import org.xutils.x;

@ContentView(R.layout.fragment_messages_home)
public class MessagesHomeFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    @ViewInject(R.id.refresh_layout)
    private RefreshLayout refresh_layout;
    @ViewInject(R.id.list_lv)
    private RecyclerView list_lv;
    private MessageHomeAdapter adapter;

    private List<MessageTypeModel> datas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Injection happens here, so refresh_layout, list_lv and the content view are set by the
        // time onActivityCreated uses them.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        // The first load runs through the refresh listener above.
        refresh_layout.autoRefresh();

        list_lv.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MessageHomeAdapter(R.layout.item_cell_msg_home, datas);
        list_lv.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // Label for the right title-bar button whose taps reach rightBarButtonClicked.
        title_view.rightText = "个人中心";
        title_view.display();
    }


    @Override
    public void rightBarButtonClicked() {
        super.rightBarButtonClicked();
        // Reads the logged-in user from the local database; its access_token is the only argument
        // the Flutter page receives.
        UserBean bean = MyUtil.getUserBeanInDb();
        Map<String, Object> params = new HashMap<>();
        params.put("token", bean.access_token);

        // pageName selects the Flutter route that FlutterBoost opens.
        FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
                .pageName("kPageMyHome")
                .arguments(params)
                .build();
        FlutterBoost.instance().open(options);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide and show do not trigger onResume, so the list is fetched again here when the
        // fragment becomes visible.
        if (!hidden) {
            getListDataSource();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Also runs after returning from MessageListActivity, so the badge counts pick up messages
        // read there.
        getListDataSource();
    }


    @Override
    public void getListDataSource() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", currentPage);

        mHttpUtil.get("business/api-a/sysMassage/typeList", params, new MyHttpListener(mContext, false) {
            @Override
            public void onRes(ResultBean resultBean) {
                stopAnimating(refresh_layout, resultBean);

                if (resultBean.success) {
                    // The whole list is replaced on every response; no pages are merged here.
                    datas = JSON.parseArray(JSON.toJSONString(resultBean.data), MessageTypeModel.class);
                    adapter.setNewData(datas);
                    adapter.notifyDataSetChanged();
                } else {
                    showError(resultBean.msg);
                }
            }
        });


    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes datas directly, which matches the rows because the adapter was
        // given this same list.
        MessageTypeModel model = datas.get(position);
        Intent intent = new Intent(mContext, MessageListActivity.class);
        // type becomes the massageType filter of the list screen and name becomes its title.
        intent.putExtra(MessageListActivity.keyType, model.type);
        intent.putExtra(MessageListActivity.keyTitle, model.name);

        startActivity(intent);

    }

}
