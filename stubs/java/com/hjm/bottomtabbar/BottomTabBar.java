/*
 * Tab fragments are found in the FragmentManager by a tag built from the tab's position, so once
 * one is added it is later only shown or hidden. current holds the selected index, and refreshTabs
 * uses it to pick each tab's icon and text colour. init must run before isShowDivider, addTabItem
 * and setCurrentTab, because it sets the manager and creates the container, divider and tab row
 * they use. The font and icon sizes are read when each tab is added, so later changes leave
 * existing tabs as they are.
 */
package com.hjm.bottomtabbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the BottomTabBar library's BottomTabBar, written from this app's calls: a vertical
 * LinearLayout with a fragment container above a divider and a row of tabs (icon + name). Selecting
 * a tab (tap or setCurrentTab) shows its fragment, created on first use, and hides the others.
 * The app sets the sizes and colours before it adds the tabs.
 */
public class BottomTabBar extends LinearLayout {
    private FragmentManager manager;
    private FrameLayout container;
    private View divider;
    private LinearLayout tabBar;
    private final List<Tab> tabs = new ArrayList<>();
    private float fontSize = 12;
    private float imgWidth = 24, imgHeight = 24;
    private int selColor = Color.parseColor("#F00000"), norColor = Color.parseColor("#626262");
    private int current = -1;
    private OnTabChangeListener listener;

    public interface OnTabChangeListener {
        void onTabChange(int position, String name, View view);
    }

    private static class Tab {
        String name;
        int selIcon, norIcon;
        Class<? extends Fragment> fragmentClass;
        LinearLayout view;
        ImageView icon;
        TextView text;
    }

    public BottomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public BottomTabBar init(FragmentManager manager) {
        this.manager = manager;
        container = new FrameLayout(getContext());
        container.setId(View.generateViewId());
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        divider = new View(getContext());
        divider.setBackgroundColor(Color.parseColor("#CCCCCC"));
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        tabBar = new LinearLayout(getContext());
        tabBar.setOrientation(HORIZONTAL);
        tabBar.setBackgroundColor(Color.WHITE);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    /** Text size of the tab names, in sp. */
    public BottomTabBar setFontSize(float size) {
        fontSize = size;
        return this;
    }

    /** Icon size, in dp. */
    public BottomTabBar setImgSize(float width, float height) {
        imgWidth = width;
        imgHeight = height;
        return this;
    }

    /** Text colours of the selected and the other tabs. */
    public BottomTabBar setChangeColor(int selectColor, int unSelectColor) {
        selColor = selectColor;
        norColor = unSelectColor;
        return this;
    }

    public BottomTabBar isShowDivider(boolean show) {
        divider.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public BottomTabBar addTabItem(String name, int selIcon, int norIcon, Class<? extends Fragment> fragmentClass) {
        final Tab tab = new Tab();
        final int position = tabs.size();
        tab.name = name;
        tab.selIcon = selIcon;
        tab.norIcon = norIcon;
        tab.fragmentClass = fragmentClass;
        tab.view = new LinearLayout(getContext());
        tab.view.setOrientation(VERTICAL);
        tab.view.setGravity(Gravity.CENTER);
        int pad = dp(4);
        tab.view.setPadding(0, pad, 0, pad);
        tab.icon = new ImageView(getContext());
        tab.view.addView(tab.icon, iconParams());
        tab.text = new TextView(getContext());
        tab.text.setText(name);
        tab.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        tab.view.addView(tab.text);
        tab.view.setOnClickListener(v -> setCurrentTab(position));
        tabBar.addView(tab.view, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tabs.add(tab);
        refreshTabs();
        return this;
    }

    public BottomTabBar setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the fragment of the tab at position and hides the others. */
    public BottomTabBar setCurrentTab(int position) {
        if (position == current) {
            return this;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            Fragment fragment = manager.findFragmentByTag(tag(i));
            if (i == position) {
                if (fragment == null) {
                    fragment = manager.getFragmentFactory().instantiate(getContext().getClassLoader(), tabs.get(i).fragmentClass.getName());
                    transaction.add(container.getId(), fragment, tag(i));
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        current = position;
        refreshTabs();
        if (listener != null) {
            Tab tab = tabs.get(position);
            listener.onTabChange(position, tab.name, tab.view);
        }
        return this;
    }

    /** The row of tabs. */
    public LinearLayout getTabBar() {
        return tabBar;
    }

    private String tag(int position) {
        return "bottom_tab_" + position;
    }

    private void refreshTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            tab.icon.setImageResource(i == current ? tab.selIcon : tab.norIcon);
            tab.text.setTextColor(i == current ? selColor : norColor);
        }
    }

    private LinearLayout.LayoutParams iconParams() {
        return new LinearLayout.LayoutParams(dp(imgWidth), dp(imgHeight));
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
