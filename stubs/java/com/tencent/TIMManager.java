/*
 * The real Tencent SDK keeps its own server connection. Here, every call made through async runs
 * in turn on one shared worker thread as a blocking post to the app's API, so one slow request
 * delays all later queued calls. Polling runs on a separate daemon thread for each login.
 */
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.module.sns.tim.Activity.ChatNewActivity;
import com.evvenix.support.component.volley.RequestHelper;
import com.tencent.tls.service.TLSService;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Tencent IM SDK, which is not available here. It keeps no messages of its own:
 * login, conversations, messages and the polling for new ones are calls (api=im.*) to the app's
 * API stand-in at ChatNewActivity.API_URL, which holds them for every user. A newer login of the
 * same user ends this one through onForceOffline, and a poll that cannot reach the server reports
 * onDisconnected (onConnected once it answers again). Callbacks run on the main thread.
 */
public class TIMManager {

    private static final TIMManager INSTANCE = new TIMManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<TIMMessageListener>();
    private volatile List<TIMConversation> conversations = new ArrayList<TIMConversation>();
    private volatile String session;
    private volatile String identifier;
    private TIMConnListener connectionListener;
    private volatile boolean connected;
    private TIMUserStatusListener userStatusListener;
    private TIMLogLevel logLevel;
    private boolean logPrint;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * The level and the print flag are only stored and nothing here reads them, so unlike in the
     * real SDK they change no log output.
     */
    public void setLogLevel(TIMLogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setLogPrintEanble(boolean logPrint) {
        this.logPrint = logPrint;
    }

    public void setConnectionListener(TIMConnListener listener) {
        connectionListener = listener;
    }

    /**
     * Starts afresh, without a login.
     */
    public void init(Context context, int appId, String accountType) {
        // The context, app id and account type are ignored, and the connection listener is told at
        // once that it is connected, with no server contacted.
        logout();
        connected = true;
        if (connectionListener != null) {
            connectionListener.onConnected();
        }
    }

    public void login(final int appId, final TIMUser user, final String sig, final TIMCallBack callback) {
        async(() -> {
            JSONObject login = call("im.login", "params[im_id]", user.getIdentifier(), "params[sig]", sig,
                    "params[app_id]", String.valueOf(appId)).getJSONObject("data");
            session = login.getString("session");
            identifier = user.getIdentifier();
            TLSService.getInstance().setLastUserIdentifier(identifier);
            refreshConversations();
            poll(session, login.getLongValue("cursor"));
            return null;
        }, new TIMValueCallBack<Object>() {
            @Override
            public void onSuccess(Object value) {
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        });
    }

    public void logout() {
        session = null;
        identifier = null;
        conversations = new ArrayList<TIMConversation>();
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public long getConversationCount() {
        return conversations.size();
    }

    public TIMConversation getConversationByIndex(long index) {
        return conversations.get((int) index);
    }

    /**
     * The conversation with peer, new when there is none yet.
     */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        for (TIMConversation conversation : conversations) {
            if (conversation.getType() == type && conversation.getPeer().equals(peer)) {
                return conversation;
            }
        }
        return new TIMConversation(type, peer, 0);
    }

    /**
     * Removes the conversation here at once and on the server in the background.
     */
    public boolean deleteConversation(TIMConversationType type, final String peer) {
        List<TIMConversation> remaining = new ArrayList<TIMConversation>(conversations);
        remaining.remove(getConversation(type, peer));
        conversations = remaining;
        async(() -> call("im.delete", "params[peer]", peer), null);
        return true;
    }

    String getIdentifier() {
        return identifier;
    }

    /**
     * Calls the API stand-in for the logged-in session; an answer whose code is not "200" throws.
     */
    JSONObject call(String api, String... fields) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("api", api);
        if (session != null) {
            params.put("session", session);
        }
        for (int i = 0; i < fields.length; i += 2) {
            params.put(fields[i], fields[i + 1]);
        }
        JSONObject answer = JSON.parseObject(RequestHelper.post(ChatNewActivity.API_URL, params));
        if (!"200".equals(answer.getString("code"))) {
            throw new IOException(answer.getString("code") + " " + answer.getString("msg"));
        }
        return answer;
    }

    /**
     * Runs work on the SDK's thread and gives its result, or the failure, to callback (if any) on
     * the main thread.
     */
    <T> void async(final Callable<T> work, final TIMValueCallBack<T> callback) {
        worker.execute(() -> {
            try {
                final T value = work.call();
                if (callback != null) {
                    mainHandler.post(() -> callback.onSuccess(value));
                }
            } catch (final Exception e) {
                if (callback != null) {
                    // Every failure, whatever its cause, is reported with the same code 6200 plus
                    // the exception's message, unlike the real SDK's distinct error codes.
                    mainHandler.post(() -> callback.onError(6200, String.valueOf(e.getMessage())));
                }
            }
        });
    }

    void refreshConversations() throws IOException {
        List<TIMConversation> fresh = new ArrayList<TIMConversation>();
        for (Object row : call("im.conversations").getJSONArray("data")) {
            JSONObject json = (JSONObject) row;
            fresh.add(new TIMConversation(TIMConversationType.C2C, json.getString("peer"), json.getLongValue("unread")));
        }
        conversations = fresh;
    }

    private void reportConnection(final boolean reachable) {
        if (connected != reachable && connectionListener != null) {
            connected = reachable;
            mainHandler.post(() -> {
                if (reachable) {
                    connectionListener.onConnected();
                } else {
                    connectionListener.onDisconnected(6002, "server unreachable");
                }
            });
        }
    }

    /**
     * Asks the server for messages after cursor until this login ends, handing them to the
     * message listeners with the conversations refreshed first.
     */
    private void poll(final String loginSession, final long startCursor) {
        Thread poller = new Thread(() -> {
            long cursor = startCursor;
            while (loginSession.equals(session)) {
                try {
                    JSONObject answer = call("im.poll", "params[since]", String.valueOf(cursor)).getJSONObject("data");
                    reportConnection(true);
                    cursor = answer.getLongValue("cursor");
                    final List<TIMMessage> messages = new ArrayList<TIMMessage>();
                    for (Object json : answer.getJSONArray("messages")) {
                        messages.add(TIMMessage.fromJson((JSONObject) json, identifier));
                    }
                    if (!messages.isEmpty()) {
                        refreshConversations();
                        mainHandler.post(() -> {
                            for (TIMMessageListener listener : messageListeners) {
                                listener.onNewMessages(messages);
                            }
                        });
                    }
                } catch (ConnectException e) {
                    reportConnection(false);
                } catch (IOException e) {
                    if (e.getMessage().startsWith("403") && loginSession.equals(session)) {
                        logout();
                        mainHandler.post(() -> userStatusListener.onForceOffline());
                    }
                }
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        poller.setDaemon(true);
        poller.start();
    }
}
