package com.evvenix.videoLive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;

/**
 * Pull-to-refresh grid of two columns: pulled down at its first row to refresh, pulled up at its
 * last row to load more.
 */
public class PullToRefreshHeaderGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gridView = new GridView(context);
        gridView.setNumColumns(2);
        return gridView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return mRefreshableView.getFirstVisiblePosition() == 0
                && (mRefreshableView.getChildCount() == 0 || mRefreshableView.getChildAt(0).getTop() >= 0);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        int count = mRefreshableView.getChildCount();
        return count == 0 || (mRefreshableView.getLastVisiblePosition() == mRefreshableView.getCount() - 1
                && mRefreshableView.getChildAt(count - 1).getBottom() <= mRefreshableView.getHeight());
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }
}
