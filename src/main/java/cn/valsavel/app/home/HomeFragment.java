/*
 * Shows the home screen: an image banner carousel sized to the screen width and three news lists,
 * all filled from HTTP requests. Each time the fragment resumes or becomes visible again, it
 * requests the banners, the news lists and the user's department tree again. The department result
 * is stored on the application, not shown. Banners are filtered to those with an image URL, and
 * the filtered list is kept beside the carousel pages so a tapped page index maps back to its
 * model.
 */
package cn.valsavel.app.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.valsavel.app.R;
import cn.valsavel.app.application.MyApplication;
import cn.valsavel.app.home.view.HomeListView;
import cn.valsavel.app.home.view.model.LERightsListAllModel;
import cn.valsavel.app.login.LoginActivity;
import cn.valsavel.app.model.LEDepartmentModel;
import cn.valsavel.app.model.LERightsListAllSubModel;
import cn.valsavel.utils.baseactivity.BaseFragment;
import cn.valsavel.utils.http.MyHttpListener;
import cn.valsavel.utils.http.entity.ResultBean;
import cn.valsavel.utils.util.MyUtil;
import cn.valsavel.utils.util.model.UserBean;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_home)
public class HomeFragment extends BaseFragment {
    @ViewInject(R.id.banner2)
    private MZBannerView banner2;
    @ViewInject(R.id.news_list_1)
    private HomeListView news_list_1;
    @ViewInject(R.id.news_list_2)
    private HomeListView news_list_2;
    @ViewInject(R.id.news_list_3)
    private HomeListView news_list_3;
    /**
     * Last banner list from the server; only its size is compared to decide whether to rebuild the
     * carousel.
     */
    private List<LERightsListAllSubModel> bannerList;
    /** The banners that have a page, in page order. */
    private List<LERightsListAllSubModel> bannerPages;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // xUtils builds the view from the @ContentView layout and fills the @ViewInject fields, so
        // banner2 and the lists are usable only after this returns.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        resizeBannerSize();

    }

    private void resizeBannerSize() {
        final DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        final ViewGroup.LayoutParams params = banner2.getLayoutParams();
        // Keeps an 8:5 ratio at full width; a screen 1080 pixels wide gives a banner 675 pixels
        // high.
        params.height = (int) (5f * metrics.widthPixels / 8f);
        params.width = metrics.widthPixels;
        banner2.setLayoutParams(params);
        banner2.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(final View view, final int position) {
                // position indexes the pages, which leave out banners with no image.
                final LERightsListAllSubModel rightsListAllModel = bannerPages.get(position);
                rightsListAllModel.appType = 10;
                MyUtil.jumpToNewsDetail(mContext, rightsListAllModel);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void getNewsList() {
        Map<String, Object> param=new HashMap<>();
        // Asks for types 1 to 3 in one call; the response data is read as a map keyed by those
        // type strings.
        param.put("pageSize",5);
        param.put("typeAll","1,2,3");
        param.put("status","2");
        mHttpUtil.get("business/api-a/newsPush/map", param, new MyHttpListener(mContext,false) {
            @Override
            public void onRes(ResultBean resultBean) {
                if(resultBean.success){
                    final Map data=(Map) resultBean.data;
                    // Server keys map to the lists out of order: key 1 fills news_list_1 as 1001,
                    // key 3 fills news_list_2 as 1003, and key 2 fills news_list_3 as 1002. Each
                    // group is serialised back to JSON and parsed as sub-models.
                    final LERightsListAllModel model1 = new LERightsListAllModel(1001,JSON.parseArray(JSON.toJSONString(data.get("1")),LERightsListAllSubModel.class));
                    final LERightsListAllModel model2 = new LERightsListAllModel(1003,JSON.parseArray(JSON.toJSONString(data.get("3")),LERightsListAllSubModel.class));
                    final LERightsListAllModel model3 = new LERightsListAllModel(1002,JSON.parseArray(JSON.toJSONString(data.get("2")),LERightsListAllSubModel.class));
                    model1.category = "news";
                    model2.category = "news";
                    model3.category = "news";
                    news_list_1.setModel(model1);
                    news_list_2.setModel(model2);
                    news_list_3.setModel(model3);
                }
            }
        });
    }

    private void getUserDepartment() {
        Map<String, Object> param=new HashMap<>();
        // With no user stored in the database there is no department to ask for.
        final UserBean userBean = MyUtil.getUserBeanInDb();
        if (userBean == null) {
            return;
        }
        param.put("departmentId",userBean.departmentId);
        mHttpUtil.get("s/dep/parent/tree", param, new MyHttpListener(mContext,false) {
            @Override
            public void onRes(ResultBean resultBean) {
                if(resultBean.success){
                   // Stored on the application singleton; nothing in this fragment reads it.
                   MyApplication.getInstance().departmentModel=JSON.parseObject(JSON.toJSONString(resultBean.data),LEDepartmentModel.class);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes all three sources on every resume; the carousel is rebuilt only if the banner
        // count changed.
        getBanner();
        getNewsList();
        getUserDepartment();

    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding a fragment does not trigger onResume, so the same refresh runs here
        // when it becomes visible. The carousel is paused while it is hidden.
        if(hidden){
            banner2.pause();
        }else{
            banner2.start();
            getBanner();
            getNewsList();
            getUserDepartment();

        }
    }
    private void getBanner() {
        Map<String, Object> param=new HashMap<>();
        param.put("name","4");
        param.put("status","2");
        mHttpUtil.get("business/api-a/newsPush/list", param, new MyHttpListener(mContext,false) {
            @Override
            public void onRes(ResultBean resultBean) {
                if(resultBean.success){
                    final List<LERightsListAllSubModel> homeBanners = JSON.parseArray(JSON.toJSONString(resultBean.data), LERightsListAllSubModel.class);
                    // Rebuilds only on first load or when the count differs. For example, swapping
                    // one of three banners for another keeps the old pages, since 3 equals 3.
                    if (bannerList == null || bannerList.size() != homeBanners.size()) {
                        bannerList = homeBanners;
                        displayBanner();
                    }
                }
            }
        });
    }

    private void displayBanner() {
        // On an empty list nothing is shown, and bannerPages keeps its earlier value.
        if (bannerList.size() > 0) {
            final List<String> bannerUrls = new ArrayList<>();
            final List<LERightsListAllSubModel> pages = new ArrayList<>();
            for (LERightsListAllSubModel banner : bannerList) {
                final String url = MyUtil.getImageUrlString(banner.file);
                // Banners with no image URL are dropped from both lists together, so index i names
                // the same banner in each. From A, B and C where B has no image, page 1 is C.
                if (!StringUtils.isEmpty(url)) {
                    bannerUrls.add(url);
                    pages.add(banner);
                }
            }
            // Assigned before setPages so that a click on the new pages reads the matching list.
            bannerPages = pages;
            banner2.setDuration(1);
            banner2.setPages(bannerUrls, new MZHolderCreator<BannerViewHolder>() {
                @Override
                public BannerViewHolder createViewHolder() {
                    return new BannerViewHolder();
                }
            });
            banner2.start();
        }
    }

    @Override
    public void rightBarButtonClicked() {
        startActivity(new Intent(mContext, LoginActivity.class));
    }

    /**
     * createView inflates item_banner once per holder and keeps its image view. onBind loads the
     * banner URL into that view with Glide, centre-cropped, showing the default placeholder until
     * the image arrives.
     */
    public static class BannerViewHolder implements MZViewHolder<String> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
            mImageView = view.findViewById(R.id.image_view);
            return view;
        }

        @Override
        public void onBind(Context context, int position, String data) {
            // 数据绑定
            Log.i("gj_app", "data = " + data);
            RequestOptions options=new RequestOptions().centerCrop().placeholder(R.mipmap.default_placeholder);
            Glide.with(context).load(data).apply(options).into(mImageView);
        }
    }
}
