/*
 * Abstract base for a screen with a row of text tabs above a ViewPager. The subclass supplies
 * data, the tab count, extra view setup and the page fragments, and this class builds equal-width
 * tabs with dividers between them. A tab click and a page swipe both update the selected tab, so
 * the two stay in step. onCreate calls initData before getTabCount so the count can depend on that
 * data. onViewCreated builds the tabs before initViews so subclasses can fill tabViews, then wires
 * the listener and the adapter.
 */
package com.evvenix.sy_vg.ui.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.custom.widget.FragmentTabAdapter;
import com.evvenix.support.component.util.BroadcastActionUtil;
import com.evvenix.sy_vg.R;
import com.evvenix.ui.BaseFragment;

import java.util.ArrayList;

public abstract class ScrollFragment extends BaseFragment {

    protected ViewPager viewPager;

    protected LinearLayout tabContainer;

    protected FragmentActivity activity;

    /**
     * Read once in onCreate; later changes to getTabCount are not picked up.
     */
    private int tabCount;

    /**
     * Index i holds tab i. Dividers are not stored here, so indexes match pager positions even
     * though the container alternates tabs and dividers.
     */
    protected ArrayList<TextView> tabViews;

    private ArrayList<Fragment> fragments;

    private ViewPager.OnPageChangeListener pageListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        initData();
        tabCount = getTabCount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scoll_tab, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createTabs();
        initViews();
        createPageListener();
        registerPageListener();
        fragments = createFragments();
        setupAdapter();
    }

    private void createTabs() {
        // With zero tabs or no container nothing is built and tabViews stays null; the selection
        // loops then run zero times.
        if (tabCount != 0 && tabContainer != null) {
            tabViews = new ArrayList<TextView>(tabCount);
            ColorStateList colorStateList = getResources()
                    .getColorStateList(R.color.top_tab_text);
            // Clearing first means no earlier children are left in the container before this pass
            // adds tabs.
            tabContainer.removeAllViews();
            for (int i = 0; i < tabCount; i++) {
                TextView tabView = new TextView(activity);
                // Tab 0 starts selected at 17dip to match the pager's initial page, and the others
                // use 15dip.
                if (i == 0) {
                    tabView.setSelected(true);
                    tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                } else {
                    tabView.setSelected(false);
                    tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                }
                tabView.setTextColor(colorStateList);
                // The tag holds the tab's index, which the click handler reads back to choose the
                // page.
                tabView.setTag(i);
                // Each tab gets the screen width divided by the tab count plus weight 1. For
                // example, 1080px with 3 tabs gives 360px each.
                tabView.setLayoutParams(new LinearLayout.LayoutParams(calcTabWidth(), LinearLayout.LayoutParams.MATCH_PARENT,
                        1));
                tabView.setGravity(Gravity.CENTER);
                tabView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int index = (Integer) v.getTag();
                        // Changing the page also fires onPageSelected, which applies the same
                        // styling as the loop below.
                        viewPager.setCurrentItem(index);
                        for (int i = 0; i < tabCount; i++) {
                            if (i == index) {
                                tabViews.get(i).setSelected(true);
                                tabViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                            } else {
                                tabViews.get(i).setSelected(false);
                                tabViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                            }
                        }
                    }
                });
                tabContainer.addView(tabView);
                tabViews.add(tabView);
                // Dividers go only between tabs, so n tabs get n-1 dividers, each 1px wide and
                // 12dp tall (density times 12).
                if (i != tabCount - 1) {
                    ImageView divider = new ImageView(activity);
                    divider.setLayoutParams(new LinearLayout.LayoutParams(1, (int) (BroadcastActionUtil
                            .getDensity(activity) * 12f)));
                    divider.setBackgroundColor(getResources().getColor(R.color.t_1));
                    tabContainer.addView(divider);
                }
            }
        }
    }

    private int calcTabWidth() {
        // Guards the division below; tabs are only built when tabCount is nonzero anyway.
        if (tabCount == 0) {
            return 0;
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            // Uses the full display width, not the container's width.
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            return screenWidth / tabCount;
        }
    }

    private void setupAdapter() {
        if (viewPager != null && fragments != null) {
            FragmentTabAdapter adapter = new FragmentTabAdapter(
                    activity.getSupportFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
            // Keeps one page on each side of the current one alive.
            viewPager.setOffscreenPageLimit(1);
        }
    }

    private void createPageListener() {
        pageListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                // Keeps the highlighted tab matched to the page reached by swiping.
                for (int i = 0; i < tabCount; i++) {
                    if (i == index) {
                        tabViews.get(i).setSelected(true);
                        tabViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                    } else {
                        tabViews.get(i).setSelected(false);
                        tabViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    }
                }
            }

        };
    }

    private void registerPageListener() {
        if (viewPager != null) {
            // The pager has a single listener slot here, so this replaces any listener set on it
            // before.
            viewPager.setOnPageChangeListener(pageListener);
        }
    }

    private void bindViews(View root) {
        tabContainer = (LinearLayout) root.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) root.findViewById(R.id.tab_viewpager);
    }

    /**
     * 在onCreate方法中调用，进行所需数据的初始化
     */
    public abstract void initData();

    /**
     * Called once in onCreate right after initData; zero gives no tabs at all.
     */
    public abstract int getTabCount();

    /**
     * 在onViewCreated方法中调用，进行所需view的初始化
     */
    public abstract void initViews();

    /**
     * fragment的填充位置
     */
    public abstract ArrayList<Fragment> createFragments();
}
