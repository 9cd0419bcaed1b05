/*
 * Shows usage tips and counter tips for one hero taken from GameDataCache, keyed by the id in the
 * fragment arguments. The lookup runs in onCreate, and the text is filled in onCreateView; a
 * missing id or hero leaves the layout as inflated.
 */
package com.evvenix.sy_vg.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.sy_vg.GameDataCache;
import com.evvenix.sy_vg.R;
import com.evvenix.sy_vg.bean.HeroInfoListBean;
import com.evvenix.ui.BaseFragment;

import java.util.List;

/**
 * 英雄技巧tab界面
 */
public class HeroTrickFragment extends BaseFragment {

    private List<HeroInfoListBean.HeroInfoBean> allHeroes;

    private List<HeroInfoListBean.HeroInfoBean> typeHeroes;

    private List<HeroInfoListBean.HeroInfoBean> roleHeroes;

    private HeroInfoListBean.HeroInfoBean heroInfo;

    private Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        loadHeroInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_herotricklayout, container, false);

        populateViews(view);

        return view;
    }

    private void loadHeroInfo() {
        Bundle data = getArguments();
        if (data != null) {
            String heroId = data.getString("VIEWTEMPLET_PARAM_ID");
            // 非空判定
            if (!TextUtils.isEmpty(heroId)) {
                // The result may be null, and populateViews skips all work in that case.
                heroInfo = GameDataCache.getHeroInfoById(heroId);
            }
        }
    }

    private void populateViews(View view) {
        if (heroInfo != null) {
            TextView useTips = (TextView) view.findViewById(R.id.hero_tricks_use);
            TextView againstTips = (TextView) view.findViewById(R.id.hero_tricks_against);

            String useTipsStr = heroInfo.getUse_tips();
            String againstTipsStr = heroInfo.getAgainst_tips();

            // Null or empty tips leave the TextView with whatever text the layout defines.
            if(!TextUtils.isEmpty(useTipsStr)){
                // The stored text holds the two characters backslash and n, which are turned into
                // real line breaks, so "a\\nb" shows as two lines.
                useTips.setText(useTipsStr.replace("\\n", "\n"));
            }
            
            if(!TextUtils.isEmpty(againstTipsStr)){
                againstTips.setText(againstTipsStr.replace("\\n", "\n"));
            }            
        }
    }
}
