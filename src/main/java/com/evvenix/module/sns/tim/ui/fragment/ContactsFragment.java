/*
 * Shows either the user's friends or their blacklist in a pull-to-refresh list; the ARG_TYPE
 * argument picks which. Loads go through IMSigRequest with the version of the last accepted
 * response. Request code 100 marks a friends load and 101 a blacklist load, and onStart, onSuccess
 * and onError route on that code. A response replaces friendList and the adapter rows only when it
 * reports success and an update. The login state switches between a login prompt and the list.
 * Local broadcasts for login, logout and contact or blacklist changes trigger reloads, and
 * connectivity broadcasts refresh a no-network banner in friends mode. onViewCreated runs
 * setupViews, which sets the type, the requester and the adapter and starts the first load, before
 * registerImReceiver; onDestroyView unregisters both receivers.
 */
package com.evvenix.module.sns.tim.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.evvenix.app.AppContext;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.tim.TIMHelper;
import com.evvenix.module.sns.tim.ui.adapter.BlackListAdapter;
import com.evvenix.module.sns.tim.ui.adapter.FriendListAdapter;
import com.evvenix.module.sns.topic.IMSigRequest;
import com.evvenix.module.sns.topic.bean.FriendListBean;
import com.evvenix.support.component.util.EmptyViewBuilder;
import com.evvenix.support.component.util.NetworkUtil;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.LoadMoreListener;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractListFragment;

import java.util.HashMap;

public class ContactsFragment extends AbstractListFragment implements ResponseListener, LoadMoreListener {

    public static final String TAG = "ContactsFragment";

    public static final String ARG_TYPE = "type";

    public static final int TYPE_FRIENDS = 0;

    public static final int TYPE_BLACKLIST = 1;

    /**
     * Read from the arguments in setupViews before registerImReceiver uses it to pick which change
     * action to listen for.
     */
    private int type = TYPE_FRIENDS;

    private IMSigRequest dataRequester;

    private FriendListAdapter friendAdapter;

    private BlackListAdapter blackListAdapter;

    /**
     * Last accepted response for the current mode, friends or blacklist. Its version goes into the
     * next request. While it is null nothing has loaded yet, which is what makes onStart and
     * onError show the loading and retry views.
     */
    private FriendListBean friendList = null;

    private BroadcastReceiver imReceiver;

    private View unloginLayout;

    private Button loginButton;

    private View noNetworkView;

    @Override
    public ListBean getList() {
        // The pull-to-refresh base reads the current data through this.
        return getFriendList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_list, container, false);
        // Loading and retry views are inflated without a parent; they are only handed to the list
        // view on first load or on failure.
        mLoadingView = LayoutInflater.from(getActivity()).inflate(R.layout.global_empty_loading,
                null);
        mRetryView = LayoutInflater.from(getActivity())
                .inflate(R.layout.global_retry_loading, null);
        unloginLayout = view.findViewById(R.id.unloginLayout);
        noNetworkView = view.findViewById(R.id.noNetwork);
        loginButton = (Button) view.findViewById(R.id.loginBtn);
        buildLayout(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        // Registration follows setupViews because the filter depends on type being set.
        registerImReceiver();
    }

    /**
     * Releases both receivers that registerImReceiver registered in onViewCreated: the network one
     * on the activity, the IM one on the local broadcast manager.
     */
    @Override
    public void onDestroyView() {
        if (imReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(imReceiver);
        }
        getActivity().unregisterReceiver(networkReceiver);
        super.onDestroyView();
    }

