/*
 * Builds the equipment browser's tabs on top of ScrollFragment, with one tab per equipment type.
 * initData loads the type list from GameDataCache. getTabCount, initViews and createFragments all
 * read that list, so they depend on initData having run first. Each tab gets a label from its type
 * name and a page that is an EquipTypeFragment carrying the type id. A null list gives zero tabs
 * and no pages.
 */
package com.evvenix.sy_vg.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvenix.sy_vg.GameDataCache;
import com.evvenix.sy_vg.bean.EquipmentTypeListBean;

import java.util.ArrayList;
import java.util.List;

public class EquipTabFragment extends ScrollFragment {
    /**
     * 装备类型数据表
     */
    private List<EquipmentTypeListBean.EquipmentTypeBean> equipTypes;

    /**
     * 加载装备类型数据
     */
    @Override
    public void initData() {
        // The result may be null; every other method here checks for that before using it.
        equipTypes = GameDataCache.loadEquipmentTypeList();
    }

    @Override
    public int getTabCount() {
        return equipTypes == null ? 0 : equipTypes.size();
    }

    @Override
    public void initViews() {
        if (tabViews != null && equipTypes != null) {
            for (int i = 0; i < tabViews.size(); i++) {
                // The index i is used for both lists, so tabViews must not hold more entries than
                // equipTypes.
                tabViews.get(i).setText(equipTypes.get(i).getTypename());
            }
        }
    }

    @Override
    public ArrayList<Fragment> createFragments() {
        ArrayList<Fragment> mFragments = null;

        if (equipTypes == null) {
            // Returns null rather than an empty list when no types were loaded.
            return null;
        }

        mFragments = new ArrayList<Fragment>(equipTypes.size());

        for (int i = 0; i < equipTypes.size(); i++) {
            Fragment fragment = new EquipTypeFragment();
            Bundle bundle = new Bundle();
            // EquipTypeFragment.loadEquips reads this same key to choose which equipment belongs
            // on the page.
            bundle.putString("VIEWTEMPLET_PARAM_ID",
                    equipTypes.get(i).getId());
            fragment.setArguments(bundle);
            mFragments.add(fragment);
        }
        return mFragments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
