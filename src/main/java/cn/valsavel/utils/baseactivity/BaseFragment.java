/*
 * Base fragment that, once its activity exists, sets up paging state, the shared HttpUtil and the
 * title bar, whose left and right taps go to overridable handlers. Paging runs as a cycle: refresh
 * or loadMore set currentPage and call getListDataSource, which subclasses fill in. When data
 * arrives they call judgeHaveMore and stopAnimating with the same RefreshLayout. The toast and
 * progress helpers use the host activity, so they need the fragment attached.
 */
package cn.valsavel.utils.baseactivity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.valsavel.app.R;
import cn.valsavel.utils.http.HttpUtil;
import cn.valsavel.utils.http.entity.ResultBean;
import cn.valsavel.utils.view.GJTitleView;
import cn.valsavel.utils.view.GJTitleViewListener;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import es.dmoral.toasty.Toasty;

import java.util.Objects;

import org.xutils.x;

public class BaseFragment extends Fragment implements View.OnClickListener{

    // 所在的Activity
    public Activity mContext;
    // 页面当前的页
    public int currentPage;
    // 网络请求助手类
    protected HttpUtil mHttpUtil;
    // 标题栏
    public GJTitleView title_view;
    // 小菊花
    public KProgressHUD hud;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the default view, which Fragment leaves null unless a layout was given to its
        // constructor; onActivityCreated requires a non-null view, so a subclass must inflate one
        // here or supply a layout.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        currentPage = 1;
        mContext = getActivity();
        mHttpUtil = HttpUtil.getInstance(mContext);
        x.view().inject(mContext);
        View view = Objects.requireNonNull(getView());
        title_view = view.findViewById(R.id.title_view);
        if (title_view != null){
            // The fragment calls hideLeftLayout on its title bar, which the activity base does
            // not; taps on either side still reach the overridable handlers below.
            title_view.hideLeftLayout();
            title_view.setmCallBack(new GJTitleViewListener() {
                @Override
                public void leftAction() {
                    leftBarButtonClicked();
                }

                @Override
                public void rightAction() {
                    rightBarButtonClicked();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {

    }

    public void leftBarButtonClicked() {
        Log.i("gj_app", "LEFT BAR BUTTON CLICKED!");
    }
    public void rightBarButtonClicked() {
        Log.i("gj_app", "RIGHT BAR BUTTON CLICKED!");
    }

    public void showInfo(String msg) {
        Toasty.info(getActivity(), msg,Toast.LENGTH_SHORT, true).show();
    }

    public void showError(String msg) {
        Toasty.error(getActivity(), msg,Toast.LENGTH_SHORT, true).show();
    }

    public void showSuccess(String msg) {
        Toasty.success(getActivity(), msg,Toast.LENGTH_SHORT, true).show();
    }

    public void showHud() {
        if (hud == null) {
            // Built once on first use and reused afterwards; it is cancellable, so the user can
            // dismiss it, and hideHud then skips it because isShowing is false.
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
        // Load-more stays on while pages remain past the current one: with totalPages 3, page 2
        // enables it and page 3 disables it. resultBean must not be null here.
        if (resultBean.totalPages > currentPage){
            refreshLayout.setEnableLoadMore(true);
        }else{
            refreshLayout.setEnableLoadMore(false);
        }
    }

    public void stopAnimating(RefreshLayout refreshLayout, ResultBean resultBean) {
        // Only a pull-down on page 1 finishes the refresh; every other case finishes load-more,
        // including a first load made without a pull gesture.
        if (currentPage == 1 && refreshLayout.getState() == RefreshState.Refreshing){
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }
}
