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

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }
}
