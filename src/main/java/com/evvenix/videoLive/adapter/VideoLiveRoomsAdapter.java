package com.evvenix.videoLive.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.DisplayOptions;
import com.evvenix.videoLive.R;
import com.evvenix.videoLive.bean.RoomsListDetailBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of live rooms: cover, title and anchor.
 */
public class VideoLiveRoomsAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<RoomsListDetailBean> rooms;

    public VideoLiveRoomsAdapter(Activity activity, List<RoomsListDetailBean> rooms) {
        this.activity = activity;
        this.rooms = rooms;
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.live_grid_item, parent, false);
        }
        RoomsListDetailBean room = rooms.get(position);
        ImageLoader.getInstance().displayImage(room.getRoom_cover(),
                (ImageView) convertView.findViewById(R.id.live_item_image), DisplayOptions.coverOptions);
        ((TextView) convertView.findViewById(R.id.live_item_title)).setText(room.getTitle());
        ((TextView) convertView.findViewById(R.id.live_item_subtitle)).setText(room.getAnchor());
        return convertView;
    }
}
