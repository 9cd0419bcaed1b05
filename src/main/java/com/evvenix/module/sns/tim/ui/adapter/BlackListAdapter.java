/*
 * Lists blocked users, each with an avatar, a nickname and a remove button. A click stores the row
 * position and sends an im.snsdeleteblacklist request through UserUgcDao, with the adapter's
 * shared listener attached. On a successful response, the row at the stored position is removed
 * and the list refreshes. On an error, a toast is shown. pendingPosition is shared state between
 * the click and the response, and each click overwrites it.
 */
package com.evvenix.module.sns.tim.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evvenix.bean.BaseBean;
import com.evvenix.custom.widget.CircleImageView;
import com.evvenix.DisplayOptions;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.UserUgcDao;
import com.evvenix.module.sns.topic.bean.FriendListBean;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.ResponseListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlackListAdapter extends BaseAdapter {

    protected Context context ;
    private List<FriendListBean.FriendBean> friends;
    protected LayoutInflater inflater ;
    private UserUgcDao userUgcDao;
    /**
     * Request id passed to the DAO and checked in onSuccess to recognise this adapter's removal
     * responses.
     */
    public final int REQUEST_CODE = 100;
    private ResponseListener listener;
    /**
     * -1 until the first click; it holds only the latest clicked row, not one per request.
     */
    private int pendingPosition = -1;
    public BlackListAdapter(Context context ) {
        this.context = context ;
        this.inflater = LayoutInflater.from(context);
        this.friends = new ArrayList<>();
        this.userUgcDao = new UserUgcDao(this.context);
        initListener();
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Null is ignored. The given list is kept by reference, so removals after a successful request
     * also change the caller's list.
     */
    public void setFriends(List<FriendListBean.FriendBean> friends) {
        if(friends!=null) {
            this.friends = friends;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // If inflation or binding throws, an empty placeholder View is returned so the list can
        // still lay out.
        View view = null;
        try {
            ViewHolder viewHolder;
            // Recycled rows reuse their cached ViewHolder instead of repeating the findViewById
            // lookups.
            if ( convertView == null) {
                view = inflater.inflate(R.layout.black_listview_item , parent ,false);
                viewHolder = new ViewHolder();
                viewHolder.avatar = (CircleImageView)view.findViewById(R.id.black_avatar);
                viewHolder.nickname = (TextView)view.findViewById(R.id.black_nickname);
                viewHolder.removeButton = (Button) view.findViewById(R.id.remove_black_bnt);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            bindView(viewHolder,friends.get(position), position);
        }catch (Exception e) {
            e.printStackTrace();
            view = new View(context);
        }
        return view;
    }

    private void bindView(ViewHolder viewHolder,final FriendListBean.FriendBean friend, final int position) {
        ImageLoader.getInstance().displayImage(friend.getAvatar(),viewHolder.avatar, DisplayOptions.avatarOptions);
        viewHolder.nickname.setText(friend.getNickname());
        // The click listener is set again on every bind, so a recycled row captures its current
        // position and friend.
        viewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingPosition = position;
                removeFromBlacklist(friend.getIm_id());
            }
        });
    }

    private void removeFromBlacklist(String toUser) {
        // Empty ids and "0" send no request; pendingPosition has still been updated by the click.
        if (!TextUtils.isEmpty(toUser) && !toUser.equals("0")) {
                // The listener is attached before each send, so the DAO reports back to this
                // adapter.
                userUgcDao.setListener(listener);
                Map<String , String>params = new HashMap<>();
                params.put("params[to_user]", toUser);
                params.put("api", "im.snsdeleteblacklist");
                userUgcDao.sendBlackListOpetation(REQUEST_CODE, params);
        }
    }

    /**
     * Called from the constructor; it builds the single listener shared by all removal requests.
     */
    public void initListener(){
        listener = new ResponseListener() {
            @Override
            public void onStart(int requestId) {
            }
            @Override
            public void onSuccess(int requestId, BaseBean result) {
                // A null result leaves the list unchanged.
                if(result!=null) {
                    try {
                        if (requestId == REQUEST_CODE ) {
                            // Removes by index using the stored position; an out-of-range index
                            // throws and is caught below, leaving the list as it was.
                            friends.remove(pendingPosition);
                            notifyDataSetChanged();
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(VolleyError error, int requestID) {
                // Shows a toast on any request error; the list is not changed.
                ToastUtil.showToast(context, "解除失败了！");
            }
        };
    }

    /**
     * Caches one row's child views in the row's tag.
     */
    private static class ViewHolder {
        CircleImageView avatar;
        TextView nickname;
        Button removeButton;
    }
}
