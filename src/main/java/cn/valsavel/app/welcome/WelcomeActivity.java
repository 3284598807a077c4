package cn.valsavel.app.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.valsavel.app.R;
import cn.valsavel.app.application.MyApplication;
import cn.valsavel.app.login.LoginActivity;
import cn.valsavel.app.tabbar.MainActivity;
import cn.valsavel.utils.baseactivity.GJBaseActivity;

import com.jaeger.library.StatusBarUtil;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_welcome)
public class WelcomeActivity extends GJBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);

        // Keeps the welcome screen up for one second off the main thread, then leaves it unless it
        // was closed meanwhile.
        new Thread(){
            @Override
            public void run() {
                try {
                    sleep(1000);
                    // Back pressed during the delay has already left the app.
                    if (!isFinishing()) {
                        goHome(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void goHome(View view){
        // The login flag chooses the next screen. finish() removes the welcome screen so Back
        // cannot return to it.
        if (MyApplication.getInstance().isLogin) {
            startActivity(new Intent(mContext, MainActivity.class));
        }else {
            startActivity(new Intent(mContext, LoginActivity.class));
        }
        finish();
    }
}
