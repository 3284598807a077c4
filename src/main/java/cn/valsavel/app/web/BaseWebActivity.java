/*
 * Hosts a WebView that shows server-rendered H5 pages for a record and turns links starting with
 * gjapp into native actions. onCreate reads the record identifiers from the launching intent,
 * installs the navigation and chrome clients, configures settings and asks for camera and storage
 * permissions. onResume then calls loadUrl, which takes the page from the url extra, from a model
 * shared through MyApplication, or from a power-list URL built from the identifiers, department
 * names and access token. File inputs on the page go through a system chooser that can offer the
 * camera, and onActivityResult returns the picked Uri to whichever WebView callback is pending.
 * The record fetched in loadUrl is handed to a detail screen when the title bar's right button is
 * pressed.
 */
package cn.valsavel.app.web;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.valsavel.app.R;
import cn.valsavel.app.application.MyApplication;
import cn.valsavel.app.model.LEDepartmentModel;
import cn.valsavel.app.model.LERightsListAllSubModel;
import cn.valsavel.app.workshop.LERightsSubDetailActivity;
import cn.valsavel.utils.baseactivity.GJBaseActivity;
import cn.valsavel.utils.db.VPFMDBManager;
import cn.valsavel.utils.http.MyHttpListener;
import cn.valsavel.utils.http.entity.ResultBean;
import cn.valsavel.utils.http.header.GJNetworkHeader;
import cn.valsavel.utils.util.MyUtil;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jingbin.progress.WebProgress;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_base_web)
public class BaseWebActivity extends GJBaseActivity {

    @ViewInject(R.id.web_view)
    private WebView web_view;

    @ViewInject(R.id.progress)
    WebProgress mProgress;

    private String url;

