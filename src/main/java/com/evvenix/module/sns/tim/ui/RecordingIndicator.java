/*
 * Shows a recording bubble with an elapsed-time chronometer and a ClipView icon whose tint follows
 * microphone loudness. startRecording makes it visible, restarts the timer and starts a background
 * thread. That thread polls the recorder's amplitude every 200 ms and posts it to the icon on the
 * UI thread. stopRecording hides the view, stops the timer and drops the recorder, which ends the
 * polling loop. setRecorder must be called before startRecording, otherwise the loop exits at once
 * and the icon stays untinted.
 */
package com.evvenix.module.sns.tim.ui;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Chronometer;
import android.widget.LinearLayout;

import com.evvenix.module.sns.R;

public class RecordingIndicator extends LinearLayout {

    /**
     * MediaRecorder.getMaxAmplitude reports up to 32767, so dividing by this maps samples into
     * ClipView's 0..1 progress range.
     */
    public static final float MAX_AMPLITUDE = Short.MAX_VALUE;

    private ClipView clipView;
    private Chronometer chronometer;
    private boolean recording = false;
    private MediaRecorder recorder = null;

    public RecordingIndicator(Context context) {
        super(context);
        initViews();
    }

    public RecordingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void setRecorder(MediaRecorder recorder) {
        this.recorder = recorder;
    }

    public void setIndicatorColor(int color) {
        clipView.setColor(color);
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.voice_bac);
        LayoutInflater.from(getContext()).inflate(R.layout.widget_recording_indicator, this, true);

        chronometer = (Chronometer) findViewById(R.id.chronometer);
        clipView = (ClipView) findViewById(R.id.recordIcon);
        // Progress 0 keeps the icon untinted until the first amplitude sample arrives.
        clipView.setProgress(0);
        clipView.setMode(ClipView.MODE_CLIP_TOP);
        // Initial flag follows visibility; if the view is already shown here, startRecording does
        // nothing until stopRecording clears it.
        recording = isShown();
    }

    public void startRecording() {
        // The guard stops a second call from restarting the timer or spawning a second polling
        // thread.
        if (!recording) {
            recording = true;
            setVisibility(VISIBLE);
            //start time count
            chronometer.setBase(SystemClock.elapsedRealtime());
            chronometer.start();
            // start update amplitude
            startAmplitudeUpdates();
        }
    }

    public void stopRecording() {
        recording = false;
        setVisibility(GONE);
        //stop count time
        chronometer.stop();
        // Resetting the base makes the chronometer read zero the next time it is shown.
        chronometer.setBase(SystemClock.elapsedRealtime());
        recorder = null;
    }

    private void startAmplitudeUpdates() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any exception, including interruption of the sleep, just ends the polling
                // thread.
                try {
                    updateAmplitude();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    private void updateAmplitude() throws InterruptedException {
        // Checked once per 200 ms cycle, so stopRecording ends the thread within one interval.
        while (isShown() && recording && recorder != null) {
            Thread.sleep(200);
            //get amplitude
            final float amplitude = recorder.getMaxAmplitude() / MAX_AMPLITUDE;
            // View updates must run on the UI thread, so the value is posted rather than set from
            // this worker thread.
            post(new Runnable() {
                @Override
                public void run() {
                    clipView.setProgress(amplitude);
                }
            });
        }
    }
}
