/*
 * Shows a live video room: the cover, the anchor's avatar and name, and the follow and remind
 * controls. The constructor builds both listeners first, because the DAO receives mRequestListener
 * and initView attaches mClickListener. setRoomDetailData is where data enters: it stores the
 * room, asks the server for the follow and remind state when a user is logged in, fills in the
 * anchor info and starts the video through TopicContentListener. Follow and remind clicks flip
 * their flags and redraw at once, then send an update. The response listener reads the query
 * result and reverts a failed update. mIsFocused and mIsRemind are shared by the click handler,
 * the response listener and setRoomState.
 */
package com.evvenix.module.sns.topic.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.app.AppContext;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UrlsBean;
import com.evvenix.bean.VideoBean;
import com.evvenix.DisplayOptions;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.bean.FocusedRoomBean;
import com.evvenix.module.sns.topic.bean.FocusedRoomInfoBean;
import com.evvenix.module.sns.topic.bean.VideoRoomInfoBean;
import com.evvenix.module.sns.topic.VideoRoomDao;
import com.evvenix.module.sns.topic.listener.TopicContentListener;
import com.evvenix.support.component.util.NetworkUtil;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 视频直播详情
 */

public class VideoLiveContent extends ContentDetail {

    /**
     * Passed as the tag to every VideoRoomDao call in this class.
     */
    private  String TAG = "VideoLiveContent";
    private FrameLayout mVideoContainer;
    // 主播封面
    private ImageView mVideoCoverIv;
    // 开始播放
    private ImageView mVideoPlayIv;
    // 主播头像
    private ImageView mAnchorIv;
    // 主播名称
    private TextView mAnchorNameTv;
    /**
     * Delivers every request result to mRequestListener, which tells them apart by request code.
     */
    private VideoRoomDao mRoomDao;
    private LinearLayout mHotCommentsTitle;
    private TextView mFocusTv;
    private TextView mRemindTv;
    /**
     * Null until setRoomDetailData receives a room. Until then mRoomId is unset, so the focus
     * query and both updates are skipped.
     */
    private VideoRoomInfoBean mRoomDetail;
    private String mRoomId;
    private View.OnClickListener mClickListener;
    private ResponseListener mRequestListener;
    /**
     * Request codes tell responses apart in mRequestListener: ISFOCUS_REQUEST results are read,
     * and a failed FOCUS_REQUEST or REMIND_REQUEST undoes its flag.
     */
    private static final int ISFOCUS_REQUEST = 2001;
    private static final int FOCUS_REQUEST = 2002;
    private static final int REMIND_REQUEST = 2003;
    /**
     * Both flags start false. The ISFOCUS response sets them, clicks flip them and failed updates
     * flip them back.
     */
    private boolean mIsFocused;
    private boolean mIsRemind;
    private RelativeLayout mVideoEmptyLayout;

    public VideoLiveContent(BaseActivity activity, TopicContentListener topicContentListener) {
        mActivity = activity;
        mTopicContentListener = topicContentListener;
        // This call must run first. Otherwise setListener and initView would receive null
        // listeners.
        createListener();
        mRoomDao = new VideoRoomDao();
        mRoomDao.setListener(mRequestListener);
        initView();
    }

    private void initView() {

        mRootView = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.content_video_live, null);
        mVideoContainer = (FrameLayout) mRootView.findViewById(R.id.video_container);
        mVideoCoverIv = (ImageView) mRootView.findViewById(R.id.video_live_cover);
        mFocusTv = (TextView) mRootView.findViewById(R.id.anchor_attention);
        mRemindTv = (TextView) mRootView.findViewById(R.id.anchor_remind_tv);
        mAnchorIv = (ImageView) mRootView.findViewById(R.id.anchor_avater);
        mAnchorNameTv = (TextView) mRootView.findViewById(R.id.anchor_name);
        mVideoPlayIv = (ImageView) mRootView.findViewById(R.id.video_live_play);
        mHotCommentsTitle = (LinearLayout) mRootView.findViewById(R.id.hot_comment_title);
        mVideoEmptyLayout = (RelativeLayout) mRootView.findViewById(R.id.video_none_layout);
        RelativeLayout anchorInfoLayout = (RelativeLayout) mRootView.findViewById(R.id.anchor_info_layout);

