/*
 * Shows topic rows with an optional cover image, a video badge, a sticky label, the title, an
 * excerpt, the publish time, and like and comment counts. setTopics replaces the rows and
 * appendTopics adds a page to them. Both look up the read flags for the new ids in ReadHistory and
 * merge them into the cache before redrawing. markAsRead writes to ReadHistory and to the cache.
 * getView reuses row holders and leaves the filling of fields to bindItem.
 */
package com.evvenix.sy_vg.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.DisplayOptions;
import com.evvenix.history.ReadHistory;
import com.evvenix.module.sns.topic.bean.TopicBean;
import com.evvenix.support.component.util.TimeFormatter;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractAppListAdapter;
import com.evvenix.sy_vg.R;
import com.evvenix.ui.ImageLoadListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Topic list adapter. Rows live in the inherited item list, and read flags are cached per topic id
 * in readStates.
 */
public class HeroTopicAdapter extends AbstractAppListAdapter {
    
    /**
     * Entries are only ever added, never removed, so setTopics keeps the flags it gathered for
     * earlier lists.
     */
    private HashMap<String, Boolean> readStates = new HashMap<String, Boolean>();
    
    static class HeroTopicViewHolder {
        
        ImageView cover;
        ImageView videoFlag;
        TextView  status;
        TextView  title;
        TextView  content;
        TextView  time;
        TextView commentCount;
        TextView upCount;
    }
    
    public HeroTopicAdapter(Context context) {
        // Starts with an empty mutable list, so appendTopics can call addAll before any setTopics.
        super(context, new ArrayList<TopicBean>());
    }
    
    public void setTopics(List<TopicBean> topics) {
        // A null list is ignored and leaves the current rows untouched.
        if (topics != null) {
            // Adopts the caller's list itself without copying it. A later appendTopics adds into
            // that same list, so the list must be modifiable.
            items = topics;
            loadReadStates(topics);
            notifyDataSetChanged();
        }
    }
    
    public void appendTopics(List<TopicBean> topics) {
        if (topics != null) {
            items.addAll(topics);
            loadReadStates(topics);
            notifyDataSetChanged();
        }
    }
    
    private void loadReadStates(List<TopicBean> topics) {
        List<String> ids = new ArrayList<String>();
        for (TopicBean t : topics) {
            ids.add(t.getId());
        }
        // Only the new topics' ids are queried, and the results are merged over any older entries
        // for the same ids.
        readStates.putAll(ReadHistory.getReadStates(mContext, ids));
    }
    
    public void markAsRead(String topicId) {
        ReadHistory.markRead(mContext, topicId);
        // Updates the cache directly so no reload is needed. There is no notifyDataSetChanged
        // here, so visible rows pick up the change at their next bind.
        readStates.put(topicId, true);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HeroTopicViewHolder h;
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false keeps the layout parameters
            // declared on the row's root.
            convertView = mInflater.inflate(R.layout.recommend_listview_item,
                    parent, false);
            h = new HeroTopicViewHolder();
            h.cover = (ImageView) convertView.findViewById(R.id.cover);
            h.videoFlag = (ImageView) convertView.findViewById(R.id.videoFlag);
            h.status = (TextView) convertView.findViewById(R.id.status);
            h.title = (TextView) convertView.findViewById(R.id.title);
            h.content = (TextView) convertView.findViewById(R.id.content);
            h.time = (TextView) convertView.findViewById(R.id.time);
            h.commentCount = (TextView) convertView.findViewById(R.id.comment_count);
            h.upCount = (TextView) convertView.findViewById(R.id.up_count);
            convertView.setTag(h);
        } else {
            h = (HeroTopicViewHolder) convertView.getTag();
        }
        
        TopicBean item = (TopicBean) getList().get(position);
        bindItem(h, item);
        return convertView;
    }
    
    private void bindItem(HeroTopicViewHolder h, TopicBean item) {
        // The media type must be non-null, because equals is called on it. Only "2" shows the
        // video badge.
        if (item.getMedia_type().equals("2")) {
            h.videoFlag.setVisibility(View.VISIBLE);
        } else {
            h.videoFlag.setVisibility(View.GONE);
        }
        
        // A missing cover also hides the badge, overriding the step above, so a type "2" topic
        // without a cover shows no badge.
        if (TextUtils.isEmpty(item.getCover_image_url())) {
            h.cover.setVisibility(View.GONE);
            h.videoFlag.setVisibility(View.GONE);
        } else {
            h.cover.setVisibility(View.VISIBLE);
            // Clears the old cover before the async load so that a recycled row doesn't show the
            // previous topic's image.
            h.cover.setImageBitmap(null);
            ImageLoader.getInstance().displayImage(
                    item.getCover_image_url(),
                    h.cover, DisplayOptions.coverOptions, new ImageLoadListener());
        }
        // Comparing from the literal tolerates a null sticky type, and only "1" shows the status
        // label.
        if ("1".equals(item.getSticky_type())) {
            h.status.setVisibility(View.VISIBLE);
        } else {
            h.status.setVisibility(View.GONE);
        }
        h.title.setText(item.getTitle());
        h.content.setText(item.getContent());
        h.time.setText(TimeFormatter.format(item.getPublish_time()));
        
        // Reads the title colour from the current theme and falls back to gray when the attribute
        // is unset.
        TypedArray appearance = mContext.obtainStyledAttributes(null, R.styleable.EvvenixTheme);
        if (readStates.containsKey(item.getId())) {
            int color = appearance.getColor(R.styleable.EvvenixTheme_topicTitleColor, Color.GRAY);
            h.title.setTextColor(color);
        } else {
            int color = appearance.getColor(R.styleable.EvvenixTheme_topicTitleColor, Color.GRAY);
            h.title.setTextColor(color);
        }
        // The TypedArray must be recycled once the colour has been read, and it is not used after
        // this point.
        appearance.recycle();
        int commentCount = 0;
        int upCount = 0;
        // Each count that fails to parse stays 0 on its own. With good "12" and comment "x", the
        // row shows 12 likes and hides the comment count. Null strings also land in the catch.
        try {
			upCount = Integer.valueOf(item.getGood_count());
		} catch (Exception e) {
			e.printStackTrace();
		}
        try {
			commentCount = Integer.valueOf(item.getComment_count());
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (upCount > 0) {
            h.upCount.setVisibility(View.VISIBLE);
            // Shows the raw string rather than the parsed number, so a count of "012" appears as
            // "赞 012". 赞 means like.
            h.upCount.setText("赞 " + item.getGood_count());            
        } else {
            h.upCount.setVisibility(View.GONE);
        }
        // A zero, negative or unparsable count hides the label. 评论 means comment.
        if (commentCount > 0) {
            h.commentCount.setVisibility(View.VISIBLE);
            h.commentCount.setText("评论 " + item.getComment_count())   ;         
        } else {
            h.commentCount.setVisibility(View.GONE);
        }
    }
}