    /**
     * Registered on the activity in registerImReceiver; it only updates the banner in friends
     * mode, and isAdded keeps it off a detached fragment.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isAdded() && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if (type == TYPE_FRIENDS) {
                    updateNoNetworkView();
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rechecks login, since it may have changed on another screen, and requests
        // fresh data.
        updateLoginView();
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // For show and hide transactions: the login view is refreshed either way, but data reloads
        // only when the fragment becomes visible.
        if (isAdded()) {
            updateLoginView();
            if (!hidden) {
                loadData();
            }
        }

    }

    private void setupViews() {
        // With no arguments the fragment stays in friends mode.
        if (getArguments() != null) {
            type = getArguments().getInt(ARG_TYPE);
        }
        updateLoginView();
        dataRequester = new IMSigRequest();
        dataRequester.setListener(this);

        mPullRefreshListView.resetFooter();
        // Pull from start only, because loadOldMsg does nothing and the list is not paged.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The login button hands off to the app router.
                AppContext.getInstance().getRouter().navigate(getActivity(), 0, null);
            }
        });

        friendAdapter = new FriendListAdapter(getActivity());
        blackListAdapter = new BlackListAdapter(getActivity());

        // The list shows the adapter for the current type; onSuccess feeds code 100 results to
        // friendAdapter and code 101 results to blackListAdapter.
        if (type == TYPE_FRIENDS) {
            friendAdapter = new FriendListAdapter(getActivity());
            getListView().setAdapter(friendAdapter);
        } else {
            blackListAdapter = new BlackListAdapter(getActivity());
            getListView().setAdapter(blackListAdapter);
        }
        loadData();
    }

    private void registerImReceiver() {
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(networkReceiver, networkFilter);
        imReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts that arrive while paused or detached are dropped; onResume reloads
                // anyway.
                if (isAdded() && isResumed()) {
                    // Login and logout change which view is visible as well as the data, so both
                    // steps run.
                    if (TIMHelper.ACTION_LOGIN.equals(intent.getAction())
                            || TIMHelper.ACTION_LOGOUT.equals(intent.getAction())) {
                        updateLoginView();
                        loadData();
                    } else if (TIMHelper.ACTION_CONTACTS.equals(intent.getAction())
                            || TIMHelper.ACTION_BLACKLIST.equals(intent.getAction())) {
                        loadData();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(TIMHelper.ACTION_LOGIN);
        filter.addAction(TIMHelper.ACTION_LOGOUT);
        // Each mode listens only for its own change action, so a blacklist change never reloads
        // the friends list.
        if (type == TYPE_FRIENDS) {
            filter.addAction(TIMHelper.ACTION_CONTACTS);
        } else {
            filter.addAction(TIMHelper.ACTION_BLACKLIST);
        }
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(imReceiver, filter);
    }

    private void updateNoNetworkView() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            noNetworkView.setVisibility(View.GONE);
        } else {
            noNetworkView.setVisibility(View.VISIBLE);
        }
    }

    private void updateLoginView() {
        if (AppContext.getInstance().getUserManager().isLoggedIn()) {
            unloginLayout.setVisibility(View.GONE);
            mPullRefreshListView.setVisibility(View.VISIBLE);
        } else {
            unloginLayout.setVisibility(View.VISIBLE);
            mPullRefreshListView.setVisibility(View.GONE);
        }
    }

    /**
     * When logged out, no request is sent and the stored version is reset. For example, version 7
     * becomes 0, so the first request after the next login carries version 0 instead of the
     * previous account's version.
     */
    private void loadData() {
        if (!AppContext.getInstance().getUserManager().isLoggedIn()) {
            if (friendList != null) {
                friendList.setVersion(0);
            }
            return;
        }
        // Defaults to 0 when nothing has loaded yet.
        long version = 0;
        if (friendList != null) {
            version = friendList.getVersion();
        }
        HashMap<String, String> params = new HashMap<String, String>();
        if (type == TYPE_FRIENDS) {
            params.put("params[version]", String.valueOf(version));
            // The request code ties the response back to the matching branch in onStart, onSuccess
            // and onError.
            dataRequester.requestFriendList(params, 100);
        } else {
            params.put("params[version]", String.valueOf(version));
            dataRequester.requestBlackList(params, 101);
        }
    }

    @Override
    protected void loadNewMsg() {
        loadData();
    }

    @Override
    protected void loadOldMsg() {
        // do nothing
    }

