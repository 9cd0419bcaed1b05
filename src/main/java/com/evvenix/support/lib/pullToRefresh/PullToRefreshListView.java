package com.evvenix.support.lib.pullToRefresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Pull-to-refresh list. Its pull strip is the list's one header row. Reaching the end of the rows
 * while the footer is idle asks the listener for the next page; the footer then shows loading,
 * "no more" or a retry line. The loading, retry and empty views take the list's place while it
 * has no rows.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private static final int FOOTER_IDLE = 0;
    private static final int FOOTER_LOADING = 1;
    private static final int FOOTER_DONE = 2;

    private FrameLayout mFrame;
    private final LoadingLayout mLoadMoreFooter;
    private int mFooterState = FOOTER_IDLE;
    private View mStateView;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadMoreFooter = new LoadingLayout(context, null, null, null);
        mRefreshableView.addFooterView(mLoadMoreFooter, null, false);
        mRefreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                int extraRows = mRefreshableView.getHeaderViewsCount() + mRefreshableView.getFooterViewsCount();
                if (mFooterState == FOOTER_IDLE && total > extraRows && first + visible >= total
                        && mOnRefreshListener != null) {
                    mOnRefreshListener.onPullUpToRefresh(PullToRefreshListView.this);
                }
            }
        });
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    @Override
    protected View wrapRefreshableView(ListView listView) {
        mFrame = new FrameLayout(getContext());
        mFrame.addView(listView);
        return mFrame;
    }

    @Override
    protected void addHeaderLayout(LoadingLayout headerLayout) {
        mRefreshableView.addHeaderView(headerLayout, null, false);
    }

    /**
     * The view shown in place of the list while it has no rows.
     */
    public void setEmptyView(View emptyView) {
        if (mStateView != null) {
            mFrame.removeView(mStateView);
        }
        mStateView = emptyView;
        if (emptyView.getParent() != null) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        mFrame.addView(emptyView);
        mRefreshableView.setEmptyView(emptyView);
    }

    /**
     * For the first page (lastId "0" or empty) the loading view replaces the empty list; for a
     * further page the footer shows loading.
     */
    public void showLoadingView(View loadingView, String lastId) {
        if (isFirstPage(lastId)) {
            setEmptyView(loadingView);
        } else {
            showLoadingFooter();
        }
    }

    /**
     * For the first page the retry view replaces the empty list and a tap on it calls
     * onRequestRetry; for a further page the footer offers onRequestLoadMoreRetry.
     */
    public void showRetryView(View retryView, final LoadMoreListener listener, String lastId) {
        if (isFirstPage(lastId)) {
            retryView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRequestRetry();
                }
            });
            setEmptyView(retryView);
        } else {
            setFooter(FOOTER_DONE, "加载失败，点击重试");
            mLoadMoreFooter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLoadMoreFooter.setOnClickListener(null);
                    listener.onRequestLoadMoreRetry();
                }
            });
        }
    }

    private static boolean isFirstPage(String lastId) {
        return TextUtils.isEmpty(lastId) || "0".equals(lastId);
    }

    public void showLoadingFooter() {
        setFooter(FOOTER_LOADING, "正在加载...");
    }

    public void showNoMoreFooter() {
        setFooter(FOOTER_DONE, "没有更多了");
    }

    public void resetFooter() {
        mFooterState = FOOTER_IDLE;
        mLoadMoreFooter.setOnClickListener(null);
        mLoadMoreFooter.reset();
    }

    private void setFooter(int state, CharSequence text) {
        mFooterState = state;
        mLoadMoreFooter.show(text);
    }

    /**
     * Also ends a footer that was loading, so reaching the end again loads the next page.
     */
    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        if (mFooterState == FOOTER_LOADING) {
            resetFooter();
        }
    }
}
