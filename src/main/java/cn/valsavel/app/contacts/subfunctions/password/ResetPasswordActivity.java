/*
 * Screen for changing the signed-in user's password, with its layout, fields and submit click
 * wired through xUtils annotations. submit hides the keyboard, then checks the old, new and
 * confirmation fields in that order and stops at the first empty one, using that field's hint as
 * the error. It then requires the two new entries to match and sends the old and new password in a
 * PUT request. On success it shows a message, jumps to login and finishes; on failure it shows the
 * server's message.
 */
package cn.valsavel.app.contacts.subfunctions.password;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

import cn.valsavel.app.R;
import cn.valsavel.utils.baseactivity.GJBaseActivity;
import cn.valsavel.utils.http.MyHttpListener;
import cn.valsavel.utils.http.entity.ResultBean;
import cn.valsavel.utils.util.MyUtil;

import com.blankj.utilcode.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改密码
 */
@ContentView(R.layout.activity_reset_password)
public class ResetPasswordActivity extends GJBaseActivity {

    /**
     * These fields are filled by view injection from the layout ids in the annotations.
     */
    @ViewInject(R.id.old_password_et)
    private EditText old_password_et;

    @ViewInject(R.id.new_password_et)
    private EditText new_password_et;

    @ViewInject(R.id.new_password_confirm_et)
    private EditText new_password_confirm_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 点击 提交
     */
    @Event(R.id.submit_btn)
    private void submit(View view) {

        // The keyboard is dismissed before any check, so it is hidden even when validation fails.
        hideKeyboard();

        // Input is trimmed, so whitespace-only input counts as empty and surrounding spaces are
        // never sent as part of a password.
        String old_password = old_password_et.getText().toString().trim();
        if (StringUtils.isEmpty(old_password)) {
            // The field's hint text doubles as the error message, so changing the hint wording
            // changes this prompt too.
            showError(old_password_et.getHint().toString());
            return;
        }

        String new_password = new_password_et.getText().toString().trim();
        if (StringUtils.isEmpty(new_password)) {
            showError(new_password_et.getHint().toString());
            return;
        }

        String new_password_confirm = new_password_confirm_et.getText().toString().trim();
        if (StringUtils.isEmpty(new_password_confirm)) {
            showError(new_password_confirm_et.getHint().toString());
            return;
        }

        // The comparison uses the trimmed values, so "abc " and "abc" count as the same password.
        if (!new_password.equals(new_password_confirm)) {
            showError("新密码两次输入不一致，请重新输入");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("oldPassword", old_password);
        map.put("newPassword", new_password);

        // The old and new passwords go to the server as the request map, and the result returns
        // through onRes.
        mHttpUtil.put("s/user/updatePassword", map, new MyHttpListener(mContext, true) {
            @Override
            public void onRes(ResultBean result) {

                if (result.success) {
                    showSuccess("修改成功，请重新登录");
                    //退出当前账号
                    MyUtil.jumpToLogin(mContext, 400);
                    // finish closes this screen after the login jump has been started.
                    finish();
                } else {
                    // The failure text comes from the server response, not from this screen.
                    showError(result.msg);
                }

            }
        });

    }


    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        ScrollView scroll_view = findViewById(R.id.scroll_view);
        // Clearing focus from the scroll view takes focus away from the fields inside it, and its
        // window token is then used to ask the input method manager to hide the keyboard.
        scroll_view.clearFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(scroll_view.getWindowToken(), 0);
    }
}
