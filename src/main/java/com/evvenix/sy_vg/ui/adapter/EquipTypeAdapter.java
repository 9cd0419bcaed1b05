/*
 * Binds a list of equipment beans to rows that show a circular icon, a name and a gold value.
 * getCount treats a null list as empty. getView reuses rows through a holder kept in each row's
 * tag, then looks up the bean by position and binds it. The icon is loaded asynchronously by the
 * shared ImageLoader.
 */
package com.evvenix.sy_vg.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.DisplayOptions;
import com.evvenix.custom.widget.CircleImageView;
import com.evvenix.sy_vg.R;
import com.evvenix.sy_vg.bean.EquipInfoListBean.EquipInfoBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EquipTypeAdapter extends BaseAdapter {
    
    /**
     * Caches the three child views so that a recycled row needn't search its layout again on every
     * bind.
     */
    class EquipTypeViewHolder {
        CircleImageView icon;
        TextView        name;
        TextView        gold;
    }
    
    private Context                        context;
    
    private List<EquipInfoBean> items;
    
    public EquipTypeAdapter(Context context, List<EquipInfoBean> items) {
        this.context = context;
        this.items = items;
    }
    
    @Override
    public int getCount() {
        // A null list gives zero rows, so the list stays empty instead of failing.
        return items == null ? 0 : items.size();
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
        EquipTypeViewHolder holder;
        if (convertView == null) {
            holder = new EquipTypeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.equiptype_item,
                    null);
            holder.icon = (CircleImageView) convertView.findViewById(R.id.equip_item_img);
            holder.name = (TextView) convertView.findViewById(R.id.equip_item_name);
            holder.gold = (TextView) convertView.findViewById(R.id.equip_item_gold);
            // The holder travels with the row in its tag, and the else branch reads it back when
            // the list hands in a recycled row.
            convertView.setTag(holder);
        } else {
            holder = (EquipTypeViewHolder) convertView.getTag();
        }
        EquipInfoBean equip = items.get(position);
        
        // A null entry skips binding entirely, so a recycled row keeps the text and icon it last
        // showed.
        if (equip != null) {
            holder.name.setText(equip.getName());
            holder.gold.setText(equip.getGold());
            // The load runs asynchronously into the view, using the display settings shared
            // through iconOptions.
            ImageLoader.getInstance().displayImage(equip.getIcon_ossdata(), holder.icon,
                    DisplayOptions.iconOptions);
        }
        return convertView;
    }
}
