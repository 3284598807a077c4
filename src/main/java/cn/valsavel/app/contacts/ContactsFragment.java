/*
 * Contacts tab with two segments: the organisation segment hides the refreshable list and the
 * common-contacts segment shows it. The main content is an H5 address book that the WebView loads
 * with the stored access token in its query string. The WebViewClient intercepts links that start
 * with gjapp and reads their query through getValueByName. For type 340 it looks up the user named
 * by oid and offers to dial their phone, and for type 403 it passes control to
 * MyUtil.tokenInvalid. Pull-to-refresh and load-more gestures forward to refresh() and loadMore().
 */
package cn.valsavel.app.contacts;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.R;
import cn.valsavel.mysegment.MySegmentListener;
import cn.valsavel.mysegment.MySegmentView;
import cn.valsavel.utils.baseactivity.BaseFragment;
import cn.valsavel.utils.http.MyHttpListener;
import cn.valsavel.utils.http.entity.ResultBean;
import cn.valsavel.utils.http.header.GJNetworkHeader;
import cn.valsavel.utils.util.MyUtil;

import com.blankj.utilcode.util.StringUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_contacts)
public class ContactsFragment extends BaseFragment {
    @ViewInject(R.id.segment)
    private MySegmentView segment;
    @ViewInject(R.id.list_lv)
    private RecyclerView list_lv;
    @ViewInject(R.id.refresh_layout)
    private RefreshLayout refresh_layout;
    @ViewInject(R.id.web_view)
    private WebView web_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The xUtils injector inflates the @ContentView layout and fills the @ViewInject fields;
        // until it returns those fields are null, and onActivityCreated depends on them.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        List<String> titles = new ArrayList<>();
        titles.add("组织机构");
        titles.add("常用联系人");

        segment.addButtonWithTitles(titles);
        // Index 0 (organisation) hides the refresh layout and any other index shows it.
        segment.setOnSegmentChangedListener(new MySegmentListener() {
            @Override
            public void onSegmentChanged(int selectedIndex) {
                if(selectedIndex == 0){
                    refresh_layout.getLayout().setVisibility(View.GONE);
                }else{
                    refresh_layout.getLayout().setVisibility(View.VISIBLE);
                }
            }
        });
        segment.setSelectedIndex(0);

        refresh_layout.setRefreshHeader(new ClassicsHeader(mContext));//传入header
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        // Load-more is disabled, so the footer and the load-more listener below do nothing unless
        // it is enabled again.
        refresh_layout.setEnableLoadMore(false);
        refresh_layout.setRefreshFooter(new ClassicsFooter(mContext));//传入footer
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Log.i("gj_app", "should load url = " + url);

                // Returning true for a null url stops the WebView from trying to load it.
                if (url == null) {
                    return true;
                }

                // Links that do not start with gjapp return false, so the WebView loads them
                // itself.
                boolean flag = false;
                // app-scheme links are always handled here, never loaded by the WebView
                if (url.startsWith("gjapp")) {
                    flag = true;
                    String type = getValueByName(url, "type");
                    String oid = getValueByName(url, "oid");
                    String nid = getValueByName(url, "nid");
                    String token = getValueByName(url, "token");

                    int iType;
                    try {
                        iType = Integer.parseInt(type.trim());
                    } catch (NumberFormatException e) {
                        Log.i("gj_app", "unknown link type = " + type);
                        return flag;
                    }
                    switch (iType) {
                        case 340: {
                            getUserInfo(oid);
                        }
                        break;
                        case 403: {
                            MyUtil.tokenInvalid(mContext);
                        }
                        break;
                    }
                }
                return flag;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Log.i("aaaa", "aaaa");
            }

            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                super.onReceivedClientCertRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // Where a setting is set twice below, the later call is the one in effect; for example,
        // the layout algorithm ends as SINGLE_COLUMN.
        WebSettings settings = web_view.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);    //支持js脚本窗口
        settings.setAllowFileAccess(true); // 允许访问文件
        settings.setSupportMultipleWindows(true);
        settings.setDomStorageEnabled(true);    //开启dom缓存
        settings.setJavaScriptEnabled(true);    //支持js
        settings.setAppCacheEnabled(true);  //支持app缓存
        settings.supportMultipleWindows();  //支持多窗口
        settings.setAllowContentAccess(true);   // 允许content访问
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setSaveFormData(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);

        settings.setTextZoom(100);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //适应内容大小
        settings.setDefaultTextEncodingName("UTF-8");
        // With LOAD_NO_CACHE, every page load fetches from the network instead of the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // A stored user must exist here, because access_token is read without a null check; the
        // token is added to the URL unencoded.
        String str = GJNetworkHeader.getInstance().URL_H5_GLOBAL + "addressBook?token=" + MyUtil.getUserBeanInDb().access_token;
        Log.i("gj_app", GJNetworkHeader.getInstance().URL_H5_GLOBAL + "addressBook");
        web_view.loadUrl(str);
    }

    @Override
    public void getListDataSource() {

    }

    private String getValueByName(final String url, final String name) {
        int index = url.indexOf("?");
        String temp = url.substring(index + 1);
        String[] keyValue = temp.split("&");
        String result = "";
        for (String str : keyValue) {
            if (str.startsWith(name + "=")) {
                result = str.replace(name + "=", "");
                break;
            }
        }
        return result;
    }

    /**
     * Fetches the user by oid and, if the reply has a non-empty phone, shows an alert "呼叫
     * fullName". Confirming opens the dialer with the number filled in, and ACTION_DIAL does not
     * place the call by itself. A failed request, null data or an empty phone ends silently.
     */
    private void getUserInfo(String oid) {
        String url = "s/user/info/" + oid;
        mHttpUtil.get(url, new HashMap<>(), new MyHttpListener(mContext, false) {
            @Override
            public void onRes(ResultBean r) {
                if (r.success) {
                    // The cast is unchecked; r.data is expected to be a JSON object decoded as a
                    // map.
                    Map<String, Object> dic = (Map<String, Object>) r.data;
                    if (dic != null) {
                        String phone = MyUtil.getNoneNilString(dic.get("phone"));
                        String fullName = MyUtil.getNoneNilString(dic.get("fullName"));
                        if (!StringUtils.isEmpty(phone)) {
                            MyUtil.showAlert(mContext, "提示", "呼叫 " + fullName, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:" + phone));
                                    mContext.startActivity(intent);
                                }
                            }, "取消");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void rightBarButtonClicked() {

    }
}