    /**
     * Selects the page source in loadUrl and the title row from VPFMDBManager; 0 when the extra is
     * absent.
     */
    private int type;
    /**
     * Sent as the optype query parameter of the power-list URL; defaults to 2 when the extra is
     * absent.
     */
    private int optype;
    private String status;
    /**
     * Pending callback of the single-Uri legacy chooser; answered and cleared in onActivityResult
     * under RESULT_CODE_ICE_CREAM.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback of the Lollipop-style chooser; answered and cleared in onActivityResult
     * under REQUEST_CODE_LOLIPOP.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    private WebView newWebView;
    /**
     * The two request codes must differ, since onActivityResult uses them to decide which callback
     * to answer.
     */
    private static final int RESULT_CODE_ICE_CREAM = 2;
    public static final int REQUEST_CODE_LOLIPOP = 1;
    /**
     * Model taken from MyApplication in the view-only branches of loadUrl; its title becomes the
     * screen title.
     */
    private LERightsListAllSubModel passModel;
    /**
     * Record parsed from the commonFormBase response; rightBarButtonClicked passes it on, so it
     * stays null until that response arrives.
     */
    private LERightsListAllSubModel model;
    private String oid;
    private String formType;
    private String zid;
    private String nid;
    /**
     * Access token used for the last load; onResume compares it with the stored token to decide
     * whether to reload.
     */
    private String token;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All extras are read here, but nothing is loaded yet: the first page load happens in
        // onResume.
        type = getIntent().getIntExtra("type", 0);
        mProgress.setColor(ContextCompat.getColor(mContext, R.color.color1295EC));
        // getModelWithType must return a model for this type, since its title is read directly.
        setActivityTitle(VPFMDBManager.getInstance().getModelWithType(type).title);
        status=getIntent().getStringExtra("status");
        url = getIntent().getStringExtra("url");
        oid = getIntent().getStringExtra("oid");
        zid = getIntent().getStringExtra("zid");
        nid = getIntent().getStringExtra("nid");
        uid = getIntent().getStringExtra("uid");
        formType = getIntent().getStringExtra("formType");
        optype=getIntent().getIntExtra("optype",2);
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("gj_app", "should load url = " + url);
                // A null URL is swallowed: returning true keeps the WebView on the current page.
                if (url == null) return true;
                if (url.startsWith("gjapp")) {
                    String typeString = getValueByName(url, "type");
                    // This local oid comes from the link and shadows the field read from the
                    // intent.
                    String oid = getValueByName(url, "oid");
                    // parseInt needs a numeric type parameter, such as 200 or 325.
                    int type = Integer.parseInt(typeString);
                    if (type == 200) { //操作成功
                        showTip("操作成功");
                        back();
                    } else if (type == 403) { //token 失效,重新跳转登录页
                        MyUtil.tokenExpired(mContext);
                    } else if (type == 300) {
                        // 请求批复
                        MyUtil.jumpToDetailWithType(mContext, 2001, "36", oid, 12);
                    } else if (type == 320) {
                        // 队员做鉴
                        String path = "business/api-a/dezj/" + oid;
                        // The OA detail is keyed by the businessId in the response, not by the
                        // link's oid; data must be a JSON object holding businessId as a string,
                        // or the casts throw ClassCastException.
                        HashMap<String, Object> map = new HashMap<>();
                        mHttpUtil.get(path, map, new MyHttpListener(mContext, true) {
                            @Override
                            public void onRes(ResultBean resultBean) {
                                if (resultBean.success) {
                                    String businessId = (String) ((Map) resultBean.data).get("businessId");
                                    MyUtil.jumpToOADetail(mContext, 10004, "42", businessId, "", 2, "3", uid);
                                }
                            }
                        });
                    } else if (type == 325) { //进度更新
                        MyUtil.jumpToDetailWithType(mContext, 2002, "37", oid, 12);
                    } else if (type == 330) {
                        // Same flow as type 320 against the pgd endpoint, opening the OA detail
                        // with codes 10001 and "39" instead of 10004 and "42".
                        String path = "business/api-a/pgd/" + oid;
                        HashMap<String, Object> map = new HashMap<>();
                        mHttpUtil.get(path, map, new MyHttpListener(mContext, true) {
                            @Override
                            public void onRes(ResultBean resultBean) {
                                if (resultBean.success) {
                                    String businessId = (String) ((Map) resultBean.data).get("businessId");
                                    MyUtil.jumpToOADetail(mContext, 10001, "39", businessId, "", 2, "3", uid);
                                }
                            }
                        });
                    }
                    // Returned for every gjapp link, unknown type values included, so none of them
                    // is loaded as a page.
                    return true;
                }
                // Any other URL is left to the WebView to load in place.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        web_view.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // newProgress runs from 0 to 100 and drives the bar that loadUrl shows when a load
                // starts.
                mProgress.setWebProgress(newProgress);
            }

            // Legacy file chooser: the result arrives in onActivityResult with RESULT_CODE_ICE_CREAM
            private void openFileChooser(String type) {
                Log.i("gj_app", "tttttttttttttttttttttttttttttt");
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType(type);
                startActivityForResult(Intent.createChooser(i, "文件选择"), RESULT_CODE_ICE_CREAM);
            }


            // Chooser offering the gallery plus the optional camera intent
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            private void onShowFileChooser(Intent intent) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                // When a camera intent is given it is offered beside the image picker as an
                // initial intent; with null only the GET_CONTENT picker appears.
                Intent[] intentArray = intent != null ? new Intent[]{intent} : new Intent[0];
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "文件选择");
                chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                // The result arrives in onActivityResult under REQUEST_CODE_LOLIPOP and goes to
                // mFilePathCallback.
                startActivityForResult(chooserIntent, REQUEST_CODE_LOLIPOP);
            }

            // Older WebView versions call these openFileChooser overloads by signature rather than
            // through an override; each stores the single-Uri callback before opening the legacy
            // chooser.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                mUploadMessage = valueCallback;
                openFileChooser("image/*");
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                mUploadMessage = valueCallback;
                // This variant offers any file type, while the other two overloads limit the
                // picker to images.
                openFileChooser("*/*");
            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                mUploadMessage = valueCallback;
                openFileChooser("image/*");
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Log.i("gj_app", "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
                // A callback still pending from an earlier chooser is answered with null first, so
                // the WebView is not left waiting on it.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;

                // The photo file and EXTRA_OUTPUT are set up only when some app resolves
                // ACTION_IMAGE_CAPTURE.
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(mContext.getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                        takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // The stored path keeps a file: prefix so Uri.parse in onActivityResult
                        // yields a file URI, while the camera app gets a content URI;
                        // getUriForFile throws unless the authority matches a FileProvider
                        // declared for this app.
                        mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(mContext,
                                        "cn.valsavel.rights.fileprovider",
                                        photoFile));
                        // Lets the camera app open the content URI it was given.
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        // Without a target file no camera option is offered.
                        takePictureIntent = null;
                    }
                }
                onShowFileChooser(takePictureIntent);
                // True tells the WebView that this client will answer filePathCallback itself.
                return true;
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // Serves window.open and target=_blank requests, which reach here because multiple
                // windows are enabled below; the child page runs in its own WebView inside a
                // dialog.
                WebView newWebView = new WebView(mContext);
                newWebView.getSettings().setJavaScriptEnabled(true);
                final Dialog dialog = new Dialog(mContext);
                dialog.setContentView(newWebView);
                dialog.show();
                newWebView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onCloseWindow(WebView window) {
                        dialog.dismiss();
                    }
                });
                // The new WebView must be handed back through the transport in resultMsg and the
                // message sent, or the request gets no window.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }
        });
        // Where a setting is applied twice the last call counts: the layout algorithm ends as
        // SINGLE_COLUMN, not NARROW_COLUMNS.
        web_view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web_view.getSettings().setAllowFileAccess(true);
        // Needed for onCreateWindow to be called at all.
        web_view.getSettings().setSupportMultipleWindows(true);
        web_view.getSettings().setDomStorageEnabled(true);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setAppCacheEnabled(true);
        web_view.getSettings().supportMultipleWindows();
        web_view.getSettings().setAllowContentAccess(true);
        web_view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 自适应屏幕
        web_view.getSettings().setUseWideViewPort(true);
        web_view.getSettings().setLoadWithOverviewMode(true);
        web_view.getSettings().setSaveFormData(true);
        web_view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web_view.getSettings().setLoadsImagesAutomatically(true); // 加载图片
        web_view.getSettings().setTextZoom(100);
        web_view.getSettings().setLoadWithOverviewMode(true);
        web_view.getSettings().setLoadsImagesAutomatically(true);
        web_view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web_view.getSettings().setDefaultTextEncodingName("UTF-8"); // 设置编码格式
        // Every load goes to the network and ignores cached copies.
        web_view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Runtime permission checks apply only from API level M upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteStoragePermission = mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasCameraPermission = mContext.checkSelfPermission(Manifest.permission.CAMERA);
            List<String> permissions = new ArrayList<>();
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            // If storage or camera is missing, one request asks for all three of storage, phone
            // state and camera; it shares the chooser's request code, but its outcome is delivered
            // to onRequestPermissionsResult, not onActivityResult.
            if (!permissions.isEmpty()) {
                ActivityCompat.requestPermissions(BaseWebActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA}, REQUEST_CODE_LOLIPOP);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads only when the stored token differs from the one last used: the first resume
        // loads because token starts null, and a new login brings a new token and a fresh page,
        // while returning from a child screen keeps the current page.
        if (token != null &&
                token.equals(MyUtil.getUserBeanInDb().access_token)) {
            return;
        }
        // getUserBeanInDb must return a user here; its access_token is also embedded in the URLs
        // loadUrl builds.
        token = MyUtil.getUserBeanInDb().access_token;

        loadUrl();
    }

    private void loadUrl() {
        if (MyApplication.getInstance().isLogin) {
            // A url extra takes precedence over everything else and is loaded unchanged.
            if (url != null) {
                web_view.loadUrl(url);
                mProgress.show();
            } else {
                // Types 10 to 19 and 70 to 79 show the shared passModel; every other type builds a
                // power-list URL. Example: type 15 fails this test and goes to the last branch,
                // type 75 passes it but fails the next, type 5 passes both.
                if (type < 10 || type >= 20) {
                    if (type < 70 || type >= 80) {
                        // 获取当前类型的子类别
                        if (VPFMDBManager.getInstance().getModelsWithParentType(type).size() > 0) {
                            String path = "business/public-manage/commonFormBase/" + oid;
                            HashMap<String, Object> map = new HashMap<>();
                            mHttpUtil.get(path, map, new MyHttpListener(mContext, true) {
                                @Override
                                public void onRes(ResultBean resultBean) {
                                    // The response data is serialized back to JSON and parsed into
                                    // the model type.
                                    model = JSON.parseObject(JSON.toJSONString(resultBean.data), LERightsListAllSubModel.class);

                                    if (model != null) {
                                        // 有子项目
                                        if (model.children.size() > 0) {
                                            // 判断是否有通过的
                                            List<LERightsListAllSubModel> models = new ArrayList<>();
                                            for (LERightsListAllSubModel model : model.children) {
                                                if (model.passFlag) {
                                                    models.add(model);
                                                }
                                            }

                                            if (models.size() > 0) {
                                                title_view.rightText = "查看流程";
                                                title_view.display();
                                            }
                                        }
                                    }
                                }
                            });
                        }

                        // A formType extra overrides the value derived from type.
                        String formType = this.formType;
                        if (formType == null)
                            formType = MyUtil.getFormTypeString(type);

                        // Town and village are the first sub-department and its own first
                        // sub-department; empty placeholder models fill any missing level so the
                        // name reads below never dereference null.
                        LEDepartmentModel department1 = null, department2 = null;
                        LEDepartmentModel departmentModel = MyApplication.getInstance().departmentModel;
                        if (departmentModel != null && departmentModel.subDepartment != null && departmentModel.subDepartment.size() > 0) {
                            department1 = departmentModel.subDepartment.get(0);
                        }
                        if (department1 != null && department1.subDepartment != null && department1.subDepartment.size() > 0) {
                            department2 = department1.subDepartment.get(0);
                        }
                        if (department1 == null)
                            department1 = new LEDepartmentModel();
                        if (department2 == null)
                            department2 = new LEDepartmentModel();

                        String URL_H5_GLOBAL = GJNetworkHeader.getInstance().URL_H5_GLOBAL;
                        String accessToken = MyUtil.getUserBeanInDb().access_token;
                        // Identifiers go through getNoneNilString before being appended, the token
                        // travels as a query parameter and os is fixed at 2.
                        String url = URL_H5_GLOBAL + "power-list?type=" + formType + "&oid=" + MyUtil.getNoneNilString(oid) + "&token=" + accessToken + "&os=2&ver=" + MyUtil.getAppVersionName(mContext) +
                                "&optype="+optype+"&zid=" + MyUtil.getNoneNilString(zid) + "&town=" + MyUtil.getNoneNilString(department1.departmentName) + "&village=" + MyUtil.getNoneNilString(department2.departmentName) +
                                "&region=" + MyUtil.getNoneNilString(departmentModel == null ? null : departmentModel.departmentName) + "&nid=" + MyUtil.getNoneNilString(nid)+"&status="+MyUtil.getNoneNilString(status) + "&userId=" + MyUtil.getNoneNilString(uid);
                        // The access token is masked in the log
                        Log.i("gj_app", "load url = " + url.replace("&token=" + accessToken, "&token=***"));

                        web_view.loadUrl(url);

                        mProgress.show();
                    } else {
                        // Same view-only flow as the branch for types 10 to 19, except that the
                        // title is set after the load starts.
                        LERightsListAllSubModel model = MyApplication.getInstance().passModel;
                        this.passModel = model;

                        // Nothing loads when MyApplication holds no model.
                        if (model != null) {
                            if (!StringUtils.isEmpty(model.url)) {
                                web_view.loadUrl(model.url);
                            } else {
                                // The PDF path needs a non-empty file, appType 10 and a name other
                                // than 4; parseInt requires name to be numeric.
                                if (!StringUtils.isEmpty(model.file) && Integer.parseInt(model.name) != 4 && model.appType == 10) {
                                    WebSettings setting = web_view.getSettings();
                                    setting.setJavaScriptEnabled(true);
                                    setting.setPluginState(WebSettings.PluginState.ON);
                                    setting.setAllowContentAccess(true);
                                    setting.setAllowFileAccess(true);
                                    setting.setAllowFileAccessFromFileURLs(true);
                                    setting.setAllowUniversalAccessFromFileURLs(true);
                                    String pdfurl = MyUtil.getImageUrlString(model.file);
                                    web_view.loadUrl("file:///android_asset/pdf_js/web/viewer.html?file=" + pdfurl);
                                } else {
                                    // Otherwise the article page is built from appType and id,
                                    // with optype=5 appended for audit items.
                                    String articleUrl = "article?type=" + model.appType + "&oid=" + model.id + "&token=" + MyUtil.getUserBeanInDb().access_token;
                                    if (model.isForAudit) {
                                        articleUrl += "&optype=5";
                                    }

                                    articleUrl = GJNetworkHeader.getInstance().URL_H5_GLOBAL + articleUrl;
                                    web_view.loadUrl(articleUrl);
                                }
                            }
                            mProgress.show();
                            setActivityTitle(passModel.title);
                        }
                    }
                } else {
                    LERightsListAllSubModel model = MyApplication.getInstance().passModel;
                    this.passModel = model;
                    if (model != null) {
                        // Here the title is set before loading; the PDF and article rules below
                        // match the branch for types 70 to 79.
                        setActivityTitle(model.title);
                        if (!StringUtils.isEmpty(model.url)) {
                            web_view.loadUrl(model.url);
                        } else {
                            if (!StringUtils.isEmpty(model.file) && Integer.parseInt(model.name) != 4 && model.appType == 10) {
                                WebSettings setting = web_view.getSettings();
                                setting.setJavaScriptEnabled(true);
                                setting.setPluginState(WebSettings.PluginState.ON);
                                setting.setAllowContentAccess(true);
                                setting.setAllowFileAccess(true);
                                setting.setAllowFileAccessFromFileURLs(true);
                                setting.setAllowUniversalAccessFromFileURLs(true);
                                String pdfurl = MyUtil.getImageUrlString(model.file);
                                web_view.loadUrl("file:///android_asset/pdf_js/web/viewer.html?file=" + pdfurl);
                            } else {
                                String articleUrl = "article?type=" + model.appType + "&oid=" + model.id + "&token=" + MyUtil.getUserBeanInDb().access_token;
                                if (model.isForAudit) {
                                    articleUrl += "&optype=5";
                                }

                                articleUrl = GJNetworkHeader.getInstance().URL_H5_GLOBAL + articleUrl;
                                web_view.loadUrl(articleUrl);
                            }
                        }
                        mProgress.show();
                    }
                }
            }
        } else {
            // Without a login no page loads; the login screen opens with request code 200 instead.
            MyUtil.jumpToLogin(mContext, 200);
        }
    }


    @Override
    public void rightBarButtonClicked() {
        // Hands the record fetched in loadUrl to the detail screen through
        // MyApplication.passModel, replacing whatever was stored there.
        Intent intent = new Intent(mContext, LERightsSubDetailActivity.class);
        MyApplication.getInstance().passModel = model;
        startActivity(intent);
    }

    private String getValueByName(String url, String name) {
        String query = url.substring(url.indexOf("?") + 1);
        String[] params = query.split("&");
        for (String param : params) {
            // Matching the name together with = keeps type from matching a parameter such as
            // types=.
            if (param.startsWith(name + "=")) {
                return param.replace(name + "=", "");
            }
        }
        return "";
    }

    /**
     * file: path of the latest photo target; onActivityResult reports it when the camera returns
     * without intent data.
     */
    private String mCameraPhotoPath;

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        Log.i("gj_app", "createImageFile");
        return imageFile;
    }

    // Hands the chosen file, or null on cancel, to the pending web file callback
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // A successful result with no intent means the camera wrote to EXTRA_OUTPUT, so the
            // stored photo path is reported; otherwise the picked item's URI. A cancel, or no
            // data, gives null, which tells the page nothing was chosen.
            case REQUEST_CODE_LOLIPOP:
                Uri[] results = null;
                if (resultCode == Activity.RESULT_OK) {
                    if (intent == null) {
                        if (mCameraPhotoPath != null) {
                            Log.d("AppChooserFragment", mCameraPhotoPath);
                            results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                        }
                    } else {
                        String dataString = intent.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
                mFilePathCallback.onReceiveValue(results);
                // Cleared after answering so the next chooser starts with no pending callback.
                mFilePathCallback = null;
                break;
            case RESULT_CODE_ICE_CREAM:
                if (requestCode == RESULT_CODE_ICE_CREAM) {
                    // The legacy callback takes a single Uri, or null on cancel.
                    Uri result = intent == null ? null : intent.getData();
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }

        }
    }
}
