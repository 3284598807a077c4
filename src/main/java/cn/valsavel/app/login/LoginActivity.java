/*
 * Signs a user in with a username and password form. On success it stores the returned user, marks
 * the application logged in, loads factory info and registers the user id as a push alias. The
 * type intent extra decides both the startup alert and where the screen goes after success.
 * isSubmit blocks a second request while one is pending, and onNewIntent can refill the fields and
 * submit at once.
 */
package cn.valsavel.app.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.core.app.ActivityCompat;

import cn.valsavel.app.R;
import cn.valsavel.app.application.MyApplication;
import cn.valsavel.app.tabbar.MainActivity;
import cn.valsavel.jiguang.TagAliasOperatorHelper;
import cn.valsavel.utils.baseactivity.GJBaseActivity;
import cn.valsavel.utils.http.MyHttpListener;
import cn.valsavel.utils.http.entity.ResultBean;
import cn.valsavel.utils.util.MyUtil;
import cn.valsavel.utils.util.model.UserBean;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_login)
public class LoginActivity extends GJBaseActivity {

    @ViewInject(R.id.username_et)
    private EditText username_et;
    @ViewInject(R.id.password_et)
    private EditText password_et;

    /**
     * Set just before the request is sent and cleared when the response arrives.
     */
    private boolean isSubmit = false;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays 0, the field's initial value, when the extra is missing.
        type = getIntent().getIntExtra("type", type);

        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.colorWhite));

        // Only a type of exactly 403 shows this alert, while success handling treats every value
        // of 400 or more the same way.
        if(type==403){
            MyUtil.showAlert(mContext, "提示", "登录失效，请重新登录", null, null);
        }

        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        // Prefills the username saved by the last attempt; with nothing saved, null leaves the
        // field empty.
        username_et.setText(sp.getString("username", null));


        //动态权限申请，支持android6以上
        if (Build.VERSION.SDK_INT >= 23) {
            // Runtime checks exist only from API 23 on. The request below is made only when at
            // least one storage permission is missing.
            int ps = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int rs = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            List<String> permissions = new ArrayList<>();
            if (!(ps == PackageManager.PERMISSION_GRANTED)) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!(rs == PackageManager.PERMISSION_GRANTED)) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (!permissions.isEmpty()) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 1);
            }
        }
    }


    @Event(R.id.login_btn)
    private void goLogin(View view) {
        // The keyboard is hidden even when the tap is then ignored as a duplicate.
        hideKeyboard();

        if (isSubmit) {
            return;
        }

        String userName = username_et.getText().toString().trim();
        String password = password_et.getText().toString().trim();
        // An empty field shows its own hint as the error message and stops before any request.
        if (StringUtils.isEmpty(userName)) {
            showError(username_et.getHint().toString());
            return;
        }
        if (StringUtils.isEmpty(password)) {
            showError(password_et.getHint().toString());
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("username", userName);
        params.put("password", password);

        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        // The username is saved before the request, so it is prefilled next time even if login
        // fails.
        sp.edit().putString("username", userName).apply();

        isSubmit = true;

        mHttpUtil.login("auth/form", params, new MyHttpListener(mContext, true) {

            @Override
            public void onRes(ResultBean resultBean) {
                // Cleared on every response, success or not, so a failed attempt can be retried.
                isSubmit = false;
                if (resultBean.success) {
                    // Flattens the response into one map: token entries and the first userDrs
                    // entry are merged into the user map, with later puts overwriting equal keys.
                    // id is removed before a JSON round trip turns the map into a UserBean.
                    Map<String, Object> mapAll = (Map<String, Object>) resultBean.data;
                    Map<String, Object> mapUser = (Map<String, Object>) mapAll.get("user");
                    Map<String, Object> mapToken = (Map<String, Object>) mapAll.get("token");
                    List<Map<String, Object>> listDr = (List<Map<String, Object>>) mapUser.get("userDrs");
                    Map<String, Object> mapUserDr = listDr.get(0);
                    mapUser.putAll(mapToken);
                    mapUser.putAll(mapUserDr);
                    mapUser.remove("id");
                    UserBean user = JSON.parseObject(JSON.toJSONString(mapUser), UserBean.class);
                    user.isLogin = true;

                    MyUtil.saveObjectToDb(user);

                    MyApplication.getInstance().setLogin(true);

                    // user.remark is passed as the area for the factory lookup.
                    getFactoryInfo(user.remark);

                    //极光推送  alias
                    TagAliasOperatorHelper.TagAliasBean bean = new TagAliasOperatorHelper.TagAliasBean();
                    bean.action = TagAliasOperatorHelper.ACTION_SET;
                    bean.isAliasAction = true;
                    bean.alias = user.userId;
                    // The shared sequence counter is incremented first, so each alias request gets
                    // a new number.
                    TagAliasOperatorHelper.sequence++;
                    TagAliasOperatorHelper.getInstance().handleAction(mContext, TagAliasOperatorHelper.sequence, bean);


                    // A type of 400 or more returns to the previous screen. Otherwise MainActivity
                    // starts and this screen finishes, so back does not return to login.
                    if(type>=400){
                        back();
                    }else {
                        Intent intent = new Intent(mContext, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                } else {
                    showError(MyUtil.getNoneNilString(resultBean.msg));
                }
            }
        });

    }

    private void getFactoryInfo(String area) {
        MyApplication.getInstance().getFactoryInfo(mContext, area);
    }

    private void hideKeyboard() {
        // Clearing focus on the scroll view and hiding the input method with its window token
        // closes the keyboard, whichever field had focus.
        ScrollView scrollView = findViewById(R.id.scroll_view);
        scrollView.clearFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(scrollView.getWindowToken(), 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Fills both fields from the username and password extras and submits straight away;
        // goLogin never reads its view argument, so null is accepted.
        String u = intent.getStringExtra("username");
        String p = intent.getStringExtra("password");
        Log.i("gj_app", "u = " + u);
        username_et.setText(u);
        password_et.setText(p);
        goLogin(null);
    }
}
