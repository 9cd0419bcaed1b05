/*
 * Shows a live room. onCreate builds a VideoLiveContent with this activity as its listener and
 * asks VideoRoomDao for the detail of the intent's "room_id". onSuccess then hands the answer's
 * data to that content. Among the listener methods, onVideoInit creates a new VideoView inside the
 * content's video container, onPlayClick seeks and starts it, and onVideoEnd stops it. videoView
 * is the only shared state, and it stays null until onVideoInit, so play and stop do nothing
 * before then.
 */
package com.evvenix.videoLive.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.VideoView;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.VideoBean;
import com.evvenix.module.sns.topic.VideoRoomDao;
import com.evvenix.module.sns.topic.bean.VideoRoomDetailBean;
import com.evvenix.module.sns.topic.listener.TopicContentListener;
import com.evvenix.module.sns.topic.widget.VideoLiveContent;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;

/**
 * Live room for "room_id": the room's header, and its stream played in a video view.
 */
public class LiveRoomActivity extends BaseActivity implements TopicContentListener, ResponseListener {

    private VideoLiveContent content;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setTitle("直播间");
        content = new VideoLiveContent(this, this);
        setContentView(content.getRootView());
        VideoRoomDao roomDao = new VideoRoomDao();
        roomDao.setListener(this);
        // Request id 1 is passed back to onSuccess and onError, and neither of them reads it.
        roomDao.getRoomDetail(1, getIntent().getStringExtra("room_id"));
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onSuccess(int requestId, BaseBean result) {
        // The cast requires the DAO to answer with a VideoRoomDetailBean. A null result leaves the
        // content as it was.
        if (result != null) {
            content.setRoomDetailData(((VideoRoomDetailBean) result).getData());
        }
    }

    @Override
    public void onError(VolleyError error, int requestId) {
        Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onVideoEnd() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    @Override
    public void onVideoInit(VideoBean video, String title) {
        setTitle(title);
        videoView = new VideoView(this);
        // Clearing the container first makes a second onVideoInit replace the earlier player
        // instead of stacking another one over it.
        content.getVideoContentView().removeAllViews();
        content.getVideoContentView().addView(videoView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only sets the source; playback waits for onPlayClick.
        videoView.setVideoPath(video.getSource_url());
    }

    @Override
    public void onPlayClick(int position) {
        if (videoView != null) {
            // position is the offset in milliseconds that VideoView.seekTo expects.
            videoView.seekTo(position);
            videoView.start();
            content.showVideoView();
        }
    }

    @Override
    public void onChangeListOrder() {
    }

    @Override
    protected void onDestroy() {
        // Stops playback before the activity goes away. It does nothing if onVideoInit never ran.
        onVideoEnd();
        super.onDestroy();
    }
}
