/*
 * A FrameLayout holding one centered TextView whose text and height are set for each state.
 * mReleaseHeight, which is 56 dp in pixels, is the height used while refreshing or showing plain
 * text. It is also the threshold at which a pull switches to the release label. reset only hides
 * the label and leaves its last height, and isReleaseReady checks visibility first, so a hidden
 * strip never counts as ready.
 */
package com.evvenix.support.lib.pullToRefresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A strip with one line of text, collapsed to no height until shown. While pulled it grows with
 * the pull and tells whether letting go starts a refresh.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private final TextView mLabel;
    private final int mReleaseHeight;
    private CharSequence mPullLabel;
    private CharSequence mRefreshingLabel;
    private CharSequence mReleaseLabel;

    public LoadingLayout(Context context, CharSequence pullLabel, CharSequence refreshingLabel, CharSequence releaseLabel) {
        super(context);
        mPullLabel = pullLabel;
        mRefreshingLabel = refreshingLabel;
        mReleaseLabel = releaseLabel;
        // Example: a density of 2.0 gives 56 × 2 = 112 px.
        mReleaseHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        mLabel = new TextView(context);
        mLabel.setGravity(Gravity.CENTER);
        mLabel.setTextColor(0xff666666);
        addView(mLabel, new LayoutParams(LayoutParams.MATCH_PARENT, mReleaseHeight));
        reset();
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }

    void pull(int height) {
        // With a 112 px threshold, pull(111) shows the pull label at 111 px and pull(112) shows
        // the release label at 112 px.
        show(height >= mReleaseHeight ? mReleaseLabel : mPullLabel, height);
    }

    boolean isReleaseReady() {
        return mLabel.getVisibility() == VISIBLE && mLabel.getLayoutParams().height >= mReleaseHeight;
    }

    void refreshing() {
        show(mRefreshingLabel, mReleaseHeight);
    }

    /**
     * Shows text at the standard height.
     */
    public void show(CharSequence text) {
        show(text, mReleaseHeight);
    }

    private void show(CharSequence text, int height) {
        mLabel.setText(text);
        mLabel.getLayoutParams().height = height;
        mLabel.setVisibility(VISIBLE);
        // A height changed inside the existing LayoutParams takes effect only on a new layout
        // pass, hence requestLayout.
        mLabel.requestLayout();
    }

    public void reset() {
        mLabel.setVisibility(GONE);
    }
}
