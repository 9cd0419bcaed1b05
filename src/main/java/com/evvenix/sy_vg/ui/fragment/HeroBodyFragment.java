/*
 * Builds the hero detail tab pager on top of ScrollFragment. The tab titles come from the
 * hero_info_pager_tab string array. The pages are five fixed fragments (HeroIntroduceFragment,
 * HeroSkillFragment, HeroEquipFragment, HeroTrickFragment, HeroStrategyFragment), and each
 * receives this fragment's arguments. Titles are matched to pages by position, so the order of the
 * array must follow the order in which createFragments adds the pages.
 */
package com.evvenix.sy_vg.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evvenix.sy_vg.R;

import java.util.ArrayList;

/**
 * 英雄详细信息体
 */
public class HeroBodyFragment extends ScrollFragment {
    /**
     * 英雄细节页卡
     */
    private String[] tabTitles;

    /**
     * 加载页卡标题
     */
    @Override
    public void initData() {
        tabTitles = activity.getResources().getStringArray(
                R.array.hero_info_pager_tab);
    }

    @Override
    public int getTabCount() {
        // The tab count comes from the array's length, not from the five pages, so the two must
        // agree.
        return tabTitles != null ? tabTitles.length : 0;
    }

    @Override
    public void initViews() {
        if (tabTitles != null) {
            for (int i = 0; i < tabTitles.length; i++) {
                // Titles and tab views are matched by index, so tabViews needs at least as many
                // entries as there are titles.
                tabViews.get(i).setText(tabTitles[i]);
            }
        }
    }

    @Override
    public ArrayList<Fragment> createFragments() {
        Bundle bd = getArguments();
        Fragment introduceFragment = new HeroIntroduceFragment();
        Fragment skillFragment = new HeroSkillFragment();
        Fragment equipFragment = new HeroEquipFragment();
        HeroTrickFragment trickFragment = new HeroTrickFragment();
        HeroStrategyFragment strategyFragment = new HeroStrategyFragment();
        // Every page gets this fragment's own arguments, so all five read the same hero
        // parameters; if bd is null, each page gets null arguments.
        introduceFragment.setArguments(bd);
        trickFragment.setArguments(bd);
        skillFragment.setArguments(bd);
        equipFragment.setArguments(bd);
        strategyFragment.setArguments(bd);
        // The order of adding sets each page's position, and that position is what pairs it with
        // its tab title.
        ArrayList<Fragment> mFragments = new ArrayList<Fragment>(5);
        mFragments.add(introduceFragment);
        mFragments.add(skillFragment);
        mFragments.add(equipFragment);
        mFragments.add(trickFragment);
        mFragments.add(strategyFragment);
        return mFragments;
    }
}
