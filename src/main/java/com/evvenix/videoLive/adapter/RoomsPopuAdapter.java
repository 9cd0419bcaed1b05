/*
 * Fills grid cells from a list of StarsListDetailBean. Each cell shows the anchor's avatar, loaded
 * through the shared ImageLoader with the avatar display options, and the anchor's name as its
 * title. It uses the same live_grid_item layout as VideoLiveRoomsAdapter but hides the subtitle.
 */
package com.evvenix.videoLive.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.DisplayOptions;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractAppListAdapter;
import com.evvenix.videoLive.R;
import com.evvenix.videoLive.bean.StarsListDetailBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of anchors: avatar and name.
 */
public class RoomsPopuAdapter extends AbstractAppListAdapter<StarsListDetailBean> {

    public RoomsPopuAdapter(Activity activity, List<StarsListDetailBean> stars) {
        super(activity, stars);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.live_grid_item, parent, false);
            // The subtitle is hidden only when a cell is inflated. Recycled cells keep that state
            // because this adapter never shows the subtitle again.
            convertView.findViewById(R.id.live_item_subtitle).setVisibility(View.GONE);
        }
        // items and mInflater come from AbstractAppListAdapter, and position must be a valid index
        // into items.
        StarsListDetailBean star = items.get(position);
        ImageLoader.getInstance().displayImage(star.getAvatar(),
                (ImageView) convertView.findViewById(R.id.live_item_image), DisplayOptions.avatarOptions);
        ((TextView) convertView.findViewById(R.id.live_item_title)).setText(star.getAnchor());
        return convertView;
    }
}
