package cn.valsavel.AAChartCoreLib.AAChartCreator;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.valsavel.AAChartCoreLib.AAOptionsModel.AAOptions;

import com.alibaba.fastjson.JSON;

/**
 * Draws a chart in the page assets/AAChartView.html, which takes the options as JSON.
 */
public class AAChartView extends WebView {
    private static final String PAGE = "file:///android_asset/AAChartView.html";
    /**
     * The options of the last draw, as handed to the page.
     */
    public String optionsJson;
    private boolean pageLoaded;

    public AAChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pageLoaded = true;
                drawOnPage();
            }
        });
    }

    /**
     * Keeps the options as JSON and draws them, loading the page first if it is not loaded yet.
     */
    public void aa_drawChartWithChartOptions(AAOptions options) {
        optionsJson = JSON.toJSONString(options);
        if (pageLoaded) {
            drawOnPage();
        } else if (getUrl() == null) {
            loadUrl(PAGE);
        }
    }

    private void drawOnPage() {
        if (optionsJson != null) {
            evaluateJavascript("aaDrawChart(" + optionsJson + ")", null);
        }
    }
}
