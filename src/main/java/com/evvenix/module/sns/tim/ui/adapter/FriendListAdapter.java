/*
 * Shows a list of friends as rows with an avatar, a nickname, a signature line and a chat button
 * that opens a friend chat screen. setFriends swaps in a new backing list and asks the list to
 * redraw. getView reuses rows through a ViewHolder kept in the row's tag, and bindView fills the
 * row and wires its button. If anything fails while a row is built or bound, a blank View is
 * returned in its place.
 */
package com.evvenix.module.sns.tim.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evvenix.DisplayOptions;
import com.evvenix.custom.widget.CircleImageView;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.tim.Activity.ChatNewActivity;
import com.evvenix.module.sns.topic.bean.FriendListBean;
import com.evvenix.support.component.util.ActivityJumper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FriendListAdapter extends BaseAdapter {

    protected LayoutInflater inflater;

    /**
     * Starts empty; setFriends stores the caller's list reference itself, not a copy.
     */
    private List<FriendListBean.FriendBean> friends;

    protected Activity activity;

    public FriendListAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        friends = new ArrayList<FriendListBean.FriendBean>();
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are not exposed through getItem; ContactsFragment finds a clicked friend by
        // indexing its own FriendListBean data.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a friend when the list is replaced.
        return position;
    }

    public void setFriends(List<FriendListBean.FriendBean> mFriends) {
        // A null list is ignored so the current rows stay; an empty list does clear them.
        if (mFriends == null) {
            return;
        } else {
            friends = mFriends;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View currentView = null;
        try {
            ViewHolder viewHolder;
            if (convertView == null) {
                // Inflating against the parent without attaching lets the row keep the layout
                // params from its XML.
                convertView = inflater.inflate(R.layout.friend_listview_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
                viewHolder.nickname = (TextView) convertView.findViewById(R.id.nickname);
                viewHolder.signature = (TextView) convertView.findViewById(R.id.signature);
                viewHolder.chatBtn = (Button) convertView.findViewById(R.id.chatBtn);
                convertView.setTag(viewHolder);
                currentView = convertView;
            } else {
                currentView = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // An out-of-range position or any failure in bindView is caught below and turned into
            // a blank view.
            bindView(viewHolder, friends.get(position));
        } catch (Exception e) {
            // This placeholder carries no ViewHolder tag.
            currentView = new View(activity);
        }
        return currentView;
    }

    private void bindView(ViewHolder viewHolder, final FriendListBean.FriendBean bean) {
        ImageLoader.getInstance().displayImage(bean.getAvatar(), viewHolder.avatar, DisplayOptions.avatarOptions);
        viewHolder.nickname.setText(bean.getNickname());
        // A null or empty signature falls back to the placeholder string resource.
        if (TextUtils.isEmpty(bean.getSelf_explicable())) {
            viewHolder.signature.setText(activity.getString(R.string.empty_sign));
        } else {
            viewHolder.signature.setText(bean.getSelf_explicable());
        }

        // The listener is set again on every bind, so a recycled row's button opens the chat for
        // the bean it shows now and not for an earlier one.
        viewHolder.chatBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ChatNewActivity.class);
                // The chat screen receives the friend chat type plus the friend's avatar, IM id,
                // nickname and user id under these keys.
                intent.putExtra("chatType", ChatNewActivity.CHAT_TYPE_FRIEND);
                intent.putExtra("avatar", bean.getAvatar());
                intent.putExtra("im_id", bean.getIm_id());
                intent.putExtra("nickname", bean.getNickname());
                intent.putExtra("user_id", bean.getId());
                ActivityJumper.startActivity(activity, intent);
            }
        });
    }

    /**
     * Holds the child views found once when a row is inflated, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        CircleImageView avatar;

        TextView nickname;

        TextView signature;

        Button chatBtn;
    }
}
