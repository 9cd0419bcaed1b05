/*
 * Shows a conversation list that mixes IM sessions with notification and system messages, each row
 * with an avatar, title, preview text, formatted time and an unread badge. setSessions replaces
 * the backing list. addSessions merges new entries into it by id. bindView picks the avatar and
 * preview source from the session's type string. The static getSummary helper turns the first
 * element of an IM message into one line of preview text: the text itself, or a photo or sound
 * label.
 */
package com.evvenix.module.sns.tim.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evvenix.DisplayOptions;
import com.evvenix.custom.widget.CircleImageView;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.bean.SessionBean;
import com.evvenix.support.component.util.TimeFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.util.ArrayList;
import java.util.List;

public class SessionListAdapter extends BaseAdapter {

    /**
     * Cap for the badge number: a session with 250 unread shows "99".
     */
    public static final int UNREAD_BADGE_MAX = 99;

    protected Context context;

    protected LayoutInflater inflater;

    private List<SessionBean> sessions;

    public SessionListAdapter(Context mContext) {
        context = mContext;
        inflater = LayoutInflater.from(context);
        sessions = new ArrayList<SessionBean>();
    }

    @Override
    public int getCount() {
        return sessions.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSessions(List<SessionBean> mSessions) {
        // A null list is ignored and the current rows stay; the list passed in is kept as the live
        // backing list.
        if (mSessions == null) {
            return;
        } else {
            sessions = mSessions;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends only sessions whose id matches no current entry and leaves existing entries as they
     * are. Each kept entry joins the list before the next one is checked, so two incoming sessions
     * with the same new id add just the first. If setSessions supplied the list, the adds go into
     * that same list object. A null argument changes nothing and triggers no redraw.
     */
    public void addSessions(List<SessionBean> mSessions) {
        if (mSessions != null) {
            for (SessionBean bean : mSessions) {
                boolean exists = false;
                for (SessionBean session : sessions) {
                    if (bean.getId().equals(session.getId())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    sessions.add(bean);
                }

            }
            notifyDataSetChanged();
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View currentView = null;
        try {
            ViewHolder viewHolder;
            if (convertView == null) {
                // Inflated with no parent, which is why the InflateParams lint warning is
                // suppressed above.
                convertView = inflater.inflate(R.layout.message_listview_item, null);
                viewHolder = new ViewHolder();
                viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.msg_avatar);
                viewHolder.title = (TextView) convertView.findViewById(R.id.msg_title);
                viewHolder.content = (TextView) convertView.findViewById(R.id.msg_content);
                viewHolder.updateTime = (TextView) convertView.findViewById(R.id.msg_update_time);
                viewHolder.unreadTip = (Button) convertView.findViewById(R.id.msg_count_tip);
                convertView.setTag(viewHolder);
                currentView = convertView;
            } else {
                currentView = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // A bad position or any failure in bindView, for example a notification bean without a
            // message bean, is caught and gives a blank view.
            bindView(viewHolder, sessions.get(position));
        } catch (Exception e) {
            currentView = new View(context);
        }
        return currentView;
    }

    private void bindView(ViewHolder viewHolder, SessionBean bean) {
        // Type "tim" loads the remote avatar and shows the last message. "notification" uses the
        // topic icon and the message bean's content. Any other type, including null, uses the
        // system icon with the message bean's content.
        if ("tim".equals(bean.getType())) {
            ImageLoader.getInstance().displayImage(bean.getAvatar(), viewHolder.avatar, DisplayOptions.avatarOptions);
            viewHolder.content.setText(bean.getLastMsg());
        } else if ("notification".equals(bean.getType())) {
            viewHolder.avatar.setImageResource(R.drawable.message_topic_tip_icon);
            viewHolder.content.setText(bean.getMessageBean().getContent());
        } else {
            viewHolder.avatar.setImageResource(R.drawable.message_sys_tip_icon);
            viewHolder.content.setText(bean.getMessageBean().getContent());
        }

        viewHolder.title.setText(bean.getName());
        viewHolder.updateTime.setText(TimeFormatter.formatTime(bean.getTime()));

        // Clamped before display: 250 becomes 99, 5 stays 5, and 0 or less hides the badge.
        long unreadCount = Math.min(UNREAD_BADGE_MAX, bean.getUnreadCount());
        if (unreadCount > 0) {
            viewHolder.unreadTip.setVisibility(View.VISIBLE);
            viewHolder.unreadTip.setText(String.valueOf(unreadCount));
        } else {
            // GONE rather than INVISIBLE, so a recycled row that had a badge frees its space.
            viewHolder.unreadTip.setVisibility(View.GONE);
        }
    }

    private static class ViewHolder {
        CircleImageView avatar;

        TextView title;

        TextView content;

        TextView updateTime;

        Button unreadTip;
    }

    /**
     * 获取会话摘要
     */
    public static String getSummary(Context context, TIMMessage message) {
        // Stays empty when the message has no first element, when that element is not text, image
        // or sound, or when any step throws, such as on a null message.
        String summary = "";
        try {
            // Only the first element decides the summary, even when a message has several.
            TIMElem elem = message.getElement(0);
            if (elem == null) {
                return summary;
            }
            if (elem.getType() == TIMElemType.Text) {
                summary = ((TIMTextElem) elem).getText();
            } else if (elem.getType() == TIMElemType.Image) {
                summary = context.getString(R.string.session_photo);
            } else if (elem.getType() == TIMElemType.Sound) {
                summary = context.getString(R.string.session_sound);
            }
        } catch (Exception e) {
        }

        return summary;
    }
}
