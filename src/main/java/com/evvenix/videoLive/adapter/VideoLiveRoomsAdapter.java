/*
 * Binds each RoomsListDetailBean to a grid cell: the cover image through the shared ImageLoader
 * with the cover options, the room title, and the anchor name in the subtitle. A cell is inflated
 * only when the grid passes no convertView to reuse.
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
import com.evvenix.videoLive.bean.RoomsListDetailBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of live rooms: cover, title and anchor.
 */
public class VideoLiveRoomsAdapter extends AbstractAppListAdapter<RoomsListDetailBean> {

    public VideoLiveRoomsAdapter(Activity activity, List<RoomsListDetailBean> rooms) {
        super(activity, rooms);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Same layout as RoomsPopuAdapter, but here the subtitle stays visible because it
            // carries the anchor name.
            convertView = mInflater.inflate(R.layout.live_grid_item, parent, false);
        }
        RoomsListDetailBean room = items.get(position);
        // Every call rebinds the image and both texts, so a recycled cell does not keep the
        // previous room's texts.
        ImageLoader.getInstance().displayImage(room.getRoom_cover(),
                (ImageView) convertView.findViewById(R.id.live_item_image), DisplayOptions.coverOptions);
        ((TextView) convertView.findViewById(R.id.live_item_title)).setText(room.getTitle());
        ((TextView) convertView.findViewById(R.id.live_item_subtitle)).setText(room.getAnchor());
        return convertView;
    }
}