    @Override
    protected void listViewItemClick(AdapterView parent, View view, int position, long id) {
        try {
            // The clicked position indexes friendList's data directly; in blacklist mode that data
            // holds blacklisted users. A null list or a bad index is caught and only logged. The
            // chosen user's id goes to the router in a bundle under "user_id".
            FriendListBean.FriendBean friend = friendList.getData().get(position);
            Bundle bundle = new Bundle();
            bundle.putString("user_id", friend.getId());
            AppContext.getInstance().getRouter().navigate(getActivity(), 1, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public FriendListBean getFriendList() {
        return friendList;
    }

    @Override
    public void onSuccess(int requestCode, BaseBean bean) {
        // Responses that arrive after the fragment is detached are ignored.
        if (isAdded()) {
            // A null response ends the refresh and shows the retry view only if nothing has loaded
            // yet, so existing rows stay on screen.
            if (bean == null) {
                mPullRefreshListView.onRefreshComplete();
                if (getFriendList() == null) {
                    mPullRefreshListView.showRetryView(mRetryView, this, mLastId);
                }
            } else {
                try {
                    mPullRefreshListView.onRefreshComplete();
                    mPullRefreshListView.resetFooter();
                    // The empty view is set on every non-null response, with an image and text
                    // chosen by type.
                    showEmptyView();
                    switch (requestCode) {
                    case 100:
                        FriendListBean friendListBean = (FriendListBean) bean;
                        // The code must be "200" and the response must report an update. A reply
                        // that is valid but unchanged keeps the previous friendList, its version
                        // and the rows as they are.
                        if (friendListBean != null && "200".equals(friendListBean.getCode())) {
                            if (friendListBean.is_update()) {
                                friendList = friendListBean;
                                friendAdapter.setFriends(friendList.getData());
                            }
                        }
                        break;
                    case 101:
                        FriendListBean blackListBean = (FriendListBean) bean;
                        if (blackListBean != null && "200".equals(blackListBean.getCode())) {
                            if (blackListBean.is_update()) {
                                friendList = blackListBean;
                                blackListAdapter.setFriends(friendList.getData());
                            }
                        }
                        break;

                    default:
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onStart(int requestCode) {
        switch (requestCode) {
        case 100:
            // The full-screen loading view appears only on the first load; later refreshes keep
            // the current rows visible.
            if (getFriendList() == null) {
                mPullRefreshListView.showLoadingView(mLoadingView, "0");
            }
            break;
        case 101:
            if (getFriendList() == null) {
                mPullRefreshListView.showLoadingView(mLoadingView, "0");
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        if (isAdded()) {
            switch (requestCode) {
            case 100:
                // As with a null response, the retry view replaces the list only when nothing has
                // loaded yet; the refresh indicator is always stopped.
                if (getFriendList() == null) {
                    mPullRefreshListView.showRetryView(mRetryView, this, mLastId);
                }
                mPullRefreshListView.onRefreshComplete();
                break;
            case 101:
                if (getFriendList() == null) {
                    mPullRefreshListView.showRetryView(mRetryView, this, mLastId);
                }
                mPullRefreshListView.onRefreshComplete();
                break;
            }
        }
    }

    private void showEmptyView() {
        // Friends and blacklist modes use their own empty-state image and message.
        if (type == TYPE_FRIENDS) {
            mPullRefreshListView.setEmptyView(EmptyViewBuilder.createEmptyView(getActivity(),
                    R.drawable.empty_icon_1,
                    getString(R.string.no_friend)));
        } else {
            mPullRefreshListView.setEmptyView(EmptyViewBuilder.createEmptyView(getActivity(),
                    R.drawable.image_blank_blacklist, getString(R.string.no_blacklist)));
        }
    }

    @Override
    public void onRequestRetry() {
        // A retry from the retry view repeats the load with the current version, which is 0 if
        // nothing has loaded.
        loadData();
    }

    @Override
    public void onRequestLoadMoreRetry() {
        // do nothing
    }
}
