/*
 * Shows a grid of the cached heroes whose herotype equals the id argument; tapping one opens
 * HeroInfoActivity for that hero. The filtering runs in onCreate. In onCreateView the click
 * listener is built first and then attached along with the adapter.
 */
package com.evvenix.sy_vg.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evvenix.support.component.util.ActivityJumper;
import com.evvenix.sy_vg.GameDataCache;
import com.evvenix.sy_vg.R;
import com.evvenix.sy_vg.bean.HeroInfoListBean;
import com.evvenix.sy_vg.ui.activity.HeroInfoActivity;
import com.evvenix.sy_vg.ui.adapter.HeroTypeAdapter;
import com.evvenix.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class HeroTypeFragment extends BaseFragment {

    private List<HeroInfoListBean.HeroInfoBean> heroes;

    private Activity activity;

    private GridView heroGrid;

    private HeroTypeAdapter adapter;

    private AdapterView.OnItemClickListener itemClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        loadHeroes();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_herotype, container, false);

        // Must come before setupGrid, which attaches itemClickListener and would otherwise attach
        // null.
        createItemClickListener();

        setupGrid(view);

        return view;
    }

    private void loadHeroes() {
        // The list is never null. It stays empty when there is no argument, the id is empty or
        // "0", or the cache returns null, and the grid then shows nothing.
        heroes = new ArrayList<HeroInfoListBean.HeroInfoBean>();
        Bundle data = getArguments();
        if (data != null) {
            String heroTypeId = data.getString("VIEWTEMPLET_PARAM_ID");
            // 非空判定
            if (!TextUtils.isEmpty(heroTypeId) && !"0".equals(heroTypeId)) {
                List<HeroInfoListBean.HeroInfoBean> allHeroes = GameDataCache.getHeroInfoList();
                if (allHeroes != null) {
                    for (HeroInfoListBean.HeroInfoBean hero : allHeroes) {
                        // Matching is exact string equality against the hero's type code, in cache
                        // order.
                        if (heroTypeId.equals(hero.getHerotype())) {
                            heroes.add(hero);
                        }
                    }
                }
            }
        }
    }

    private void setupGrid(View view) {
        heroGrid = (GridView) view.findViewById(R.id.fragment_hero_grid);
        adapter = new HeroTypeAdapter(activity, heroes);

        heroGrid.setAdapter(adapter);
        heroGrid.setOnItemClickListener(itemClickListener);
    }

    private void createItemClickListener() {
        itemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, HeroInfoActivity.class);
                // The position indexes heroes, the list given to the adapter. The chosen hero's id
                // is sent under the same argument key this class reads.
                intent.putExtra("VIEWTEMPLET_PARAM_ID", heroes.get(position).getId());
                ActivityJumper.startActivity(activity, intent);
            }
        };
    }
}
