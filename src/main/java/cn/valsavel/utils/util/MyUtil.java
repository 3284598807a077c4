package cn.valsavel.utils.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.valsavel.app.application.MyApplication;
import cn.valsavel.app.home.view.model.LERightsListAllModel;
import cn.valsavel.app.login.LoginActivity;
import cn.valsavel.app.model.LERightsListAllSubModel;
import cn.valsavel.app.web.BaseWebActivity;
import cn.valsavel.app.workshop.model.FunctionType;
import cn.valsavel.utils.db.VPFMDBManager;
import cn.valsavel.utils.dialog.listener.AlertListener;
import cn.valsavel.utils.http.header.GJNetworkHeader;
import cn.valsavel.utils.util.model.UserBean;
import cn.valsavel.utils.view.protocolview.LEProtocolPopView;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Set;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * App-wide helpers: the stored user, text formatting, alerts, and the jumps to login and to the
 * web detail pages.
 */
public class MyUtil {

    // 协议弹窗，显示中不再重复弹出
    private static AlertDialog protocolDialog;

    /**
     * The last stored user, or null when none is stored or the database is not open.
     */
    public static UserBean getUserBeanInDb() {
        DbManager db = MyApplication.getInstance().getDaoConfig();
        if (db == null) return null;
        try {
            return db.selector(UserBean.class).orderBy("id", true).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces every stored row of the object's class with this one, so only one user is kept.
     */
    public static void saveObjectToDb(Object object) {
        DbManager db = MyApplication.getInstance().getDaoConfig();
        if (db == null) return;
        try {
            db.delete(object.getClass());
            db.saveBindingId(object);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes all columns of an already stored object (matched by its id).
     */
    public static void updateObjectToDb(Object object) {
        DbManager db = MyApplication.getInstance().getDaoConfig();
        if (db == null) return;
        try {
            db.update(object);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * null gives "", anything else its text.
     */
    public static String getNoneNilString(Object object) {
        return object == null ? "" : String.valueOf(object);
    }

    /**
     * At most two decimals, trailing zeros dropped, e.g. 12.345 gives "12.35" and 3.0 gives "3".
     */
    public static String getNumber(double number) {
        return new DecimalFormat("0.##").format(number);
    }

    /**
     * e.g. [A, B] with "、" gives "A、B"; null gives "".
     */
    public static String joinArrayToString(List<String> list, String separator) {
        return list == null ? "" : TextUtils.join(separator, list);
    }

    /**
     * An absolute url is kept, a server path is put under URL_IMAGE_GLOBAL, and an empty one gives "".
     */
    public static String getImageUrlString(String path) {
        if (TextUtils.isEmpty(path)) return "";
        if (path.startsWith("http")) return path;
        return GJNetworkHeader.getInstance().URL_IMAGE_GLOBAL + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * The saved menu ids as a quoted SQL list for an IN clause, e.g. 'a','b'; "" when none is saved.
     */
    public static String getMenuString() {
        MyApplication app = MyApplication.getInstance();
        Set<String> set = app.menuSet;
        if (set == null) {
            set = app.getSharedPreferences("login", Context.MODE_PRIVATE).getStringSet("saveKeyMenu", null);
        }
        if (set == null) return "";
        StringBuilder sb = new StringBuilder();
        for (String id : set) {
            if (sb.length() > 0) sb.append(",");
            sb.append("'").append(id.replace("'", "''")).append("'");
        }
        return sb.toString();
    }

    /**
     * The form_type of the menu row with this app_type.
     */
    public static String getFormTypeString(int type) {
        return VPFMDBManager.getInstance().getModelWithType(type).form_type;
    }

    /**
     * The mipmap named by the icon of the menu row with this app_type; 0 when there is none.
     */
    public static int getHomeIcon(int type) {
        List<LERightsListAllModel> list = VPFMDBManager.getInstance().query(new String[]{"*"}, "app_type = ?", new String[]{String.valueOf(type)});
        String icon = list.isEmpty() ? null : list.get(0).icon;
        if (TextUtils.isEmpty(icon)) return 0;
        Context context = MyApplication.getInstance();
        return context.getResources().getIdentifier(icon, "mipmap", context.getPackageName());
    }

    public static String getTitleWithFunctionType(FunctionType type) {
        switch (type) {
            case LE_FUNCTION_TYPE_EVENT_EXCEPTION: return "事件异常";
            case LE_FUNCTION_TYPE_ALARM: return "报警";
            case LE_FUNCTION_TYPE_DEVICE_EXCEPTION: return "设备异常";
            case LE_FUNCTION_TYPE_DEVICE_MAINTAINANCE: return "设备保养";
            case LE_FUNCTION_TYPE_DEVICE_EXCHANGE: return "设备更换";
            case LE_FUNCTION_TYPE_CRAFT_LIST: return "生产工艺";
            case LE_FUNCTION_TYPE_ITEM_LIST: return "生产事项";
            case LE_FUNCTION_TYPE_DATA_EXCEPTION: return "数据异常";
            case LE_FUNCTION_TYPE_CHECK_TASK_EXCEPTION: return "巡检异常";
            default: return "";
        }
    }

    public static PackageInfo getAppVersionInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getAppVersionName(Context context) {
        return getAppVersionInfo(context).versionName;
    }

    /**
     * Status bar height in px, 0 when the system does not define it.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * "确定" runs the listener; a cancel button shows only when cancelText is given.
     */
    public static void showAlert(Context context, String title, String message, DialogInterface.OnClickListener listener, String cancelText) {
        showAlert(context, title, message, listener, "确定", null, cancelText);
    }

    public static void showAlert(Context context, String title, String message, DialogInterface.OnClickListener okListener, String okText,
                                 DialogInterface.OnClickListener cancelListener, String cancelText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, okListener);
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, cancelListener);
        }
        builder.show();
    }

    /**
     * A confirm alert: "确定" calls the listener, "取消" only closes.
     */
    public static void showSyjAlert(Context context, String message, final AlertListener listener) {
        showAlert(context, "提示", message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.didClick();
            }
        }, "取消");
    }

    public static void showTip(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the consent popup until it has been agreed to (flag "protocolPop" = 1).
     */
    public static void showProtocolPopView(Context context) {
        if (context.getSharedPreferences("protocolPop", Context.MODE_PRIVATE).getInt("protocolPop", 0) == 1) return;
        // Only a dialog still showing on this same screen counts: one left by a closed screen does not.
        if (protocolDialog != null && protocolDialog.isShowing() && protocolDialog.getOwnerActivity() == context) return;
        LEProtocolPopView popView = new LEProtocolPopView(context);
        protocolDialog = new AlertDialog.Builder(context).setView(popView).setCancelable(false).create();
        if (context instanceof Activity) protocolDialog.setOwnerActivity((Activity) context);
        protocolDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                protocolDialog = null;
            }
        });
        popView.setPopDialog(protocolDialog);
        protocolDialog.show();
    }

