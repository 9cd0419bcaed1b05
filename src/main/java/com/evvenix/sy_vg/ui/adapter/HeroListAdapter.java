/*
 * Feeds a grid of heroes in which each cell shows a portrait, a name and a role-type icon. The
 * data arrives through setHeroes, which swaps the list and asks the grid to redraw. Until that
 * call the grid is empty. getView reuses cells through a holder kept in the tag and hands each
 * hero to bindHero. bindHero picks the type icon from the hero's type code and starts an async
 * portrait load.
 */
package com.evvenix.sy_vg.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.DisplayOptions;
import com.evvenix.sy_vg.R;
import com.evvenix.sy_vg.bean.HeroInfoListBean.HeroInfoBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HeroListAdapter extends BaseAdapter {
    
    /**
     * Stays null until setHeroes is called, which is why every reader checks it first.
     */
    private List<HeroInfoBean> heroes;
    /**
     * Built once from the constructor's context and shared by every cell that gets inflated.
     */
    private LayoutInflater  inflater;
    
    public HeroListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }
    
    public void setHeroes(List<HeroInfoBean> heroes) {
        this.heroes = heroes;
        // Without this notification the grid keeps drawing the old rows and the old count.
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return heroes != null ? heroes.size() : 0;
    }
    
    @Override
    public Object getItem(int position) {
        // Returns null when no list is set, and bindHero then leaves the cell as it was.
        return heroes != null ? heroes.get(position) : null;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HeroListViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gridview_hero_item, null);
            holder = new HeroListViewHolder();
            holder.roleImage = (ImageView) convertView.findViewById(R.id.role_img);
            holder.type1Icon = (ImageView) convertView.findViewById(R.id.type1_icon);
            holder.type2Icon = (ImageView) convertView.findViewById(R.id.type2_icon);
            holder.roleName = (TextView) convertView.findViewById(R.id.role_name);
            convertView.setTag(holder);
        } else {
            holder = (HeroListViewHolder) convertView.getTag();
        }
        
        HeroInfoBean hero = (HeroInfoBean) getItem(position);
        bindHero(hero, holder);
        return convertView;
    }
    
    private void bindHero(HeroInfoBean hero, HeroListViewHolder holder) {
        // Starts from the warrior icon, so code "1" and any unlisted code both show it. For
        // example, "3" ends as stabber and "9" stays warrior.
        int type1DrawableResId = R.drawable.warrior;
        if (hero != null) {
            holder.roleName.setText(hero.getName());
            // The type code must not be null, because a switch on a null String throws
            // NullPointerException.
            switch (hero.getHerotype()) {
                case "2":
                    type1DrawableResId = R.drawable.magician;
                    break;
                case "3":
                    type1DrawableResId = R.drawable.stabber;
                    break;
                case "4":
                    type1DrawableResId = R.drawable.assist;
                    break;
                case "5":
                    type1DrawableResId = R.drawable.shooter;
                    break;
                case "1":
                default:
                    break;
            }
            holder.type1Icon.setImageResource(type1DrawableResId);
            // Clears the previous hero's portrait before the new load starts, so a recycled cell
            // doesn't briefly show the wrong face.
            holder.roleImage.setImageBitmap(null);
            ImageLoader.getInstance().displayImage(hero.getIcon_ossdata(),
                    holder.roleImage,
                    DisplayOptions.iconOptions);
        }
    }
    
    /**
     * Holds the cell's views for reuse. It is looked up once per inflated cell and read back from
     * the tag afterwards.
     */
    private class HeroListViewHolder {
        
        public ImageView roleImage;
        public ImageView type1Icon;
        public ImageView type2Icon;
        public TextView  roleName;
    }
    
}
