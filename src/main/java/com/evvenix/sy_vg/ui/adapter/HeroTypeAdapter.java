/*
 * Binds heroes to rows that show a large portrait, a name and a role-type icon picked from the
 * type codes "1" to "5". The list comes from the constructor, and a null list counts as empty.
 * Rows are reused through a holder kept in the row's tag. The portrait loads asynchronously with
 * RoleImageOptions.roleImageOptions, which shows a default role drawable while the image is
 * loading.
 */
package com.evvenix.sy_vg.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.sy_vg.R;
import com.evvenix.sy_vg.bean.HeroInfoListBean.HeroInfoBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HeroTypeAdapter extends BaseAdapter {
    
    /**
     * Caches the row's three views so that a recycled row skips the findViewById lookups.
     */
    class HeroTypeViewHolder {
        public ImageView roleImage;
        public ImageView typeIcon;
        public TextView  roleName;
    }
    
    private Context                        context;
    
    private List<HeroInfoBean> heroes;
    
    public HeroTypeAdapter(Context context, List<HeroInfoBean> heroes) {
        this.context = context;
        this.heroes = heroes;
    }
    
    @Override
    public int getCount() {
        // A null list yields zero rows instead of a crash.
        return heroes == null ? 0 : heroes.size();
    }
    
    @Override
    public Object getItem(int position) {
        return position;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HeroTypeViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.herotype_item,
                    null);
            holder = new HeroTypeViewHolder();
            holder.roleImage = (ImageView) convertView.findViewById(R.id.role_img);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.herotype_icon);
            holder.roleName = (TextView) convertView.findViewById(R.id.role_name);
            convertView.setTag(holder);
        } else {
            holder = (HeroTypeViewHolder) convertView.getTag();
        }
        // A null entry skips binding, so a recycled row keeps the portrait, name and icon it last
        // showed.
        HeroInfoBean hero = heroes.get(position);
        if (hero != null) {
            // The options show the default role drawable while loading, on failure and for an
            // empty URI.
            ImageLoader.getInstance().displayImage(heroes.get(position)
                    .getIcon_big_ossdata(),
                    holder.roleImage, RoleImageOptions.roleImageOptions);
            // Stores the URL on the image view's own tag. The row's holder lives on convertView's
            // tag, so the two don't collide.
            holder.roleImage.setTag(heroes.get(position).getIcon_big_ossdata());
            holder.roleName.setText(hero.getName());
            String herotype = hero.getHerotype();
            // Comparing from the literals tolerates a null herotype. Codes other than "1" to "5"
            // clear the icon a recycled row may still show.
            if ("1".equals(herotype)) {
                holder.typeIcon.setImageResource(R.drawable.warrior);
            }else if("4".equals(herotype)){
                holder.typeIcon.setImageResource(R.drawable.assist);
            }else if("2".equals(herotype)){
                holder.typeIcon.setImageResource(R.drawable.magician);
            }else  if("5".equals(herotype)){
                holder.typeIcon.setImageResource(R.drawable.shooter);
            }else if("3".equals(herotype)){
                holder.typeIcon.setImageResource(R.drawable.stabber);
            } else {
                holder.typeIcon.setImageDrawable(null);
            }
        }
        return convertView;
    }
}
