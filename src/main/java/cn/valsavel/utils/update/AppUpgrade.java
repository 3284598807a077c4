package cn.valsavel.utils.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.valsavel.utils.http.HttpUtil;
import cn.valsavel.utils.http.MyHttpListener;
import cn.valsavel.utils.http.entity.ResultBean;
import cn.valsavel.utils.util.MyUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

/**
 * Asks the server for the latest app version and offers a newer one in an alert. The reply data
 * is {versionCode, versionName, content, downloadUrl}; accepting opens downloadUrl.
 */
public class AppUpgrade {

    private static final AppUpgrade instance = new AppUpgrade();
    private Context mContext;
    private String mUrl;

    private AppUpgrade() {
    }

    public static AppUpgrade getInstance() {
        return instance;
    }

    /**
     * The context shows the alert (an activity); url is the full check url.
     */
    public void setContext(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    /**
     * showHud shows the spinner during the check; requestCode is the request code of the download
     * page when the context is an activity. listener may be null.
     */
    public void check(boolean showHud, int requestCode, AppUpgradeListener listener) {
        Context context = mContext;
        HttpUtil.getInstance(context).get(mUrl, new HashMap<>(), new MyHttpListener(context, showHud) {
            @Override
            public void onRes(ResultBean resultBean) {
                if (!resultBean.success) {
                    if (listener != null) {
                        listener.onError(MyUtil.getNoneNilString(resultBean.msg));
                    }
                    return;
                }
                // No data means the server has no released version.
                JSONObject latest = JSON.parseObject(JSON.toJSONString(resultBean.data));
                long current = MyUtil.getAppVersionInfo(context).versionCode;
                if (latest == null || latest.getIntValue("versionCode") <= current) {
                    return;
                }
                String downloadUrl = latest.getString("downloadUrl");
                new AlertDialog.Builder(context)
                        .setTitle("发现新版本 " + MyUtil.getNoneNilString(latest.getString("versionName")))
                        .setMessage(MyUtil.getNoneNilString(latest.getString("content")))
                        .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                                if (context instanceof Activity) {
                                    ((Activity) context).startActivityForResult(intent, requestCode);
                                } else {
                                    context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                            }
                        })
                        .setNegativeButton("以后再说", null)
                        .show();
            }
        });
    }
}
