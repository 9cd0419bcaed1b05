/*
 * Lists a hero's skins, each row showing the skin's name and description. Tapping a row's button
 * opens an image pager with that skin's picture as its only page. Rows are reused through a holder
 * kept in the tag. Each bind reattaches the click listener and resets the description so that
 * nothing from a previous skin carries over. The skins list must be non-null, because getCount
 * reads its size directly.
 */
package com.evvenix.sy_vg.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.bean.ViewTempletListBean.ViewTemplet;
import com.evvenix.support.component.util.ActivityJumper;
import com.evvenix.sy_vg.R;
import com.evvenix.sy_vg.bean.HeroSkinListBean.HeroSkinBean;
import com.evvenix.viewtemplet.ui.MImagePagerActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeroSkinAdapter extends BaseAdapter{
    
    private Activity                            activity;
    private List<HeroSkinBean> skins;
    /**
     * A single empty ViewTemplet is created with the adapter and sent along with every pager
     * launch.
     */
    private ViewTemplet viewTemplet = new ViewTemplet();
    
    public HeroSkinAdapter(Activity activity ,List<HeroSkinBean> skins){
        this.activity = activity;
        this.skins=skins;
    }
    
    @Override
    public int getCount() {
        // The list passed to the constructor must not be null, or this throws.
        return skins.size();
    }

    @Override
    public Object getItem(int position) {
        return skins.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HeroSkinViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.heroskinitem, null);
            holder = new HeroSkinViewHolder();
            holder.skinName=(TextView)convertView.findViewById(R.id.heroskinname);
            holder.skinButton=(RelativeLayout)convertView.findViewById(R.id.heroskinbt);
            holder.skinDesc = (TextView) convertView.findViewById(R.id.heroskindesc);
            convertView.setTag(holder);
        } else {
            holder = (HeroSkinViewHolder) convertView.getTag();
        }
        holder.skinName.setText(skins.get(position).getName());
        // A fresh listener is set on every bind, so a recycled row's button opens the skin at its
        // current position rather than the one it first showed.
        holder.skinButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The pager reads a list of maps keyed "pic_url". Here that list holds one entry,
                // which is why index 0 and list_size 1 go with it.
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                HeroSkinBean skin = skins.get(position);
                Map<String, String> map = new HashMap<String, String>();
                map.put("pic_url", skin.getHeroskin_ossdata());
                list.add(map);
                Intent intent = new Intent(activity, MImagePagerActivity.class);
                Bundle bd = new Bundle();
                // The cast holds because the list is an ArrayList, and both ArrayList and HashMap
                // are Serializable.
                bd.putSerializable("gridItems", (Serializable) list);
                intent.putExtras(bd);
                intent.putExtra("index", 0);
                intent.putExtra("list_size", 1);
                intent.putExtra("mViewTemplet",
                        viewTemplet);
                // Passes the Chinese label for "hero skin" under the "heroskin" key.
                intent.putExtra("heroskin", "英雄皮肤");
                ActivityJumper.startActivity(activity, intent);
            }
        });
        String skin_desc = skins.get(position).getSkin_desc();
        if(!TextUtils.isEmpty(skin_desc)){
            // Turns each two-character backslash-n sequence into a real line break. For example,
            // stored text "A\nB" shows as A and B on two lines.
            String replace = skin_desc.replace("\\n", "\n");
            holder.skinDesc.setText(replace);
        } else {//皮肤描述为空时清空，复用的行不再显示上一个皮肤的描述
            holder.skinDesc.setText("");
        }
        
        return convertView;
    }

    private class HeroSkinViewHolder {
        
        public TextView  skinName;
        public RelativeLayout  skinButton;
        public TextView skinDesc;
        
    }
}