    /**
     * Marks the stored user logged out and opens the login screen with the given type (403: expired
     * alert; 400 and above: go back after login).
     */
    public static void jumpToLogin(Context context, int type) {
        MyApplication.getInstance().setLogin(false);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("type", type);
        start(context, intent);
    }

    public static void tokenExpired(Context context) {
        jumpToLogin(context, 403);
    }

    public static void tokenInvalid(Context context) {
        jumpToLogin(context, 403);
    }

    /**
     * Opens the web form of a menu type; oid null starts a new one.
     */
    public static void jumpToDetailWithType(Context context, int type, String formType, String oid, int optype) {
        jumpToDetailWithType(context, type, formType, oid, null, optype);
    }

    public static void jumpToDetailWithType(Context context, int type, String formType, String oid, String zid, int optype) {
        Intent intent = new Intent(context, BaseWebActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("formType", formType);
        intent.putExtra("oid", oid);
        intent.putExtra("zid", zid);
        intent.putExtra("optype", optype);
        start(context, intent);
    }

    /**
     * Opens the web page of an approval (OA) flow record.
     */
    public static void jumpToOADetail(Context context, int type, String formType, String oid, String nid, int optype, String status, String uid) {
        Intent intent = new Intent(context, BaseWebActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("formType", formType);
        intent.putExtra("oid", oid);
        intent.putExtra("nid", nid);
        intent.putExtra("optype", optype);
        intent.putExtra("status", status);
        intent.putExtra("uid", uid);
        start(context, intent);
    }

    /**
     * A row of a list of the given type: news rows open as news, others as the record's form (view).
     */
    public static void jumpToRightsDetail(Context context, int type, LERightsListAllSubModel model) {
        LERightsListAllModel appModel = VPFMDBManager.getInstance().getModelWithType(type);
        if ("news".equals(appModel.category)) {
            model.appType = 10;
            jumpToNewsDetail(context, model);
        } else {
            MyApplication.getInstance().passModel = model;
            jumpToDetailWithType(context, type, appModel.form_type, model.id, 2);
        }
    }

    /**
     * The page reads the model from MyApplication.passModel, under the model's appType.
     */
    public static void jumpToNewsDetail(Context context, LERightsListAllSubModel model) {
        MyApplication.getInstance().passModel = model;
        Intent intent = new Intent(context, BaseWebActivity.class);
        intent.putExtra("type", model.appType);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
