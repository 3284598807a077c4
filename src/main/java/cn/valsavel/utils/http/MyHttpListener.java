package cn.valsavel.utils.http;

import android.content.Context;

import cn.valsavel.utils.baseactivity.GJBaseActivity;
import cn.valsavel.utils.http.entity.ResultBean;

/**
 * Callback of one HttpUtil request. All calls come on the main thread. With showHud, a
 * GJBaseActivity context shows its spinner while the request runs.
 */
public abstract class MyHttpListener {

    final Context context;
    private final boolean showHud;

    public MyHttpListener(Context context, boolean showHud) {
        this.context = context;
        this.showHud = showHud;
    }

    /**
     * Gets the reply, or a failed ResultBean (success false, msg set) when there was none.
     */
    public abstract void onRes(ResultBean resultBean);

    void onStart() {
        if (showHud && context instanceof GJBaseActivity) {
            ((GJBaseActivity) context).showHud();
        }
    }

    void onFinish() {
        if (showHud && context instanceof GJBaseActivity) {
            ((GJBaseActivity) context).hideHud();
        }
    }
}
