/*
 * Profile tab fragment. After xUtils injects its views, it moves the title below the status bar
 * and fetches the current user's info with a GET. It then fills a sectioned RecyclerView with rows
 * for name, phone and app version. The HTTP callback parses the response into userDrsBeans and
 * userBean, then calls displayUserInfo, which builds a new list and adapter each time it runs.
 * Click handlers bound by @Event show a confirmation and then send a logout broadcast, or open
 * ResetPasswordActivity.
 */
package cn.valsavel.app.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.R;
import cn.valsavel.app.my.adapter.SectionAdapter;
import cn.valsavel.app.my.model.BaseUserInfo;
import cn.valsavel.app.my.model.MyHomeSectionModel;
import cn.valsavel.utils.baseactivity.BaseFragment;
import cn.valsavel.utils.http.MyHttpListener;
import cn.valsavel.utils.http.entity.ResultBean;
import cn.valsavel.utils.util.MyUtil;
import cn.valsavel.utils.util.model.UserBean;
import cn.valsavel.utils.util.model.UserDrsBean;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_my_home)
public class MyHomeFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener{

    @ViewInject(R.id.top_layout)
    private RelativeLayout top_layout;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.name_tv)
    private TextView name_tv;
    @ViewInject(R.id.role_tv)
    private TextView role_tv;
    @ViewInject(R.id.company_tv)
    private TextView company_tv;

    @ViewInject(R.id.list_lv)
    private RecyclerView list_lv;


    /**
     * Rows for the adapter, built in displayUserInfo; null until the user info request succeeds.
     */
    private List<MyHomeSectionModel> list;
    private SectionAdapter listAdapter;

    /**
     * Both are filled only by a successful user info response. userDrsBeans holds every userDrs
     * entry, and userBean holds the top-level map merged with the first entry.
     */
    private UserBean userBean;
    private List<UserDrsBean> userDrsBeans;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Returns the view that xUtils inflated and injected, so the annotated fields are bound
        // before onActivityCreated reads title_tv.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((RelativeLayout.LayoutParams)title_tv.getLayoutParams()).topMargin = MyUtil.getStatusBarHeight(mContext);

        // The line above adds the status bar height to title_tv's top margin so the title is not
        // drawn under the bar. The cast requires title_tv to sit in a RelativeLayout.
        getUserInfo();

    }


    private void getUserInfo(){

        // The user id comes from the stored user bean returned by MyUtil.getUserBeanInDb, so a
        // user must already be saved locally.
        String url="s/user/info/"+ MyUtil.getUserBeanInDb().userId;

        // Empty params for a plain GET. When success is false, nothing is shown and the list stays
        // unset.
        mHttpUtil.get(url, new HashMap<>(), new MyHttpListener(mContext,false) {
            @Override
            public void onRes(ResultBean resultBean) {
                if(resultBean.success){

                    // Requires data to be a map whose userDrs entry is a non-empty list of maps.
                    Map resultMap=(Map)resultBean.data;

                    List<Map> userDrsList=(List<Map>)resultMap.get("userDrs");

                    // fastjson round trip: the raw maps are written to a JSON string and read back
                    // as UserDrsBean objects.
                    userDrsBeans= JSON.parseArray(JSON.toJSONString(userDrsList),UserDrsBean.class);


                    //user信息
                    resultMap.putAll(userDrsList.get(0));
                    // Just above, the first userDrs entry's keys were copied over the top-level
                    // map, and the entry wins on duplicate keys. For example, if both maps have
                    // fullName, the entry's value is used. id is removed after that merge, so
                    // neither the user's id nor the entry's id reaches UserBean.
                    resultMap.remove("id");
                    // The same JSON round trip as above, this time mapping the merged map onto
                    // UserBean.
                    userBean = JSON.parseObject(JSON.toJSONString(resultMap), UserBean.class);

                    // Must come after userBean is assigned, because displayUserInfo reads it.
                    displayUserInfo();


                }
            }
        });
    }



    private void displayUserInfo(){
        name_tv.setText(userBean.fullName);

        // The five rows alternate between items and empty-titled headers. Positions are 0 for
        // name, 1 for a header, 2 for phone, 3 for a header and 4 for version.
        list = new ArrayList<>();
        list.add(new MyHomeSectionModel(new BaseUserInfo("姓名", MyUtil.getNoneNilString(userBean.fullName))));
        list.add(new MyHomeSectionModel(true, ""));
        list.add(new MyHomeSectionModel(new BaseUserInfo("手机号码", MyUtil.getNoneNilString(userBean.phone))));
        list.add(new MyHomeSectionModel(true, ""));
        list.add(new MyHomeSectionModel(new BaseUserInfo("当前版本", MyUtil.getAppVersionName(mContext))));

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        list_lv.setLayoutManager(manager);
        listAdapter = new SectionAdapter(R.layout.item_my_home_list, R.layout.item_header_my_home_list, list);
        list_lv.setAdapter(listAdapter);
        // Headers are entries in the list too, so a tap on the phone row reports position 2.
        listAdapter.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // Only logs the tapped position; no row opens anything.
        Log.i("gj_app", "position = " + position);

    }


    /**
     * xUtils binds this private method to the logout button's click, so nothing calls it directly.
     */
    @Event(R.id.logout_btn)
    private void logout(View view){
        // The broadcast is sent only from the dialog's listener, so nothing happens until the user
        // confirms; the last argument is the cancel label.
        MyUtil.showAlert(mContext, "提示", "是否确定退出登录？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The fragment does not sign out by itself. It sends the log_out_action broadcast
                // with a type extra, and whatever is registered for that action acts on it.
                Intent intent = new Intent("log_out_action");
                intent.putExtra("type", "broadcast_log_out");
                mContext.sendBroadcast(intent);
            }
        }, "取消");
    }

    @Event(R.id.reset_password_btn)
    private void resetPassword(View view){

        // Opens the password form as a new activity on top of the current one.
        startActivity(new Intent(mContext, ResetPasswordActivity.class));

    }
}
