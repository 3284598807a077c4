/*
 * Base activity that sets up paging state, the shared HttpUtil, a light window background and the
 * title bar, whose left tap goes back and whose right tap goes to an overridable handler. A static
 * field tracks the resumed activity: onResume sets it and onDestroy clears it only if it still
 * points here. Paging runs as refresh or loadMore setting currentPage and calling the subclass's
 * getListDataSource. Once data arrives the subclass calls judgeHaveMore and stopAnimating, on
 * either a RefreshLayout or a BaseQuickAdapter. When isExitActivity is set, the back key must be
 * pressed twice within two seconds to exit the app.
 */
package cn.valsavel.utils.baseactivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.valsavel.app.R;
import cn.valsavel.app.application.MyApplication;
import cn.valsavel.utils.http.HttpUtil;
import cn.valsavel.utils.http.entity.ResultBean;
import cn.valsavel.utils.view.GJTitleView;
import cn.valsavel.utils.view.GJTitleViewListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import es.dmoral.toasty.Toasty;

import org.xutils.x;

public class GJBaseActivity extends Activity implements View.OnClickListener {

    /**
     * A subclass sets this so that onKeyDown requires a double back press to exit.
     */
    public boolean isExitActivity;
    public int currentPage;
    public HttpUtil mHttpUtil;
    public Context mContext;
    public GJTitleView title_view;
    /**
     * Time in milliseconds of the last back press that showed the exit prompt; it starts at 0, so
     * the first press always prompts.
     */
    private long mExitTime;
    public KProgressHUD hud;
    /**
     * 是否在栈顶
     */
    public boolean isTop;

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean isTop) {
        this.isTop = isTop;
    }


    // 当前界面的activity
    private static volatile Activity mCurrentActivity;

    // 编写get方法,获取当前界面的activity
    public static Activity getCurrentActivity(){
        return mCurrentActivity;
    }

    // 编写set方法,设置当前界面的activity
    private void setCurrentActivity(Activity activity){
        GJBaseActivity.mCurrentActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentPage = 1;
        mContext = this;
        mHttpUtil = HttpUtil.getInstance(this);
        x.view().inject(this);
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.colorLightBackground));
        title_view = findViewById(R.id.title_view);
        if (title_view != null){
            title_view.setmCallBack(new GJTitleViewListener() {
                @Override
                public void leftAction() {
                    back();
                }

                @Override
                public void rightAction() {
                    rightBarButtonClicked();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The check keeps a newer activity, already resumed, from being cleared when an older one
        // is destroyed later.
        if (mCurrentActivity == this) {
            setCurrentActivity(null);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        setCurrentActivity(this);

    }

    public void displayInfo() {

    }

    public void setActivityTitle(String title) {
        if (title_view != null) {
            title_view.setTitle(title);
        }
    }

    public String getActivityTitle() {
        if (title_view != null) {
            return title_view.getTitle();
        }
        // Empty string, not null, when the layout has no title bar.
        return "";
    }

    public void rightBarButtonClicked() {

    }

    public void back() {
        onBackPressed();
    }

    public void showTip(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    // 再按一次退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isExitActivity&&keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at 10000 ms with mExitTime 0 prompts and stores 10000. A press at
            // 11500 (1500 ms later) exits, while one at 12500 would prompt again. Returning true
            // consumes the key, so the default back handling does not run.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(mContext, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                MyApplication.getInstance().exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showInfo(String msg) {
        Toasty.info(mContext, msg,Toast.LENGTH_SHORT, true).show();
    }

    public void showError(String msg) {
        Toasty.error(mContext, msg,Toast.LENGTH_SHORT, true).show();
    }

    public void showSuccess(String msg) {
        Toasty.success(mContext, msg,Toast.LENGTH_SHORT, true).show();
    }

    public void showHud() {
        if (hud == null) {
            hud = KProgressHUD.create(mContext)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setAnimationSpeed(1)
                    .setDimAmount(0.5f);
        }
        hud.show();
    }

    public void hideHud() {
        if (hud!=null&&hud.isShowing()) {
            hud.dismiss();
        }
    }

    public void refresh() {
        currentPage = 1;
        getListDataSource();
    }

    public void loadMore() {
        currentPage = currentPage + 1;
        getListDataSource();
    }

    public void getListDataSource() {

    }

    public void judgeHaveMore(RefreshLayout refreshLayout, ResultBean resultBean) {
        // A null result disables load-more; otherwise load-more stays on only while totalPages
        // exceeds currentPage.
        if ( resultBean != null && resultBean.totalPages > currentPage){
            refreshLayout.setEnableLoadMore(true);
        }else{
            refreshLayout.setEnableLoadMore(false);
        }
    }

    public void stopAnimating(RefreshLayout refreshLayout) {
        // Same rule as the adapter overload: only a page-1 pull-down ends a refresh.
        if (currentPage == 1 && refreshLayout.getState() == RefreshState.Refreshing){
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    public void stopAnimating(BaseQuickAdapter baseQuickAdapter) {
        // A page-1 pull-down ends the up-fetch. Otherwise the adapter's load-more ends, ready for
        // the next page; judgeHaveMore says whether one follows.
        if (currentPage == 1 && baseQuickAdapter.isUpFetching()) {
            baseQuickAdapter.setUpFetching(false);
        }else{
            baseQuickAdapter.loadMoreComplete();
        }
    }

    public void judgeHaveMore(BaseQuickAdapter baseQuickAdapter, ResultBean resultBean) {
        // Same rule as the RefreshLayout overload, applied to the adapter's own load-more switch.
        if ( resultBean != null && resultBean.totalPages > currentPage){
            baseQuickAdapter.setEnableLoadMore(true);
        }else{
            baseQuickAdapter.setEnableLoadMore(false);
        }
    }
}
