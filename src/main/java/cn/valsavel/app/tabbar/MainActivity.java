package cn.valsavel.app.tabbar;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import cn.valsavel.app.R;
import cn.valsavel.app.application.MyApplication;
import cn.valsavel.app.contacts.ContactsFragment;
import cn.valsavel.app.login.LoginActivity;
import cn.valsavel.app.messages.MessagesHomeFragment;
import cn.valsavel.app.messages.model.MessageTypeModel;
import cn.valsavel.app.workshop.WorkshopHomeFragment;
import cn.valsavel.utils.http.HttpUtil;
import cn.valsavel.utils.http.MyHttpListener;
import cn.valsavel.utils.http.entity.ResultBean;
import cn.valsavel.utils.http.header.GJNetworkHeader;
import cn.valsavel.utils.update.AppUpgrade;
import cn.valsavel.utils.update.AppUpgradeListener;
import cn.valsavel.utils.util.MyUtil;
import cn.valsavel.utils.util.PermissionsChecker;

import com.alibaba.fastjson.JSON;
import com.hjm.bottomtabbar.BottomTabBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import q.rorbin.badgeview.QBadgeView;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

public class MainActivity extends FragmentActivity {

    static final String[] PERMISSIONS = {Manifest.permission.CAMERA};
    private Runnable mRunnable;
    HttpUtil mHttpUtil;
    private Context mContext;
    private BottomTabBar bottomTabBar;
    private QBadgeView badgeView;
    private PermissionsChecker mPermissionsChecker;
    private long mExitTime;
    private LogoutReceiver receiver;
    private int REQUEST_CODE_SCAN = 999;


    private String url_check;
    private AppUpgradeListener errorListener;

    private int jumpIndex,badge;

    private static final int REQUEST_INSTALL = 124;
    private int currentIndex;
    private int b1,b2;
    private Handler mHandler = new Handler();
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        mHttpUtil = HttpUtil.getInstance(mContext);
        mPermissionsChecker = new PermissionsChecker(mContext);

        bottomTabBar =  findViewById(R.id.mb);
        bottomTabBar.init(getSupportFragmentManager())
                .setFontSize(10)
                .setImgSize(23,23)
                .setChangeColor(getResources().getColor(R.color.colorPrimary),getResources().getColor(R.color.color808080))
                .addTabItem("消息",R.mipmap.icon_tab_msg_sel,R.mipmap.icon_tab_msg_nor, MessagesHomeFragment.class)
                .addTabItem("工作台",R.mipmap.icon_tab_workshop_sel,R.mipmap.icon_tab_workshop_nor, WorkshopHomeFragment.class)
                .addTabItem("通讯录",R.mipmap.icon_tab_contacts_sel,R.mipmap.icon_tab_contacts_nor, ContactsFragment.class)
                .isShowDivider(true)  // 是否显示上方的分割线
                .setOnTabChangeListener(new BottomTabBar.OnTabChangeListener() {
                    @Override
                    public void onTabChange(int position, String name, View view) {
                        Log.i("gj_app","position = " + position);
                    }
                });

        // Index 1 is the second tab added, "工作台", so the screen opens there.
        bottomTabBar.setCurrentTab(1);

