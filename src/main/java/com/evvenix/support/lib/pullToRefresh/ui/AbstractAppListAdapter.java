/*
 * Backs a BaseAdapter with a replaceable List, answering count, item and id from it; subclasses
 * build the rows with the stored inflater.
 */
package com.evvenix.support.lib.pullToRefresh.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of items; subclasses only build the rows.
 */
public abstract class AbstractAppListAdapter<T> extends BaseAdapter {

    protected List<T> items;
    protected Context mContext;
    protected LayoutInflater mInflater;

    public AbstractAppListAdapter(Context context, List<T> items) {
        this.mContext = context;
        this.items = items;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * The list is swapped by reference and the view is told to redraw. items must be non-null,
     * because getCount calls size on it.
     */
    public void setDataList(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the row's position in items.
        return position;
    }
}
