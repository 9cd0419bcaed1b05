package com.evvenix.module.sns.tim.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.evvenix.app.AppContext;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;
import com.evvenix.bean.MessageBean;
import com.evvenix.bean.MessageListBean;
import com.evvenix.bean.Params;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.tim.Activity.ChatNewActivity;
import com.evvenix.module.sns.tim.TIMHelper;
import com.evvenix.module.sns.tim.LocalSessionManager;
import com.evvenix.module.sns.tim.ui.adapter.SessionListAdapter;
import com.evvenix.module.sns.topic.activity.AdminMessagesActivity;
import com.evvenix.module.sns.topic.activity.TopicMessagesActivity;
import com.evvenix.module.sns.topic.IMSigRequest;
import com.evvenix.module.sns.topic.bean.IMInfoBean;
import com.evvenix.module.sns.topic.bean.LocalSessionBean;
import com.evvenix.module.sns.topic.bean.SessionBean;
import com.evvenix.module.sns.topic.bean.SessionListBean;
import com.evvenix.support.component.util.ActivityJumper;
import com.evvenix.support.component.util.BroadcastActionUtil;
import com.evvenix.support.component.util.EmptyViewBuilder;
import com.evvenix.support.component.util.NetworkUtil;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.lib.dialogs.SimpleDialogFragment;
import com.evvenix.support.lib.dialogs.DialogButtonListener;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.LoadMoreListener;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractListFragment;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMValueCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows one list built from two sources: server message rows (notifications and announcements)
 * first, then Tencent IM one-to-one conversations. Request ids 100, 101 and 102 route server
 * responses to the list, mark-all-read and delete branches of onSuccess.
 */
public class SessionFragment extends AbstractListFragment implements ResponseListener, DialogButtonListener, LoadMoreListener {


    public static final String TAG = "SessionFragment";
    public static final int PAGE_SIZE = 20;

    private SessionListAdapter adapter;
    private SessionListBean sessionListBean;
    private MessageListBean messageListBean = null;
    private List<SessionBean> sessions;

    private View noNetworkView, unLoginView;

    private Button reLoginButton;

    private IMSigRequest messageRequester = null;

    /**
     * Kept as a string because it is sent unchanged as a request parameter, and "0" is the
     * starting value.
     */
    private String maxId = "0";
    /**
     * Set from the context menu and read again when the delete dialog is confirmed. The dialog
     * does not carry the position itself.
     */
    private int selectedPosition = 0;

    private BroadcastReceiver imReceiver;

    @Override
    public ListBean getList() {
        return getSessionListBean();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_session_list, container, false);
        mLoadingView = LayoutInflater.from(getActivity()).inflate(R.layout.global_empty_loading, null);
        mRetryView = LayoutInflater
                .from(getActivity()).inflate(
                        R.layout.global_retry_loading, null);

        noNetworkView = rootView.findViewById(R.id.noNetwork);

        unLoginView = rootView.findViewById(R.id.unLogin);

        reLoginButton = (Button) rootView.findViewById(R.id.reLoginBtn);
        buildLayout(rootView); // 建立界面