        mFocusTv.setOnClickListener(mClickListener);
        mRemindTv.setOnClickListener(mClickListener);
        mVideoPlayIv.setOnClickListener(mClickListener);
        anchorInfoLayout.setOnClickListener(mClickListener);
        // Both flags are still false here, so the follow button starts unfollowed and the remind
        // switch is hidden.
        setRoomState();

    }

    private void setAnchorInfo() {
        if (mRoomDetail != null) {
            mAnchorNameTv.setText(mRoomDetail.getAnchor());
            ImageLoader.getInstance().displayImage(mRoomDetail.getSource_anchor_head_cover(), mAnchorIv, DisplayOptions.avatarOptions);
        }
    }

    /**
     * Redraws the follow button and remind switch from the two flags. Unfollowing also clears
     * mIsRemind without sending a remind request. For example, a followed room with remind on
     * becomes unfollowed, with remind hidden and its icon off.
     */
    private void setRoomState() {
        if (mIsFocused) {
            mFocusTv.setBackgroundResource(R.drawable.bg_video_live_attentio_on);
            mFocusTv.setText(mActivity.getResources().getString(R.string.room_focused));
            mRemindTv.setVisibility(View.VISIBLE);
        } else {
            mFocusTv.setBackgroundResource(R.drawable.bg_video_live_attentio_off);
            mFocusTv.setText(mActivity.getResources().getString(R.string.attention));
            mRemindTv.setVisibility(View.GONE);
            mIsRemind = false;
        }
        if (mIsRemind) {
            mRemindTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.remind_switch_on, 0, 0, 0);
        } else {
            mRemindTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.remind_switch_off, 0, 0, 0);
        }

    }

    /**
     * 设置是否收藏的的值
     */
    private void getIsFocusData() {
        // The query is sent only when the user is logged in and both the token and the room id are
        // non-empty. Otherwise the flags keep their current values.
        if (AppContext.getInstance().getUserManager().isLoggedIn()) {
            String token = AppContext.getInstance().getUserManager().getToken();
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(mRoomId)) {
                mRoomDao.queryFocus(ISFOCUS_REQUEST, TAG,
                        mRoomId, token, false);
            }
        }

    }

    private void setFocusRoom() {
        if (AppContext.getInstance().getUserManager().isLoggedIn()) {
            String token = AppContext.getInstance().getUserManager().getToken();
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(mRoomId)) {
                // The click handler flips the flag before this call, so "1" sends the new followed
                // state.
                String isFocus = (mIsFocused ? "1" : "0");
                mRoomDao.updateFocus(FOCUS_REQUEST, TAG,
                        mRoomId, token, isFocus, false);
            }
        }

 }

    private void setRoomRemind() {
        if (AppContext.getInstance().getUserManager().isLoggedIn()) {
            String token = AppContext.getInstance().getUserManager().getToken();
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(mRoomId)) {
                // Also called after the flip, so "1" asks for reminders to be turned on.
                String isRemind = (mIsRemind ? "1" : "0");
                mRoomDao.updateRemind(REMIND_REQUEST, TAG,
                        mRoomId, token, isRemind, false);
            }
        }

    }

    /**
     * 设置详情房间页数据
     *
     * @param roomDetail 房间详情
     */
    public void setRoomDetailData(VideoRoomInfoBean roomDetail) {
        // A null room is stored but triggers nothing else, and mRoomId keeps its previous value.
        this.mRoomDetail = roomDetail;
        if (this.mRoomDetail != null) {
            mRoomId = this.mRoomDetail.getRoom_id();
            // The focus query is asynchronous. The buttons change only when its response reaches
            // mRequestListener.
            getIsFocusData();
            setAnchorInfo();
            initVideo();
        }
    }

    public void updateHotCommentsTitle() {
        mHotCommentsTitle.setVisibility(View.VISIBLE);
    }

    public FrameLayout getVideoContentView() {
        return mVideoContainer;
    }

    public void showVideoView() {
        mVideoCoverIv.setVisibility(View.GONE);
    }

    public void hiddenVideoView() {
        mVideoCoverIv.setVisibility(View.VISIBLE);
    }

    public void showPlayIcon() {
        mVideoPlayIv.setVisibility(View.VISIBLE);
    }

    /**
     * Works on the root's children by position, indices 1 to 3. If there are fewer children,
     * getChildAt returns null and the resulting exception is caught.
     */
    public void showVideoAbove() {
        try {
            mRootView.getChildAt(1).setVisibility(View.VISIBLE);
            mRootView.getChildAt(2).setVisibility(View.VISIBLE);
            mRootView.getChildAt(3).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideVideoAbove() {
        try {
            mRootView.getChildAt(1).setVisibility(View.GONE);
            mRootView.getChildAt(2).setVisibility(View.GONE);
            mRootView.getChildAt(3).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * There are three outcomes. With no network, the empty view is shown. With a room whose
     * live_status is not "0", the cover is shown and playback is set up. Otherwise, including
     * status "0", the anchor-gone empty view is shown. Playback needs a non-empty live_url but
     * plays hls_url. For example, status "1" with both URLs set initializes the video and calls
     * onPlayClick(0). An empty live_url shows a toast instead.
     */
    private void initVideo() {
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            setVideoEmptyView(R.drawable.default_video_waitting, R.string.video_live_net_error);
        } else if (mRoomDetail != null && !"0".equals(mRoomDetail.getLive_status())) {
            hiddenVideoView();
            mTopicContentListener.onVideoEnd();
            ImageLoader.getInstance().displayImage(mRoomDetail.getRoom_cover(), mVideoCoverIv, DisplayOptions.coverOptions);
            if (mTopicContentListener != null && !TextUtils.isEmpty(mRoomDetail.getLive_url())) {
                UrlsBean urlsBean=new UrlsBean();
                urlsBean.setSd(mRoomDetail.getHls_url());
                mVideoBean=new VideoBean();
                mVideoBean.setSource_url(mRoomDetail.getHls_url());
                mVideoBean.setIs_live("1");
                mVideoBean.setVideo_urls(urlsBean);
                mTopicContentListener.onVideoInit(mVideoBean, mRoomDetail.getTitle());
                mTopicContentListener.onPlayClick(0);
            } else {
                ToastUtil.showToast(mActivity, "直播正在传送中，请稍候重试");
            }
        } else {
            setVideoEmptyView(R.drawable.default_video_anchor_gone, R.string.anchor_gone);
        }
    }

    private void setVideoEmptyView(int resId, int messageId) {
        mVideoEmptyLayout.setVisibility(View.VISIBLE);

    }

    /**
     * 检查网络是否连通
     *
     * @return boolean
     */
    private boolean networkState() {
        // Returns false and shows a toast when no network is available. Callers then do nothing.
        boolean isConnected = true;
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            isConnected = false;
            ToastUtil.showToast(mActivity, mActivity.getResources().getString(R.string.NETWORK_NOT_CONNECTED));
        }
        return isConnected;
    }

    /**
     * 创建任务状态的监听
     */
    private void createListener() {
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follow needs a network connection and a logged-in user. When logged out, the
                // router call with 101 runs instead and no flag changes.
                if (v.getId() == R.id.anchor_attention) {
                    if (networkState()) {
                        if (!AppContext.getInstance().getUserManager().isLoggedIn()) {
                            AppContext.getInstance().getRouter().navigate(mActivity, 0, null, 101);
                        } else {
                            // The flag and button update before the request is sent;
                            // mRequestListener undoes them if the request fails.
                            mIsFocused = !mIsFocused;
                            setRoomState();
                            setFocusRoom();
                        }
                    }

                } else if (v.getId() == R.id.anchor_remind_tv) {
                    if (networkState()) {
                        if (!AppContext.getInstance().getUserManager().isLoggedIn()) {
                            AppContext.getInstance().getRouter().navigate(mActivity, 0, null, 101);
                        } else {
                            // Same optimistic flip as follow: the flag and UI change first, and
                            // onError reverts them if the request fails.
                            mIsRemind = !mIsRemind;
                            setRoomState();
                            setRoomRemind();
                        }
                    }
                } else if (v.getId() == R.id.anchor_info_layout) {
                    // mRoomId may still be null if no room data has arrived.
                    Bundle bundle = new Bundle();
                    bundle.putString("room_id", mRoomId);
                    AppContext.getInstance().getRouter().navigate(mActivity, 5, bundle);
                } else if (v.getId() == R.id.video_live_play) {
                    // Starts playback at position 0 and hides the play icon. The icon comes back
                    // only through showPlayIcon.
                    mTopicContentListener.onPlayClick(0);
                    mVideoPlayIv.setVisibility(View.GONE);
                }
            }
        };

        mRequestListener = new ResponseListener() {
            @Override
            public void onStart(int requestCode) {

            }

            @Override
            public void onSuccess(int requestCode, BaseBean data) {
                // Only the focus query needs handling on success. A successful follow or remind
                // update already changed the UI when it was clicked.
                switch (requestCode) {
                    case ISFOCUS_REQUEST:
                        if (data != null) {
                            // The response for this code is cast to FocusedRoomBean. A null body
                            // or null data leaves the flags unchanged.
                            FocusedRoomInfoBean roomInfo = ((FocusedRoomBean) data).getData();
                            if (roomInfo != null) {
                                // Any value other than "1", null included, reads as false.
                                mIsFocused = "1".equals(roomInfo.getIs_focus());
                                mIsRemind = "1".equals(roomInfo.getIs_remind());
                                setRoomState();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(VolleyError error, int requestCode) {
                // A failed update puts the flipped flag back, so the button shows what the server
                // still holds.
                if (requestCode == FOCUS_REQUEST) {
                    // Flipping again restores the value from before the click and redraws both
                    // controls.
                    mIsFocused = !mIsFocused;
                    setRoomState();
                } else if (requestCode == REMIND_REQUEST) {
                    mIsRemind = !mIsRemind;
                    setRoomState();
                }
            }
        };
    }
}
