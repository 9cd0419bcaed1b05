/*
 * Shows a hero's recommended items in three rows of icons and opens an item's detail screen when
 * one is tapped. onCreate reads the hero id from the fragment arguments and looks the hero up in
 * GameDataCache. It then turns the hero's three comma-separated id lists into item objects taken
 * from the cached item list. onCreateView inflates the layout, builds one shared click listener,
 * shows the suggestion text and fills each row. A row list stays null when the hero is missing or
 * its id string is empty, and a null list leaves its row untouched.
 */
package com.evvenix.sy_vg.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.DisplayOptions;
import com.evvenix.support.component.util.ActivityJumper;
import com.evvenix.sy_vg.GameDataCache;
import com.evvenix.sy_vg.R;
import com.evvenix.sy_vg.bean.EquipInfoListBean;
import com.evvenix.sy_vg.bean.HeroInfoListBean;
import com.evvenix.sy_vg.ui.activity.EquipInfoActivity;
import com.evvenix.ui.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HeroEquipFragment extends BaseFragment {
    private LinearLayout lowEquipLayout;
    private LinearLayout centerEquipLayout;
    private LinearLayout lateEquipLayout;
    /**
     * Items for each stage, in the order of the hero's id list; ids with no cached match are
     * dropped, so a list can be shorter than its id string.
     */
    private ArrayList<EquipInfoListBean.EquipInfoBean> baseEquips;
    private ArrayList<EquipInfoListBean.EquipInfoBean> middleEquips;
    private ArrayList<EquipInfoListBean.EquipInfoBean> lateEquips;
    private Activity activity;
    private HeroInfoListBean.HeroInfoBean heroInfo;
    /**
     * One listener shared by every icon entry; it reads the item id from the tapped view's tag.
     */
    private View.OnClickListener itemClickListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so entries can be inflated and the detail activity started from inside the
        // listener.
        activity=getActivity();
        loadHeroInfo();
        // Must run after loadHeroInfo because it reads heroInfo; with no hero, all three lists
        // stay null.
        parseEquipLists();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_heroequip,container,false);
        // Created before fillEquipLayouts, because each entry is given this reference when it is
        // built and a null here would leave the icons unclickable.
        createItemClickListener();
        initViews(view);
        fillEquipLayouts();
        return view;
    }

    private void initViews(View view) {
        // The row layouts are bound only for a known hero, which is enough because
        // fillEquipLayouts touches a row only when its list is non-null, and the lists are only
        // filled when heroInfo was found.
        if(heroInfo!=null){
            lowEquipLayout=view.findViewById(R.id.equip_low_layout);
            centerEquipLayout=view.findViewById(R.id.equip_center_layout);
            lateEquipLayout=view.findViewById(R.id.equip_late_layout);
            TextView reason=view.findViewById(R.id.hero_equip_reason);
            String suggestReason=heroInfo.getSuggest_reason();
            if(!TextUtils.isEmpty(suggestReason)){
                // The stored text holds a backslash followed by n rather than a line break, so
                // this turns, for example, the text a, backslash, n, b into two lines.
                suggestReason=suggestReason.replace("\\n","\n");
                reason.setText(suggestReason);
            }
        }
    }

    private void fillEquipLayouts() {
        if(baseEquips!=null){
            // Clears whatever the row already holds, then adds one entry per item in list order.
            lowEquipLayout.removeAllViews();
            for (int i = 0; i <baseEquips.size() ; i++) {
                // Inflated with no parent, so the item layout's root params are ignored and
                // addView gives the entry the row's default params.
                View entry= LayoutInflater.from(activity).inflate(R.layout.hero_equip_item,null);
                ImageView equipImg=entry.findViewById(R.id.hero_equip_item_img);
                String url=baseEquips.get(i).getIcon_ossdata();
                // The tag is the item id string, which the click listener casts back to String.
                entry.setTag(baseEquips.get(i).getId());
                entry.setOnClickListener(itemClickListener);
                ImageLoader.getInstance().displayImage(url,equipImg, DisplayOptions.defaultImageOptions);
                lowEquipLayout.addView(entry);
            }
        }
        if(middleEquips!=null){
            centerEquipLayout.removeAllViews();
            for (int i = 0; i <middleEquips.size() ; i++) {
                View entry= LayoutInflater.from(activity).inflate(R.layout.hero_equip_item,null);
                ImageView equipImg=entry.findViewById(R.id.hero_equip_item_img);
                String url=middleEquips.get(i).getIcon_ossdata();
                entry.setTag(middleEquips.get(i).getId());
                entry.setOnClickListener(itemClickListener);
                ImageLoader.getInstance().displayImage(url,equipImg,DisplayOptions.defaultImageOptions);
                centerEquipLayout.addView(entry);
            }
        }

        if(lateEquips!=null){
            lateEquipLayout.removeAllViews();
            for (int i = 0; i <lateEquips.size() ; i++) {
                View entry= LayoutInflater.from(activity).inflate(R.layout.hero_equip_item,null);
                ImageView equipImg=entry.findViewById(R.id.hero_equip_item_img);
                String url=lateEquips.get(i).getIcon_ossdata();
                entry.setTag(lateEquips.get(i).getId());
                entry.setOnClickListener(itemClickListener);
                ImageLoader.getInstance().displayImage(url,equipImg,DisplayOptions.defaultImageOptions);
                lateEquipLayout.addView(entry);
            }
        }
    }

    /**
     * heroInfo stays null when there are no arguments or the id is empty, and every later step
     * then does nothing.
     */
    private void loadHeroInfo(){
        Bundle data=getArguments();
        if(data!=null){
            String heroid=data.getString("VIEWTEMPLET_PARAM_ID");
            if(!TextUtils.isEmpty(heroid)){
                heroInfo= GameDataCache.getHeroInfoById(heroid);
            }
        }
    }

    private void parseEquipLists(){
        if(heroInfo!=null){
            String baseEquipList=heroInfo.getBase_equip_list();
            String middleEquipList=heroInfo.getMiddle_equip_list();
            String lateEquipList=heroInfo.getLater_euip_list();
            List<EquipInfoListBean.EquipInfoBean> equipInfoCache= GameDataCache.getEquipInfoList();
            if(!TextUtils.isEmpty(baseEquipList)){
                // For "3,7" this gives "3" and "7". Each id is matched by exact string comparison
                // against the cached items, taking the first match, so " 7" with a space finds
                // nothing. n ids over m cached items cost up to n*m comparisons.
                String[] ids=baseEquipList.split(",");
                if(ids!=null){
                    // Sized to the id count as an upper bound on how many items can match.
                    baseEquips=new ArrayList<>(ids.length);
                    for (int i = 0; i <ids.length ; i++) {
                        for (EquipInfoListBean.EquipInfoBean equipInfo:equipInfoCache) {
                            if(ids[i].equals(equipInfo.getId())){
                                baseEquips.add(equipInfo);
                                break;
                            }
                        }
                    }
                }
            }
            if(!TextUtils.isEmpty(middleEquipList)){
                String[] ids=middleEquipList.split(",");
                if(ids!=null){
                    middleEquips=new ArrayList<>(ids.length);
                    for (int i = 0; i <ids.length ; i++) {
                        for (EquipInfoListBean.EquipInfoBean equipInfo:equipInfoCache) {
                            if(ids[i].equals(equipInfo.getId())){
                                middleEquips.add(equipInfo);
                                break;
                            }
                        }
                    }
                }
            }

            if(!TextUtils.isEmpty(lateEquipList)){
                String[] ids=lateEquipList.split(",");
                if(ids!=null){
                    lateEquips=new ArrayList<>(ids.length);
                    for (int i = 0; i <ids.length ; i++) {
                        for (EquipInfoListBean.EquipInfoBean equipInfo:equipInfoCache) {
                            if(ids[i].equals(equipInfo.getId())){
                                lateEquips.add(equipInfo);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
    private void createItemClickListener(){
        itemClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id set as the tag in fillEquipLayouts is passed on under the same key this
                // fragment reads its own hero id from.
                String id=(String)v.getTag();
                Intent data=new Intent(activity, EquipInfoActivity.class);
                data.putExtra("VIEWTEMPLET_PARAM_ID",id);
                ActivityJumper.startActivity(activity, data);
            }
        };
    }
}
