package cn.valsavel.app.web.model;

import android.content.Context;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads every non-null URL in place of the WebView: it is only logged and never navigated to.
 */
public class MyWebViewClient extends WebViewClient {

    private Context mContext;

    public MyWebViewClient(Context ctx) {
        mContext = ctx;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Returning true cancels the load, so links inside a page never open.
        if (url != null) {

            Log.i("gj_app", url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // JavaScript is switched on only once a page has finished loading.
        WebSettings webSettings = view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        super.onPageFinished(view, url);
    }

}
