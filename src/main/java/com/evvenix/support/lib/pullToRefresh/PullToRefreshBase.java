/*
 * Stacks a header strip, the refreshable view and a footer strip in a vertical column, and drives
 * the pull from dispatchTouchEvent before the children see the touches. A gesture claims the
 * header or footer strip when it moves past the touch slop toward an edge that the Mode allows
 * while the view sits at that edge. The children then get a cancel, and later moves only resize
 * the strip. On release, a strip at full height calls startRefreshing, which blocks pulling until
 * onRefreshComplete clears mRefreshing and hides both strips.
 */
package com.evvenix.support.lib.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A view that can be pulled down at its start, or up at its end, to ask for a refresh. The pulled
 * strip follows the finger; letting go past its full height starts refreshing and tells the
 * OnRefreshListener2, and onRefreshComplete ends it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * allowsStart permits pulls down through the header, and allowsEnd permits pulls up
         * through the footer; DISABLED permits neither.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final T mRefreshableView;
    protected final LoadingLayout mHeaderLayout;
    protected final LoadingLayout mFooterLayout;
    private final int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    protected OnRefreshListener2<T> mOnRefreshListener;
    private boolean mRefreshing;
    private float mDownY;
    /**
     * The strip claimed by the current gesture, or null while no pull is in progress; it is
     * cleared on every down and on release.
     */
    private LoadingLayout mPulled;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The refreshable view is created before addHeaderLayout runs, so an override can attach
        // the header to it; these hooks run inside this constructor, before any subclass field
        // initializers.
        mRefreshableView = createRefreshableView(context, attrs);
        mHeaderLayout = new LoadingLayout(context, "下拉刷新", "正在刷新...", "放开刷新");
        mFooterLayout = new LoadingLayout(context, "上拉加载更多", "正在加载...", "放开加载");
        // A height of 0 with weight 1 lets the refreshable view take whatever height the two
        // strips leave.
        addView(wrapRefreshableView(mRefreshableView), new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addHeaderLayout(mHeaderLayout);
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Whether the view shows its very start, so a pull down can begin.
     */
    protected boolean isReadyForPullStart() {
        return !mRefreshableView.canScrollVertically(-1);
    }

    /**
     * Whether the view shows its very end, so a pull up can begin.
     */
    protected boolean isReadyForPullEnd() {
        return !mRefreshableView.canScrollVertically(1);
    }

    /**
     * The view placed in this layout for the refreshable view; the view itself by default.
     */
    protected View wrapRefreshableView(T refreshableView) {
        return refreshableView;
    }

    protected void addHeaderLayout(LoadingLayout headerLayout) {
        addView(headerLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * The texts of the start strip when includeStart is set, otherwise of the end strip.
     */
    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return includeStart ? mHeaderLayout : mFooterLayout;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mHeaderLayout.reset();
        mFooterLayout.reset();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While refreshing, touches go straight to the children, so no second pull can start until
        // onRefreshComplete.
        if (mRefreshing) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mPulled = null;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger has moved down since the down event, negative when it
                // has moved up.
                float distance = event.getY() - mDownY;
                if (mPulled == null) {
                    if (distance > mTouchSlop && mMode.allowsStart() && isReadyForPullStart()) {
                        mPulled = mHeaderLayout;
                    } else if (-distance > mTouchSlop && mMode.allowsEnd() && isReadyForPullEnd()) {
                        mPulled = mFooterLayout;
                    }
                    if (mPulled != null) {
                        // Once a strip claims the gesture, the children get a cancel copied from
                        // this event, which ends any press or scroll they began; they see nothing
                        // more of the gesture.
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mPulled != null) {
                    // The strip grows at half the finger's travel, and the cast applies before the
                    // division: a distance of 230.7 gives 230 / 2 = 115 px.
                    mPulled.pull((int) Math.abs(distance) / 2);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulled != null) {
                    LoadingLayout pulled = mPulled;
                    mPulled = null;
                    // Returning true consumes the up, so the already cancelled children never see
                    // it.
                    if (pulled.isReleaseReady()) {
                        startRefreshing(pulled == mHeaderLayout);
                    } else {
                        pulled.reset();
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void startRefreshing(boolean fromStart) {
        mRefreshing = true;
        (fromStart ? mHeaderLayout : mFooterLayout).refreshing();
        if (mOnRefreshListener != null) {
            if (fromStart) {
                mOnRefreshListener.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener.onPullUpToRefresh(this);
            }
        }
    }
}