        // Registered here and unregistered in onDestroy, so the two must stay paired. Not exported:
        // only the app's own broadcasts reach it.
        receiver = new LogoutReceiver();
        IntentFilter filter = new IntentFilter("log_out_action");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver,filter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver,filter);
        }

        badgeView = new QBadgeView(mContext);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Screen width in dp, split over the 3 tabs, then a quarter of one tab, e.g. 1080 px at
        // density 3 gives 360 / 3 / 4 = 30 dp.
        float dx = dm.widthPixels/dm.density/3/4;

        // The badge sits on the whole tab bar; true makes dx a dp value.
        badgeView.bindTarget(bottomTabBar.getTabBar())
                .setShowShadow(false)
                .setGravityOffset(dx,0,true);

        badge = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writeExternalStoragePermissionCheck = mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int cameraPermissionCheck = mContext.checkSelfPermission(Manifest.permission.CAMERA);
            List<String> permissions = new ArrayList<>();
            if (writeExternalStoragePermissionCheck != PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (cameraPermissionCheck != PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            // Uses request code 1, which onRequestPermissionsResult does not act on.
            if (!permissions.isEmpty()) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA}, 1);
            }
        }

        // Starts the badge poll at once; MyRunnable then reposts itself every 10 s.
        if(mRunnable == null){
            mRunnable = new MyRunnable();
            mHandler.postDelayed(mRunnable,0);
        }

        checkInstallUNKONW(null);
    }

    // The badge is the total of the unread counts that MessagesHomeFragment shows per type.
    private void getNeedDealBadge(){
        mHttpUtil.get("business/api-a/sysMassage/typeList", new HashMap<>(), new MyHttpListener(mContext, false) {
            @Override
            public void onRes(ResultBean resultBean) {
                if (resultBean.success) {
                    int total = 0;
                    for (MessageTypeModel model : JSON.parseArray(JSON.toJSONString(resultBean.data), MessageTypeModel.class)) {
                        total += model.value;
                    }
                    setBadge(total);
                }
            }
        });
    }
    private class MyRunnable implements Runnable{
        @Override
        public void run() {

			getNeedDealBadge();
            // The loop ends only when removeCallbacks runs in onStop or onDestroy.
            mHandler.postDelayed(this,10000);
        }
    }
    public int getBadge(){
        return badge;
    }
    /**
     * Keeps the tab badge and the launcher icon count showing the same number.
     */
    public void setBadge(int badge){
        this.badge = badge;
        badgeView.setBadgeNumber(badge);
        ShortcutBadger.applyCount(mContext,badge);
    }


    public class LogoutReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // "TYPE2" reads its extra and drops it, "broadcast_log_out" clears the login flag,
            // opens LoginActivity and finishes this screen, and any other type, or none, is ignored.
            String type = intent.getStringExtra("type");
            switch (type == null ? "" : type){
                case "TYPE2" :
                    intent.getStringExtra("testString");
                    break;
                case "broadcast_log_out":
                    Log.i("gj_app","log out broadcast");
                    MyApplication.getInstance().setLogin(false);
                    startActivity(new Intent(mContext, LoginActivity.class));
                    finish();
                    break;
                default:break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyUtil.showProtocolPopView(mContext);

        // Restarts the polling that onStop removed.
        if(null != mRunnable){
            mHandler.postDelayed(mRunnable,0);
        }
        // Loads factory info only once per application state, keyed by the stored user's remark.
        if(MyApplication.getInstance().factoryModel == null){
            MyApplication.getInstance().getFactoryInfo(mContext,MyUtil.getUserBeanInDb().remark);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHandler.removeCallbacks(mRunnable);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Double back to exit: a second press within 2000 ms exits, otherwise a toast shows
            // and the window restarts. Returning true consumes the key, so the default back
            // handling never runs.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                MyApplication.getInstance().exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        mHandler.removeCallbacks(mRunnable);
        // A null mRunnable makes onResume skip reposting.
        mRunnable = null;
    }

    /**
     * The listener is kept for checkUpdate. On API 26+ without the install-unknown-apps
     * permission, the user is sent to settings first. The update check then resumes in
     * onActivityResult.
     */
    public void checkInstallUNKONW(final AppUpgradeListener listener){
        errorListener = listener;
        if (Build.VERSION.SDK_INT >= 26) {
            //先获取是否有安装未知来源应用的权限
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {
                MyUtil.showAlert(mContext,"提示","自动更新功能需要打开未知来源权限，请去设置中开启权限",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                //此方法需要API>=26才能使用
                                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, REQUEST_INSTALL);
                            }
                        },"确定",null,"取消");
            }else{//直接更新
                checkUpdate();
            }
        }else {//直接更新
            checkUpdate();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //允许权限，有调起安装
        if(requestCode == REQUEST_INSTALL){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                checkUpdate();
            }else {
                //注意这个是8.0新API
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, REQUEST_INSTALL);
                }
            }
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Runs the check whatever resultCode the settings screen returned.
            case REQUEST_INSTALL://申请未知应用来源的回调
                checkUpdate();
                break;
            default:
                break;
        }
    }


    private void checkUpdate(){
        // Endpoint path appended to the configured upgrade base URL.
        url_check = GJNetworkHeader.getInstance().URL_APP_UPGRADE + "/app/upgrade/getLatestAppVersion";
        // setContext must come before check so the check uses this URL.
        AppUpgrade.getInstance().setContext(mContext,url_check);
        AppUpgrade.getInstance().check(true, 998, errorListener);
    }
}
