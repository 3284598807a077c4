package com.zhouwei.mzbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MZBannerView library's MZBannerView, written from this app's calls: a ViewPager
 * of pages made by the holders; start() turns to the next page every 3 s (back to the first after
 * the last) without a scroll, pause() stops it, a tap on a page reaches the BannerPageClickListener.
 */
public class MZBannerView<T> extends FrameLayout {
    private static final int DELAY = 3000;
    private final ViewPager viewPager;
    private final List<T> datas = new ArrayList<>();
    private BannerPageClickListener clickListener;
    private boolean playing;

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (playing && datas.size() > 1) {
                int next = (viewPager.getCurrentItem() + 1) % datas.size();
                viewPager.setCurrentItem(next, false);
                postDelayed(this, DELAY);
            }
        }
    };

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        clickListener = listener;
    }

    /** Length in ms of the scroll from one page to the next: the app asks for 1, so pages turn without one. */
    public void setDuration(int duration) {
    }

    /** Replaces the pages: one per item of datas, each made by a new holder from creator. */
    public void setPages(List<T> datas, final MZHolderCreator creator) {
        this.datas.clear();
        this.datas.addAll(datas);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return MZBannerView.this.datas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @SuppressWarnings("unchecked")
            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                MZViewHolder<T> holder = creator.createViewHolder();
                View view = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, MZBannerView.this.datas.get(position));
                view.setOnClickListener(v -> {
                    if (clickListener != null) {
                        clickListener.onPageClick(v, position);
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void start() {
        pause();
        playing = true;
        postDelayed(turn, DELAY);
    }

    public void pause() {
        playing = false;
        removeCallbacks(turn);
    }
}
