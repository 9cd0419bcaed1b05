package com.evvenix.support.lib.pullToRefresh.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvenix.bean.ListBean;
import com.evvenix.module.sns.R;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.ui.BaseFragment;

/**
 * A fragment around a pull-to-refresh list: pulling down restarts paging and calls loadNewMsg,
 * reaching the end loadOldMsg, and a tap on a row listViewItemClick with the row's position in the data.
 */
public abstract class AbstractListFragment extends BaseFragment {

    protected PullToRefreshListView mPullRefreshListView;

    protected View mLoadingView;

    protected View mRetryView;

    /**
     * Paging cursor handed to the retry view; "0" means the first page.
     */
    protected String mLastId = "0";

    public abstract ListBean getList();

    protected abstract void loadNewMsg();

    protected abstract void loadOldMsg();

    protected abstract void listViewItemClick(AdapterView<?> parent, View view, int position, long id);

    protected void buildListAdapter() {
    }

    protected void initTitle(View view) {
    }

    /**
     * The plain screen: the list alone, with the shared loading and retry views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pull_list, container, false);
        mLoadingView = inflater.inflate(R.layout.global_empty_loading, null);
        mRetryView = inflater.inflate(R.layout.global_retry_loading, null);
        initTitle(view);
        buildLayout(view);
        return view;
    }

    /**
     * Wires the pull-to-refresh list found in root.
     */
    protected void buildLayout(View root) {
        mPullRefreshListView = (PullToRefreshListView) root.findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPullRefreshListView.resetFooter();
                loadNewMsg();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadOldMsg();
            }
        });
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listViewItemClick(parent, view, position - getListView().getHeaderViewsCount(), id);
            }
        });
    }

    public ListView getListView() {
        return mPullRefreshListView.getRefreshableView();
    }
}
