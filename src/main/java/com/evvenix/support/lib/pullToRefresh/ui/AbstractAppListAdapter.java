package com.evvenix.support.lib.pullToRefresh.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of beans; subclasses only build the rows.
 */
public abstract class AbstractAppListAdapter<T> extends BaseAdapter {

    protected List<T> bean;
    protected Context mContext;
    protected LayoutInflater mInflater;

    public AbstractAppListAdapter(Context context, List<T> bean) {
        this.mContext = context;
        this.bean = bean;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setDataList(List<T> bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return bean;
    }

    @Override
    public int getCount() {
        return bean.size();
    }

    @Override
    public Object getItem(int position) {
        return bean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
