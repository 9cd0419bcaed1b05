/*
 * Stacks the VideoView, the cover and the play button in that order, so later children draw on
 * top; taps reach the listener only while nothing plays, and startPlay hides the overlays and
 * plays the stored URL. pause and resume share pausedWhilePlaying so resume restarts only what
 * pause interrupted, and reset clears it.
 */
package com.evvenix.corelib.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Inline video player: a cover with a play button until the video starts. Tapping asks the
 * OnStartPlayListener, which decides whether to call startPlay.
 */
public class ShortVideoView extends FrameLayout implements View.OnClickListener {

    public interface OnStartPlayListener {
        void onStartPlay();
    }

    private final VideoView videoView;
    private final ImageView cover;
    private final TextView playButton;
    private String videoUrl;
    private OnStartPlayListener onStartPlayListener;
    /**
     * True only between a pause() that stopped a playing video and the next resume() or reset().
     */
    private boolean pausedWhilePlaying;

    public ShortVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Black shows around the video wherever it does not fill the view.
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playButton = new TextView(context);
        playButton.setText("▶ 播放");
        playButton.setTextColor(Color.WHITE);
        playButton.setBackgroundColor(0x99000000);
        playButton.setPadding(24, 12, 24, 12);
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(this);
    }

    /**
     * Stops any playback and shows the cover again.
     */
    public void reset() {
        videoView.stopPlayback();
        // Cleared so a later resume() does not restart the stopped video.
        pausedWhilePlaying = false;
        cover.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);
    }

    public void setCoverImage(String url) {
        ImageLoader.getInstance().displayImage(url, cover);
    }

    public void setVideoUrl(String url) {
        videoUrl = url;
    }

    public void setOnStartPlayListener(OnStartPlayListener listener) {
        onStartPlayListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps while a video plays are ignored, so they cannot restart it.
        if (onStartPlayListener != null && !videoView.isPlaying()) {
            onStartPlayListener.onStartPlay();
        }
    }

    public void startPlay() {
        cover.setVisibility(GONE);
        playButton.setVisibility(GONE);
        // setVideoUrl must have been called first; the path is set anew on each start.
        videoView.setVideoPath(videoUrl);
        videoView.start();
    }

    public void pause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            pausedWhilePlaying = true;
        }
    }

    /**
     * Continues only a video that pause() stopped.
     */
    public void resume() {
        if (pausedWhilePlaying) {
            pausedWhilePlaying = false;
            videoView.start();
        }
    }

    public void release() {
        // Stops playback but leaves the cover hidden; reset() is what shows it again.
        videoView.stopPlayback();
    }
}
