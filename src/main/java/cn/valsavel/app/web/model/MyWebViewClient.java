package cn.valsavel.app.web.model;

import android.content.Context;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads every non-null URL itself in the same WebView, after logging it.
 */
public class MyWebViewClient extends WebViewClient {

    private Context mContext;

    public MyWebViewClient(Context ctx) {
        mContext = ctx;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Returning true cancels the system's handling; the link opens in this WebView instead.
        if (url != null) {

            Log.i("gj_app", url);
            view.loadUrl(url);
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
