/*
 * Keeps one process-wide instance that, at launch, opens the local database, makes sure a default
 * server exists, restores the login flag and starts push and FlutterBoost. After launch it holds
 * session state such as the factory, menu, department and rights, which other screens read and
 * write through getInstance(). init() installs the crash handler and records every live activity
 * so that exit() can finish them all before it ends the process. getFactoryInfo loads the chosen
 * factory asynchronously and reports only through a FactoryChangeEvent on the default EventBus, so
 * listeners should read factoryModel only after that event arrives.
 */
package cn.valsavel.app.application;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import cn.valsavel.app.flutterboost.MyFlutterBoostDelegate;
import cn.valsavel.app.model.FactoryChangeEvent;
import cn.valsavel.app.model.LEDepartmentModel;
import cn.valsavel.app.model.LERightsListAllSubModel;
import cn.valsavel.app.workshop.model.GeneralCellModel;
import cn.valsavel.utils.baseactivity.SimpleActivityLifecycleCallbacks;
import cn.valsavel.utils.db.VPFMDBManager;
import cn.valsavel.utils.db.model.ServerModel;
import cn.valsavel.utils.http.HttpUtil;
import cn.valsavel.utils.http.MyHttpListener;
import cn.valsavel.utils.http.entity.ResultBean;
import cn.valsavel.utils.http.header.GJNetworkHeader;
import cn.valsavel.utils.util.CrashHandler;
import cn.valsavel.utils.util.MyUtil;
import cn.valsavel.utils.util.model.UserBean;
import cn.valsavel.utils.view.factoryselectview.FactoryModel;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.base.BmfMapApplication;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.ListenerRemover;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class MyApplication extends BmfMapApplication {

    /**
     * Null until onCreate runs, so static callers that run before the Application is created get
     * null.
     */
    private static MyApplication instance;

    private DbManager db;//数据库
    public boolean isLogin;
    public FactoryModel factoryModel;    //工厂信息
    public ServerModel serverModel;    //服务器信息表
    public Set<String> menuSet;
    public Map<Integer, String> formMap;
    public LEDepartmentModel departmentModel;
    public LERightsListAllSubModel passModel;
    public GeneralCellModel cellModel;
    public ListenerRemover eventListener;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup so that code reached from init() and the later steps can
        // already use getInstance().
        instance = this;
        // xUtils must be initialised here because x.getDb below takes its database manager from
        // this same setup.
        x.Ext.init(this);
        x.Ext.setDebug(true);
        init();

        //数据库
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("sltr")
                .setDbVersion(1)
                .setAllowTransaction(true);
        // On DbException the trace is only printed and db stays null, so getDaoConfig() then
        // returns null.
        try {
            db = x.getDb(daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }

        //服务器信息
        serverModel = VPFMDBManager.getInstance().getDefaultServerInfo();
        // Each pass marks the server with code WUPRO as the default and reads it back; the loop
        // ends only once a non-null default is returned.
        while (serverModel == null) {
            VPFMDBManager.getInstance().setDefaultServerWithCode("WUPRO");
            serverModel = VPFMDBManager.getInstance().getDefaultServerInfo();
        }
        // The network header gets the server info before any request can be built from it.
        GJNetworkHeader.getInstance().setServerInfo(serverModel);

        //判断登录情况
        UserBean user = MyUtil.getUserBeanInDb();
        // A missing stored user, or one whose isLogin is false, leaves isLogin false.
        if (user != null && user.isLogin) {
            setLogin(true);
        }

        //JPUsh
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        Log.d("JPushInterface", "接收Registration Id : " + JPushInterface.getRegistrationID(this));    //打印registrionId

        //开启FlutterBoost
        FlutterBoost.instance().setup(this, new MyFlutterBoostDelegate(), engine -> {
        });
    }

    public DbManager getDaoConfig() {
        return db;
    }

    /**
     * Only logout is saved: false clears the flag on the stored user and writes it back, while
     * true changes only this in-memory field.
     */
    public void setLogin(boolean isLogin) {
        Log.i("gj_app", "set login state");
        this.isLogin = isLogin;

        if (!isLogin) {
            UserBean user = MyUtil.getUserBeanInDb();
            if (user != null) {
                user.isLogin = isLogin;
                MyUtil.updateObjectToDb(user);
            }
        }
    }

    private List<Activity> activityList;

    /**
     * The list is synchronized because lifecycle callbacks and exit() both change it.
     */
    private void init() {
        //设置异常捕获
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
        activityList = Collections.synchronizedList(new ArrayList<Activity>());

        this.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                Log.i(activity.getLocalClassName(), " is created");
                activityList.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                activityList.remove(activity);
                Log.i("as", " is destroyed");
            }
        });

        initBaiDuMap();
    }

    private void initBaiDuMap() {
    }

    /**
     * Saves menuSet under key saveKeyMenu in the private "login" preferences; apply() writes to
     * disk asynchronously.
     */
    public void saveMenu() {
        SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        sp.edit().putStringSet("saveKeyMenu", menuSet).apply();
    }

    /**
     * Finishes each tracked activity and removes it through the iterator, then ends the process
     * with status 0.
     */
    public void exit() {
        Iterator<Activity> it = activityList.iterator();
        Log.i("remain count", "" + activityList.size());
        while (it.hasNext()) {
            Activity item = it.next();
            item.finish();
            it.remove();
            Log.i("finish activity", item.getClass().getSimpleName());
        }
        activityList.clear();

        System.exit(0);
    }


    //网络请求获取工厂列表

    public void getFactoryInfo(Context context, String fid) {
        HttpUtil mHttpUtil = HttpUtil.getInstance(context);

        // The value -9999 selects the all-factories request; any other fid fetches that single
        // factory.
        if ("-9999".equals(fid)) {
            mHttpUtil.get("business/api-a/factoryBase/all", new HashMap<>(), new MyHttpListener(context, false) {
                @Override
                public void onRes(ResultBean r) {
                    if (r.success) {
                        // r.data is untyped, so it is turned back into JSON and parsed as a
                        // FactoryModel list; a null result becomes an empty list.
                        List<FactoryModel> factoryModelList = JSON.parseArray(JSON.toJSONString(r.data), FactoryModel.class);
                        if (factoryModelList == null) {
                            factoryModelList = new ArrayList<>();
                        }
                        // A made-up entry "总厂区" with an empty id goes in at index 0, so it becomes
                        // the selected factory.
                        FactoryModel wholeSite = new FactoryModel();
                        wholeSite.name = "总厂区";
                        wholeSite.id = "";
                        factoryModelList.add(0, wholeSite);

                        if (factoryModelList.size() > 0) {
                            factoryModel = factoryModelList.get(0);
                            EventBus.getDefault().post(new FactoryChangeEvent(true));
                        } else {
                            EventBus.getDefault().post(new FactoryChangeEvent(false));
                        }
                    } else {
                        EventBus.getDefault().post(new FactoryChangeEvent(false));
                    }
                }
            });
        } else {
            mHttpUtil.get("business/api-a/factoryBase/" + fid, new HashMap<>(), new MyHttpListener(context, false) {
                @Override
                public void onRes(ResultBean r) {
                    if (r.success) {
                        // Replaces factoryModel with the single parsed factory before posting a
                        // success event.
                        factoryModel = JSON.parseObject(JSON.toJSONString(r.data), FactoryModel.class);
                        EventBus.getDefault().post(new FactoryChangeEvent(true));
                    } else {
                        EventBus.getDefault().post(new FactoryChangeEvent(false));
                    }
                }
            });
        }
    }
}