        return rootView;
    }

    @Override
    public void onDestroy() {
        if (imReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(imReceiver);
        }
        // Writes out the local profile cache that saveLocalSession fills from the last-message
        // callbacks.
        LocalSessionManager.getInstance().persistSessions();
        // Registered in registerReceivers. Unregistering a receiver that was never registered
        // throws IllegalArgumentException, so this relies on onViewCreated having run.
        getActivity().unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        initViews();
        // initViews must come first, because it creates the requester and the lists that this call
        // and the receivers use.
        requestSessions(true);

        registerReceivers();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadConversations();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // A fragment switched by show/hide gets no onResume, so the conversations are reloaded
        // when it is shown again.
        if (isAdded() && !hidden) {
            loadConversations();
        }
    }

    private void registerReceivers() {
        IntentFilter connectivityFilter = new IntentFilter();
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(connectivityReceiver, connectivityFilter);

        imReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts can arrive after detach, when getActivity() would be null.
                if (!isAdded()) {
                    return;
                }

                // LOGIN updates the banner and reloads the list. MSG only reloads. LOGOUT only
                // updates the banner.
                if (TIMHelper.ACTION_LOGIN.equals(intent.getAction())) {
                    updateNetworkState();
                    loadConversations();
                } else if (TIMHelper.ACTION_MSG.equals(intent.getAction())) {
                    loadConversations();
                } else if (TIMHelper.ACTION_LOGOUT.equals(intent.getAction())) {
                    updateNetworkState();
                }

            }
        };
        IntentFilter imFilter = new IntentFilter(TIMHelper.ACTION_LOGIN);
        imFilter.addAction(TIMHelper.ACTION_MSG);
        imFilter.addAction(TIMHelper.ACTION_LOGOUT);
        // Local broadcasts reach only receivers inside this process.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(imReceiver, imFilter);
    }

    private void initViews() {
        sessions = new ArrayList<>();
        sessionListBean = new SessionListBean();
        sessionListBean.setData(new ArrayList<SessionBean>());
        messageRequester = new IMSigRequest();
        messageRequester.setListener(this);

        mPullRefreshListView.resetFooter();
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new SessionListAdapter(getActivity());
        getListView().setAdapter(adapter);

        updateNetworkState();
        reLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TIMHelper.getInstance().login();
            }
        });
        getListView().setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {
                // onContextItemSelected does not check the item id, so any item selected here
                // opens the delete dialog.
                menu.add(0, 0, 0, getString(R.string.message_del));

            }
        });
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        ContextMenu.ContextMenuInfo menuInfos = item.getMenuInfo();
        if (menuInfos instanceof AdapterView.AdapterContextMenuInfo) {
            AdapterView.AdapterContextMenuInfo adapterMenuInfos = (AdapterView.AdapterContextMenuInfo) menuInfos;
            selectedPosition = adapterMenuInfos.position - 1;
            // Request code 1001 makes the positive button call deleteSession through
            // onPositiveButtonClicked.
            SimpleDialogFragment.createBuilder(getActivity(), getActivity().getSupportFragmentManager()).setMessage(R.string.del_talk_attention)
                    .setTargetFragment(this, 1001).setPositiveButtonText(R.string.positive_del).setNegativeButtonText(R.string.negative_button).setTitle("").show();
        }

        return true;
    }


    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isAdded()) {
                return;
            }
            String action = intent.getAction();

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                updateNetworkState();
                return;
            }

        }
    };

    /**
     * Three states: no network shows the no-network banner. Network plus an app login without an
     * IM login shows the re-login banner. Anything else hides both banners.
     */
    private void updateNetworkState() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            noNetworkView.setVisibility(View.GONE);
            if (AppContext.getInstance().getUserManager().isLoggedIn()
                    && !TIMHelper.getInstance().isLoggedIn()) {
                unLoginView.setVisibility(View.VISIBLE);
            } else {
                unLoginView.setVisibility(View.GONE);
            }
        } else {
            noNetworkView.setVisibility(View.VISIBLE);
            unLoginView.setVisibility(View.GONE);
        }
    }

    /**
     * 请求消息列表
     */
    private void requestSessions(boolean isFirst) {
        AppContext.getInstance().getUserManager().getUserId();
        HashMap<String, String> map = new HashMap<>();
        map.put("params[max_unread_notification_id]", "");
        // The first branch sends the in-memory maxId. The other reads both announcement ids from
        // preferences, each defaulting to "0".
        if (AppContext.getInstance().getUserManager().getUserId() != null && AppContext.getInstance().getUserManager().getUserId() != "") {
            map.put("params[max_read_announcement_id]", maxId);
        } else {
            map.put("params[max_delete_announcement_id]", getActivity()
                    .getSharedPreferences("max_delete_announcement", Context.MODE_PRIVATE)
                    .getString("max_delete_announcement_id", "0"));
            map.put("params[max_read_announcement_id]", getActivity()
                    .getSharedPreferences("msg_group_max_read", Context.MODE_PRIVATE)
                    .getString("msg_group_max_read", "0"));
        }
        // The first call stores the current time in seconds, not milliseconds. Later calls resend
        // that stored value, so the server always gets the same install time.
        SharedPreferences installTime = getActivity().getSharedPreferences("installTime", Context.MODE_PRIVATE);
        String savedInstallTime = installTime.getString("installTime", "");
        if (TextUtils.isEmpty(savedInstallTime)) {
            long tempMillis = System.currentTimeMillis() / 1000;
            String tempTime = String.valueOf(tempMillis);
            map.put("params[installTime]", tempTime);
            SharedPreferences.Editor editor = installTime.edit();
            editor.putString("installTime", tempTime);
            editor.commit();
        } else {
            map.put("params[installTime]", savedInstallTime);
        }
        messageRequester.requestMessageList(map, 100, isFirst);
    }

    /**
     * Sums over the combined list, so both server rows and IM rows count.
     */
    private int getTotalUnreadCount() {
        int count = 0;
        for (SessionBean session : sessionListBean.getData()) {
            count += session.getUnreadCount();
        }
        return count;
    }

    /**
     * The stored read id is advanced as soon as the request is sent, without waiting for response
     * 101.
     */
    private void markAllRead() {

        HashMap<String, String> map = new HashMap<>();
        messageRequester.requestMarkAllRead(map, 101);
        updateMaxReadId();
    }

    /**
     * Only acts when there is no user id. It adds the first row's unread count to the stored read
     * id. For example, stored "40" and 5 unread give "45". An empty list or a non-numeric stored
     * value throws, which is swallowed, and maxId comes back unchanged.
     */
    private String updateMaxReadId() {
        try {
            if (AppContext.getInstance().getUserManager().getUserId() == null || AppContext.getInstance().getUserManager().getUserId() == "") {
                SharedPreferences sharedP = getActivity().getSharedPreferences("msg_group_max_read",
                        Context.MODE_PRIVATE);
                String mRead = sharedP.getString("msg_group_max_read", "0");
                // Index 0 is a server row whenever one exists, because refreshSessionList adds
                // server rows before IM rows.
                maxId = getSessionListBean().getData().get(0).getUnreadCount() + Integer.parseInt(mRead) + "";
                sharedP.edit().putString("msg_group_max_read", maxId).commit();
            }
        } catch (Exception e) {
        }
        return maxId;
    }

    /**
     * A global broadcast, not a local one. The flag is true when at least one row has unread
     * items.
     */
    private void sendUnreadBroadcast() {
        Intent broadcast = new Intent();
        broadcast.setAction(BroadcastActionUtil.getUnreadUpdateAction(getActivity()));
        if (getTotalUnreadCount() > 0) {
            broadcast.putExtra("isUpData", true);
        } else {
            broadcast.putExtra("isUpData", false);
        }
        getActivity().sendBroadcast(broadcast);
    }

    private void refreshSessionList() {

        // Rebuilds in a fixed order, server rows then IM sessions. Positions used by delete and by
        // updateMaxReadId depend on this order.
        sessionListBean.getData().clear();
        addMessagesToList();
        sessionListBean.getData().addAll(sessions);

        adapter.setSessions(sessionListBean.getData());
        sendUnreadBroadcast();
        if (sessionListBean.getData().isEmpty()) {
            mPullRefreshListView.setEmptyView(EmptyViewBuilder.createEmptyView(getActivity(),
                    R.drawable.empty_icon__4,
                    getString(R.string.global_clear_no_new_msg)
            ));
        }
    }

    private void loadConversations() {
        try {
            // Returns early unless the fragment is resumed, so calls made while paused are dropped
            // until onResume.
            if (!isResumed()) {
                return;
            }
            long conversationCount = TIMManager.getInstance().getConversationCount();
            // At most 100 indexes are scanned. Non-C2C conversations among them still use up the
            // cap, so fewer than 100 rows can result. With 250 conversations only indexes 0 to 99
            // are read.
            conversationCount = Math.min(conversationCount, 100);

            sessions.clear();
            for (long i = 0; i < conversationCount; ++i) {
                TIMConversation timConversation = TIMManager.getInstance().getConversationByIndex(i);
                if (timConversation.getType() != TIMConversationType.C2C) {
                    continue;
                }
                SessionBean sessionBean = new SessionBean();

                sessionBean.setId(timConversation.getPeer());
                sessionBean.setConversation(timConversation);
                sessionBean.setType("tim");
                sessionBean.setName(timConversation.getPeer());
                sessionBean.setUnreadCount(timConversation.getUnreadMessageNum());
                sessions.add(sessionBean);

                // Cached profile data is applied first so the row shows a name and avatar at once.
                // The async last-message callback may overwrite it later.
                LocalSessionBean localSessionBean = LocalSessionManager.getInstance().
                        getSessionByImId(timConversation.getPeer());
                if (localSessionBean != null) {
                    sessionBean.setId(localSessionBean.getUserId());
                    sessionBean.setAvatar(localSessionBean.getAvatar());
                    sessionBean.setName(localSessionBean.getUsername());
                    sessionBean.setTime(localSessionBean.getTime());
                    sessionBean.setLastMsg(localSessionBean.getLastMsg());
                }
                // The callback changes this same bean, which refreshSessionList puts into the
                // adapter list, so its later updates show up on redraw.
                loadLastMessage(timConversation, sessionBean);
            }
            refreshSessionList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadLastMessage(TIMConversation timConversation, final SessionBean sessionBean) {
        // Fetches only the newest message: count 1, with no anchor message.
        timConversation.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                handleMessages(timMessages);
            }

            public void handleMessages(final List<TIMMessage> timMessages) {
                if (!isAdded()) {
                    return;
                }
                if (timMessages.size() < 1) {
                    return;
                }
                try {
                    TIMMessage timMessage = timMessages.get(0);
                    if (timMessage == null) {
                        return;
                    }
                    // Deleted messages are skipped, so the row keeps the cached preview and time.
                    if (timMessage.status() == TIMMessageStatus.HasDeleted) {
                        return;
                    }
                    sessionBean.setLastMsg(SessionListAdapter.getSummary(getActivity(), timMessage));
                    sessionBean.setTime(String.valueOf(timMessage.timestamp()));
                    fillPeerInfo(sessionBean, timMessage);
                    saveLocalSession(sessionBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only the first custom element is used. Its payload is JSON with a "send" and an "unsend"
     * party. Whichever party is not the local user becomes the row's profile. Parse failures
     * propagate to the catch in handleMessages.
     */
    private void fillPeerInfo(SessionBean sessionBean, TIMMessage timMessage) {
        if (sessionBean == null || timMessage == null) {
            return;
        }
        for (int k = 0; k < timMessage.getElementCount(); ++k) {
            TIMElem timElem = timMessage.getElement(k);

            if (timElem.getType() == TIMElemType.Custom) {
                TIMCustomElem customElem = (TIMCustomElem) timElem;
                String msg = new String(customElem.getData());
                IMInfoBean infoBean = JSON.parseObject(msg, IMInfoBean.class);

                String senderID = infoBean.getSend().getId();
                // An IM id, when present, takes precedence over the plain id for matching against
                // the conversation peer.
                if (!TextUtils.isEmpty(infoBean.getSend().getIm_id())) {
                    senderID = infoBean.getSend().getIm_id();
                }

                // A sender equal to the peer means the other party sent it. Otherwise the local
                // user sent it, and the peer is the unsend side.
                if (senderID.equals(timMessage.getConversation().getPeer())) {
                    sessionBean.setAvatar(infoBean.getSend().getAvatar());
                    sessionBean.setName(infoBean.getSend().getNickname());
                    sessionBean.setId(infoBean.getSend().getId());
                } else {
                    sessionBean.setAvatar(infoBean.getUnsend().getAvatar());
                    sessionBean.setName(infoBean.getUnsend().getNickname());
                    sessionBean.setId(infoBean.getUnsend().getId());

                    if (!TextUtils.isEmpty(infoBean.getUnsend().getIm_id())) {
                        infoBean.getUnsend().getIm_id();
                    }
                }
                break;
            }
        }
    }

    private void saveLocalSession(SessionBean sessionBean) {
        LocalSessionBean localSessionBean = new LocalSessionBean();
        localSessionBean.setImId(sessionBean.getConversation().getPeer());
        localSessionBean.setUserId(sessionBean.getId());
        localSessionBean.setAvatar(sessionBean.getAvatar());
        localSessionBean.setUsername(sessionBean.getName());
        localSessionBean.setTime(sessionBean.getTime());
        localSessionBean.setLastMsg(sessionBean.getLastMsg());

        LocalSessionBean local = LocalSessionManager.getInstance().
                getSessionByImId(sessionBean.getConversation().getPeer());
        // Relies on LocalSessionBean.equals, so unchanged data causes no save and no redraw.
        if (local != null && localSessionBean.equals(local)) {
            return;
        }
        LocalSessionManager.getInstance().saveSession(localSessionBean);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void loadNewMsg() {

    }

    @Override
    protected void loadOldMsg() {
    }

    @Override
    protected void listViewItemClick(AdapterView av, View v, int position, long id) {
        try {
            // The click position indexes the combined data list directly.
            SessionBean bean = sessionListBean.getData().get(position);
            String msgType = bean.getType();
            if ("tim".equals(msgType)) {
                Intent intent = new Intent(getActivity(), ChatNewActivity.class);
                intent.putExtra("chatType", ChatNewActivity.CHAT_TYPE_C2C);
                intent.putExtra("avatar", bean.getAvatar());
                intent.putExtra("im_id", bean.getConversation().getPeer());
                intent.putExtra("nickname", bean.getName());
                intent.putExtra("user_id", bean.getId());
                ActivityJumper.startActivityForResult(getActivity(), intent, 10);
            } else if ("notification".equals(msgType) ) {
                Intent intent = new Intent(getActivity(), TopicMessagesActivity.class);
                ActivityJumper.startActivityForResult(getActivity(), intent, 10);
                // The MessageBean is shared with messageListBean, so this row stays at zero when
                // the list is rebuilt, until the next server response.
                bean.getMessageBean().setUnread("0");
            } else {
                MobclickAgent.onEvent(getActivity(), "message_admin");
                Intent intent = new Intent(getActivity(), AdminMessagesActivity.class);
                ActivityJumper.startActivityForResult(getActivity(), intent, 10);
                bean.getMessageBean().setUnread("0");
            }
            // Cleared only locally. For tim rows, the next loadConversations reads the count from
            // the conversation again.
            bean.setUnreadCount(0);
            sendUnreadBroadcast();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    public SessionListBean getSessionListBean() {
        return sessionListBean;
    }

    @Override
    public void onSuccess(int id, BaseBean result) {
        if (!isAdded()) {
            return;
        }

        // A null result ends handling without touching the data.
        if (result == null) {
            mPullRefreshListView.onRefreshComplete();
            return;
        }

        switch (id) {
            case 100: {

                try {
                    mPullRefreshListView.onRefreshComplete();
                    // Responses for id 100 are expected to be MessageListBean. A cast failure is
                    // caught and the list is left as it was.
                    messageListBean = (MessageListBean) result;
                    refreshSessionList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 101: {

                try {
                    sendUnreadBroadcast();

                    adapter.notifyDataSetChanged();
                    TypedArray a = getActivity().obtainStyledAttributes(new int[]{R.attr.t_8});
                    a.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 102: {
                try {

                    // The params carry the position passed to requestDeleteMessage. Removal by
                    // index assumes the list has not been rebuilt since the request.
                    int pos = Integer.parseInt(result.getParams().toString());
                    getSessionListBean().getData().remove(pos);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            default:
                break;
        }

    }

    @Override
    public void onStart(int id) {
        switch (id) {
            case 100:
                if (getSessionListBean() == null) {
                    mPullRefreshListView.showLoadingView(mLoadingView,"0");
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onError(VolleyError error, int id) {
        if (!isAdded()) {
            return;
        }

        switch (id) {
            case 100:
                // Until the first message list arrives there are no server rows to keep.
                if (messageListBean == null) {
                    mPullRefreshListView.showRetryView(mRetryView, this, mLastId);
                    sendUnreadBroadcast();
                }
                mPullRefreshListView.onRefreshComplete();
                break;
            default:
                break;
        }
    }

    /**
     * 在这里来进行对消息对象来转换成显示的对象
     */
    private void addMessagesToList() {
        // Before the first server response only IM rows exist.
        if (this.messageListBean == null || this.messageListBean.getData() == null) {
            return;
        }
        for (MessageBean bean : this.messageListBean.getData()) {
            SessionBean sessionBean = new SessionBean();
            sessionBean.setId(bean.getId());
            sessionBean.setMessageBean(bean);
            sessionBean.setType(bean.getType());
            sessionBean.setName(bean.getTitle());
            sessionBean.setTime(bean.getCreate_time());
            int count = 0;
            try {
                // A null, empty or non-numeric unread value counts as 0.
                count = Integer.parseInt(bean.getUnread());
            } catch (Exception e) {
                e.printStackTrace();
            }

            sessionBean.setUnreadCount(count);
            getSessionListBean().getData().add(sessionBean);
        }

    }

    @Override
    public void onRequestRetry() {
        requestSessions(false);
    }

    @Override
    public void onRequestLoadMoreRetry() {

    }

    public void onPushReceived(Intent intent) {
        if (intent != null && isAdded()) {
            // Only intents flagged with the "getui" extra trigger a refetch.
            if (intent.getBooleanExtra("getui", false)) {
                requestSessions(false);
            }
        }
    }

    public void handleIntent(Intent intent) {
        if (!isAdded()) {
            return;
        }
        if (intent != null) {
            // A missing extra makes maxId null, and that value is then sent by requestSessions.
            maxId = intent.getStringExtra("max_id");
            if (AppContext.getInstance().getUserManager().getUserId() == null || AppContext.getInstance().getUserManager().getUserId() == "") {
                getActivity().getSharedPreferences("msg_group_max_read", Context.MODE_PRIVATE)
                        .edit().putString("msg_group_max_read", maxId).commit();
            }
        } else {
            maxId = "0";
        }
        requestSessions(false);
        loadConversations();
    }

    /**
     * IM rows are removed at once, and only if the conversation deletion succeeds. Server rows are
     * removed later, in onSuccess case 102, using the position sent with the request.
     */
    private void deleteSession(int position) {
        try {
            SessionBean bean = sessionListBean.getData().get(position);
            String msgType = bean.getType();
            if ("tim".equals(msgType)) {
                boolean succ = TIMManager.getInstance().deleteConversation(bean.getConversation().getType(),
                        bean.getConversation().getPeer());
                if (succ) {
                    getSessionListBean().getData().remove(position);
                    adapter.notifyDataSetChanged();
                }
            } else {

                MessageBean messageBean = bean.getMessageBean();
                if (messageBean != null) {
                    // This local shadows the field. The field can still change through the
                    // updateMaxReadId call below.
                    String maxId = messageBean.getMax_id();//获取max_id
                    HashMap<String, String> map = new HashMap<>();
                    map.put("params[max_id]", maxId);
                    messageRequester.requestDeleteMessage(map, 102, position, msgType);
                    if (AppContext.getInstance().getUserManager().getUserId() == null || AppContext.getInstance().getUserManager().getUserId() == "") {
                        // With no user id, the value from updateMaxReadId is also stored as the
                        // delete id that requestSessions sends later.
                        getActivity().getSharedPreferences("max_delete_announcement", Context.MODE_PRIVATE)
                                .edit().putString("max_delete_announcement_id", updateMaxReadId()).commit();
                    }
                }
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode, Params params) {
        // 1001 comes from the context-menu delete dialog. 1002 triggers markAllRead.
        switch (requestCode) {
            case 1001:
                deleteSession(selectedPosition);
                break;
            case 1002:
                markAllRead();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode, Params params) {
    }

    @Override
    public void onNeutralButtonClicked(int requestCode, Params params) {
    }
}
