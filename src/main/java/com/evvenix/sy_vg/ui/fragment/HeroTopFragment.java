/*
 * Shows the header of one hero: icon, nickname, name, type label, and the two prices. The hero is
 * looked up in GameDataCache in onCreate by the id argument, before onCreateView fills the
 * inflated layout. When there is no id or no cached hero, the layout is returned as inflated.
 */
package com.evvenix.sy_vg.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.DisplayOptions;
import com.evvenix.sy_vg.GameDataCache;
import com.evvenix.sy_vg.R;
import com.evvenix.sy_vg.bean.HeroInfoListBean;
import com.evvenix.ui.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HeroTopFragment extends BaseFragment {

    private HeroInfoListBean.HeroInfoBean heroInfo;

    private ImageView iconView;

    private TextView nicknameView;

    private TextView nameView;

    private TextView heroTypeView;

    private TextView iceView;

    private TextView honorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadHeroInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hero_top, container, false);

        populateViews(view);

        return view;
    }

    private void loadHeroInfo() {
        Bundle data = getArguments();
        if (data != null) {
            String heroId = data.getString("VIEWTEMPLET_PARAM_ID");
            // 非空判定
            if (!TextUtils.isEmpty(heroId)) {
                // The cache may return null here, and populateViews checks for that before
                // touching any view.
                heroInfo = GameDataCache.getHeroInfoById(heroId);
            }
        }
    }

    private void populateViews(View view) {
        // Every view lookup sits inside this check, so the view fields stay null when no hero was
        // found.
        if (heroInfo != null) {
            iconView = (ImageView) view.findViewById(R.id.hero_heroicon);
            nicknameView = (TextView) view.findViewById(R.id.hero_tickname);
            nameView = (TextView) view.findViewById(R.id.hero_name);
            heroTypeView = (TextView) view.findViewById(R.id.hero_herotypetv);

            ImageLoader.getInstance().displayImage(heroInfo.getIcon_big_ossdata(), iconView, DisplayOptions.iconOptions);
            nicknameView.setText(heroInfo.getNickname());
            nameView.setText(heroInfo.getName());

            // Type codes map to labels: "1" warrior, "2" mage, "3" assassin, "4" support, "5"
            // sniper. Any other code leaves the layout's own text.
            if ("1".equals(heroInfo.getHerotype())) {
                heroTypeView.setText("战士 warrior");
            } else if ("2".equals(heroInfo.getHerotype())) {
                heroTypeView.setText("法师 mage");
            } else if ("3".equals(heroInfo.getHerotype())) {
                heroTypeView.setText("刺客 assassin");
            } else if ("5".equals(heroInfo.getHerotype())) {
                heroTypeView.setText("射手 sniper");
            } else if ("4".equals(heroInfo.getHerotype())) {
                heroTypeView.setText("辅助 support");
            }

            iceView = (TextView) view.findViewById(R.id.hero_info_ice);
            honorView = (TextView) view.findViewById(R.id.hero_info_honor);

            String ice = heroInfo.getPrice_ice();
            String honor = heroInfo.getPrice_honor();

            // Each price view is hidden when its value is null or empty. For example, a hero with
            // only an honor price shows honorView alone.
            if (TextUtils.isEmpty(ice)) {
                iceView.setVisibility(View.GONE);
            } else {
                iceView.setVisibility(View.VISIBLE);
                iceView.setText(ice);
            }

            if (TextUtils.isEmpty(honor)) {
                honorView.setVisibility(View.GONE);
            } else {
                honorView.setVisibility(View.VISIBLE);
                honorView.setText(honor);
            }
        }
    }
}
