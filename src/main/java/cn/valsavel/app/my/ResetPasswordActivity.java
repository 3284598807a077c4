/*
 * Password change screen. On submit it hides the keyboard, checks that all three trimmed fields
 * are filled and that the two new entries match, then sends the old and new passwords by PUT. Each
 * check stops at the first failure and shows that field's hint as the error. On success it shows a
 * message, calls MyUtil.jumpToLogin with 400 and finishes; otherwise it shows the server's msg.
 */
package cn.valsavel.app.my;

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

@ContentView(R.layout.activity_reset_password)
public class ResetPasswordActivity extends GJBaseActivity {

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


    @Event(R.id.submit_btn)
    private void submit(View view){

        // Runs first, so the keyboard is down for every error path as well as for success.
        hideKeyboard();

        // Trimming makes an all-spaces entry count as empty, and leading or trailing spaces are
        // never sent.
        String oldPassword = old_password_et.getText().toString().trim();
        if (StringUtils.isEmpty(oldPassword)){
            // The error text is the field's hint, so each field needs a hint set in the layout for
            // toString to work.
            showError(old_password_et.getHint().toString());
            return;
        }

        String newPassword = new_password_et.getText().toString().trim();
        if (StringUtils.isEmpty(newPassword)){
            showError(new_password_et.getHint().toString());
            return;
        }

        String newPasswordConfirm = new_password_confirm_et.getText().toString().trim();
        if (StringUtils.isEmpty(newPasswordConfirm)){
            showError(new_password_confirm_et.getHint().toString());
            return;
        }

        // The comparison uses the trimmed values, so "abc " and "abc" match. The confirmation
        // itself is never sent.
        if (!newPassword.equals(newPasswordConfirm)){

            showError("新密码两次输入不一致，请重新输入");
            return;

        }


        // Only the old and new passwords go to the server.
        Map<String, Object> params = new HashMap<>();
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);

        mHttpUtil.put("s/user/updatePassword", params, new MyHttpListener(mContext, true) {
            @Override
            public void onRes(ResultBean resultBean) {
                if (resultBean.success){

                    showSuccess("修改成功，请重新登录");
                    // The finish() after the login jump closes this form, so the back button
                    // cannot return to it.
                    MyUtil.jumpToLogin(mContext, 400);
                    finish();

                }else {
                    // The server's msg is shown as is. The fields stay filled, so the user can
                    // retry.
                    showError(resultBean.msg);
                }
            }
        });

    }


    /**
     * ScrollView is a ViewGroup, so clearFocus drops focus from whichever child holds it, such as
     * one of the text fields. The window token then tells the input method which window's keyboard
     * to hide.
     */
    private void hideKeyboard(){
        // Requires a view with id scroll_view in this layout.
        ScrollView scrollView = findViewById(R.id.scroll_view);
        scrollView.clearFocus();
        InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(scrollView.getWindowToken(), 0);
    }

}
