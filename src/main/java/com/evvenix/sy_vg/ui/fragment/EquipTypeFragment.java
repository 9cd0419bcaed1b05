/*
 * Shows the equipment of one type in a grid and opens the detail screen for a tapped item.
 * onCreate takes the type id from the arguments, filters GameDataCache's full equipment list down
 * to that type and sorts it, then builds the click listener. onCreateView inflates the layout and
 * gives the same filteredEquips list to EquipTypeAdapter. The click listener turns a grid position
 * straight into an index of filteredEquips, so the grid order and the list order must match.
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

import com.evvenix.sy_vg.R;
import com.evvenix.sy_vg.GameDataCache;
import com.evvenix.sy_vg.bean.EquipInfoListBean;
import com.evvenix.sy_vg.ui.activity.EquipInfoActivity;
import com.evvenix.sy_vg.ui.adapter.EquipTypeAdapter;
import com.evvenix.support.component.util.ActivityJumper;
import com.evvenix.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class EquipTypeFragment extends BaseFragment {
    /**
     * 装备网格视图
     */
    private GridView gridView;

    private Activity activity;

    private List<EquipInfoListBean.EquipInfoBean> allEquips;
    /**
     * 当前类型的装备列表
     */
    private List<EquipInfoListBean.EquipInfoBean> filteredEquips;
    /**
     * Item点击事件
     */
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * 装备适配器
     */
    private EquipTypeAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the host activity for the adapter and the click listener, which both run after
        // onCreate.
        activity = getActivity();
        // Both calls must come before onCreateView, because initViews passes filteredEquips and
        // itemClickListener to the grid.
        loadEquips();
        initItemClickListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.equiptypefragment,
                container, false);
        initViews(convertView);
        return convertView;
    }

    /**
     * 加载装备数据
     */
    private void loadEquips() {
        allEquips = new ArrayList<EquipInfoListBean.EquipInfoBean>();
        // The list is created even when arguments or type are missing, so the adapter gets an
        // empty list rather than null.
        filteredEquips = new ArrayList<EquipInfoListBean.EquipInfoBean>();
        Bundle bd = getArguments();
        if (bd != null) {
            String type = bd.getString("VIEWTEMPLET_PARAM_ID");
            if (!TextUtils.isEmpty(type)) {
                List<EquipInfoListBean.EquipInfoBean> equipInfoList = GameDataCache.getEquipInfoList();
                if (equipInfoList != null) {
                    for (EquipInfoListBean.EquipInfoBean info : equipInfoList) {
                        // Calling equals on the non-empty type means an item with a null type
                        // simply fails to match.
                        if (type.equals(info.getEquip_type())) {
                            filteredEquips.add(info);
                        }
                    }
                    // 按照钱币数量和ID从小到大排序
                    for (int i = 0; i < filteredEquips.size() - 1; i++) {
                        // Exchange sort in ascending order, by gold compared as integers and then
                        // by id. For example, golds "300" then "150" are swapped. Two items at
                        // "300" with ids "12" and "7" end with "7" first. A pair is left as it is
                        // if either gold string is empty. A non-numeric gold or id makes
                        // Integer.valueOf throw NumberFormatException.
                        for (int j = i + 1; j < filteredEquips.size(); j++) {
                            // Both items are read again on every pass, because a swap puts a new
                            // item at position i, and later comparisons must use that current
                            // item.
                            EquipInfoListBean.EquipInfoBean equipi = filteredEquips.get(i);
                            EquipInfoListBean.EquipInfoBean equipj = filteredEquips.get(j);
                            if (!TextUtils.isEmpty(equipi.getGold()) && !TextUtils.isEmpty(equipj.getGold())) {
                                if (Integer.valueOf(equipi.getGold()) > Integer.valueOf(equipj.getGold())) {
                                    filteredEquips.set(i, equipj);
                                    filteredEquips.set(j, equipi);
                                } else if (Integer.valueOf(equipi.getGold()).equals(Integer.valueOf(equipj.getGold()))) {
                                    if (Integer.valueOf(equipi.getId()) > Integer.valueOf(equipj.getId())) {
                                        filteredEquips.set(i, equipj);
                                        filteredEquips.set(j, equipi);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void initViews(View fragmentRoot) {
        gridView = (GridView) fragmentRoot
                .findViewById(R.id.fragment_equip_grid);
        // The adapter is given the same list object the click listener indexes into.
        adapter = new EquipTypeAdapter(activity, filteredEquips);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
    }

    private void initItemClickListener() {
        itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent it = new Intent(activity,
                        EquipInfoActivity.class);
                // Passes the tapped item's id under the same key that the type id arrived under.
                it.putExtra("VIEWTEMPLET_PARAM_ID",
                        filteredEquips.get(position).getId());
                ActivityJumper.startActivity(activity, it);
            }
        };
    }
}
