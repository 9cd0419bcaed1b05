/*
 * Runs the messaging client's lifecycle as a process-wide singleton. init creates the settings,
 * starts the SDK through IMInitializer and TLSManager, then tries to log in. login fetches a
 * signature with IMSigRequest, loginWithSig builds the TIMUser and adds the message listener, and
 * loginIM completes the SDK login; onLoginSuccess then reloads conversation data and broadcasts
 * ACTION_LOGIN. Incoming messages and forced-offline events become local broadcasts for other
 * screens. loginState is shared by the network, SDK and dialog callbacks and keeps logins from
 * overlapping.
 */
package com.evvenix.module.sns.tim;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.evvenix.app.AppContext;
import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.tim.store.ConversationManager;
import com.evvenix.module.sns.tim.store.IMSettings;
import com.evvenix.module.sns.topic.IMSigRequest;
import com.evvenix.module.sns.topic.bean.IMSigBean;
import com.evvenix.support.component.util.TimeFormatter;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;
import com.tencent.TIMCallBack;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMSNSSystemElem;
import com.tencent.TIMUser;
import com.tencent.TIMUserStatusListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class TIMHelper {

    /**
     * Local broadcast actions, sent only through LocalBroadcastManager within this app.
     */
    public static final String ACTION_LOGIN = "com.evvenix.im.action.LOGIN";

    public static final String ACTION_LOGOUT = "com.evvenix.im.action.LOGOUT";

    public static final String ACTION_MSG = "com.evvenix.im.action.MSG";

    public static final String ACTION_CONTACTS = "com.evvenix.im.action.CONTACTS";

    public static final String ACTION_BLACKLIST = "com.evvenix.im.action.BLACKLIST";

    public static final String ACTION_USER2BLACKLIST = "com.evvenix.im.action.USER2BLACKLIST";

    public static final String TAG = "TIMHelper";

    public static final String EXTRA_USER_ID = "user_id";

    private static TIMHelper instance = null;

    /**
     * Set by init and used for every broadcast and for the foreground check, so those need init to
     * have run first.
     */
    private Context context;

    private TLSManager tlsManager;

    private IMSigRequest sigRequest;

    /**
     * When true, each successful login clears ConversationManager and reloads conversations,
     * friends, blacklist and friend requests. It is public, so callers can turn this off before
     * logging in.
     */
    public boolean clearContactsOnLogin = true;

    private IMInitializer imInitializer;

    /**
     * Moves UN_LOGIN → LOGINNING → LOGINED and goes back to UN_LOGIN on any failure or logout.
     * login() only starts from UN_LOGIN.
     */
    private LoginState loginState = LoginState.UN_LOGIN;

    private IMSettings settings = null;

    /**
     * Set when the user declines or cancels the forced-offline dialog, and cleared on the next
     * successful login; others read it through isLogoutRequested.
     */
    private boolean logoutRequested = false;

    private TIMHelper() {
    }

    public synchronized static TIMHelper getInstance() {
        if (instance == null) {
            instance = new TIMHelper();
        }
        return instance;
    }

    /**
     * Settings must exist before imInitializer.init, because initSdk reads isSettingEnabled
     * through this singleton. The SDK is initialised before login() so the login has a started
     * SDK to use.
     */
    public void init(Context context) {
        this.context = context;
        settings = new IMSettings(context);
        imInitializer = new IMInitializer();
        tlsManager = new TLSManager();
        imInitializer.init(context);
        tlsManager.init(context);
        login();
    }

    /**
     * Does nothing unless the app user is logged in and loginState is UN_LOGIN, so calls made
     * while LOGINNING or LOGINED are ignored. Every failure path in the callbacks below resets the
     * state to UN_LOGIN.
     */
    public void login() {
        if (AppContext
                .getInstance()
                .getUserManager().isLoggedIn()
                && loginState == LoginState.UN_LOGIN) {
            loginState = LoginState.LOGINNING;
            // A new request object is made for each attempt; the field keeps only the latest one.
            sigRequest = new IMSigRequest();
            sigRequest.setListener(new ResponseListener() {
                @Override
                public void onStart(int transactionId) {

                }

                @Override
                public void onSuccess(int transactionId, BaseBean response) {
                    try {
                        // The cast throws for any other BaseBean subtype, and the catch below
                        // handles that.
                        IMSigBean imSigBean = (IMSigBean) response;
                        if (imSigBean != null && imSigBean.getData() != null) {
                            loginWithSig(imSigBean.getData());
                        } else {
                            loginState = LoginState.UN_LOGIN;
                        }
                    } catch (Exception e) {
                        // A failed cast or parse returns to UN_LOGIN so a later login() can try
                        // again.
                        loginState = LoginState.UN_LOGIN;
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(VolleyError error, int transactionId) {
                    loginState = LoginState.UN_LOGIN;
                }
            });
            // The request completes asynchronously; loginState stays LOGINNING until one of the
            // callbacks above runs.
            sigRequest.sendRequest(0);
        }
    }

    private void loginWithSig(IMSigBean.IMSigDataBean bean) {
        TIMUser user = new TIMUser();
        user.setIdentifier(bean.getIm_id());
        // The account type and app id here are the same values IMInitializer passes to
        // TIMManager.init, and loginIM logs in with the same app id.
        user.setAccountType(String.valueOf(1526));
        user.setAppIdAt3rd(String.valueOf(1400002801));
        // Added on each signature login and removed in clearLoginState; it is always the same
        // field instance.
        TIMManager.getInstance().addMessageListener(messageListener);
        loginIM(user, bean.getSig());
    }


    /**
     * Held in a field so that exactly this instance can be passed to removeMessageListener.
     */
    private TIMMessageListener messageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            return TIMHelper.this.handleNewMessages(list);
        }
    };

    /**
     * Unlike the forced-offline path, this always broadcasts ACTION_LOGOUT and leaves
     * logoutRequested unchanged.
     */
    public void logout() {
        clearLoginState();
        Intent intent = new Intent(ACTION_LOGOUT);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Resets the state first, so a later login() is allowed even if the SDK logout is still
     * pending.
     */
    public void clearLoginState() {
        loginState = LoginState.UN_LOGIN;
        TIMManager.getInstance().logout();
        ConversationManager.getInstance().clear();
        TIMManager.getInstance().removeMessageListener(messageListener);
    }

    /**
     * Returns IMInitializer's connection flag, not whether IMInitializer.init ran.
     */
    public boolean isInitialized() {
        return imInitializer.isConnected();
    }

    /**
     * Public, so callers with their own user and signature can skip login(); it neither checks nor
     * sets LOGINNING itself.
     */
    public void loginIM(TIMUser user, String userSig) {
        // Resets the state so the caller can retry. Otherwise it would stay LOGINNING and block
        // login().
        if (user == null || userSig == null) {
            loginState = LoginState.UN_LOGIN;
            return;
        }
        TIMManager
                .getInstance()
                .login(1400002801, user, userSig,
                        new TIMCallBack() {
                            public void onSuccess() {// 登录成功
                                // The state is set before onLoginSuccess, so isLoggedIn() is
                                // already true by the time ACTION_LOGIN is sent.
                                loginState = LoginState.LOGINED;
                                onLoginSuccess();
                            }

                            public void onError(int code, String desc) {// 登录失败
                                loginState = LoginState.UN_LOGIN;
                                Log.e("LoginToIMServer",
                                        "login imserver failed. code: "
                                                + code
                                                + " errmsg: "
                                                + desc);
                            }
                        });
    }

    /**
     * An exception from the reloads skips both the status listener registration and the
     * ACTION_LOGIN broadcast, while loginState stays LOGINED.
     */
    private void onLoginSuccess() {
        logoutRequested = false;
        try {
            if (clearContactsOnLogin) {
                ConversationManager.getInstance().clear();
                ConversationManager.getInstance().loadConversations();
                ConversationManager.getInstance().loadFriends();
                ConversationManager.getInstance().loadBlacklist();
                ConversationManager.getInstance().loadFriendRequests();
            }
            registerUserStatusListener();
            Intent intent = new Intent(ACTION_LOGIN);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks every element of every message. Friend add/delete tips broadcast ACTION_CONTACTS and
     * blacklist add/delete tips broadcast ACTION_BLACKLIST, once per matching element. One
     * ACTION_MSG then follows for the whole batch unless an exception stops the loop first. For
     * example, two messages that each carry an add-friend tip give two ACTION_CONTACTS and one
     * ACTION_MSG. It always returns false.
     */
    private boolean handleNewMessages(List<TIMMessage> list) {
        try {
            for (TIMMessage message : list) {
                for (int i = 0; i < message.getElementCount(); i++) {
                    if (message.getElement(i).getType() == TIMElemType.SNSTips) {
                        // The type check above ensures this cast holds for SNSTips elements.
                        TIMSNSSystemElem timsnsSystemElem = (TIMSNSSystemElem) message.getElement(i);
                        switch (timsnsSystemElem.getSubType()) {
                            case TIM_SNS_SYSTEM_ADD_FRIEND:
                            case TIM_SNS_SYSTEM_DEL_FRIEND:
                                Intent intent = new Intent(ACTION_CONTACTS);
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                                break;
                            case TIM_SNS_SYSTEM_ADD_BLACKLIST:
                            case TIM_SNS_SYSTEM_DEL_BLACKLIST:
                                Intent blacklistIntent = new Intent(ACTION_BLACKLIST);
                                LocalBroadcastManager.getInstance(context).sendBroadcast(blacklistIntent);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            Intent intent = new Intent(ACTION_MSG);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void registerUserStatusListener() {
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {

            @Override
            public void onForceOffline() {
                try {
                    // Records the forced-offline event with the analytics SDK before any state
                    // changes.
                    MobclickAgent.onEvent(context, "message_onForceOffline");
                    // The state is cleared before the dialog so its restart button can pass the
                    // UN_LOGIN check in login().
                    clearLoginState();
                    // Only a foreground app gets the dialog; otherwise ACTION_LOGOUT is broadcast
                    // at once and logoutRequested stays unchanged.
                    if (isAppInForeground()) {
                        showOfflineDialog();
                    } else {
                        Intent intent = new Intent(ACTION_LOGOUT);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void showOfflineDialog() {
        // The dialog needs a live Activity; if none is current, or it is finishing, nothing is
        // shown and no broadcast is sent.
        final Activity activity = BaseActivity.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Only logs in again if the app user is still logged in. See login().
                    TIMHelper.this.login();
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    // 用户选择稍后登录
                    logoutRequested = true;

                    Intent intent = new Intent(ACTION_LOGOUT);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        };
        // Cancelling the dialog is handled the same as the negative button.
        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // 取消对话框,即用户选择稍后登录
                logoutRequested = true;

                Intent intent = new Intent(ACTION_LOGOUT);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            }
        };
        // Passes the current time in whole seconds as a string; for example, 12345678 ms becomes
        // "12345".
        String offlineTime = TimeFormatter
                .formatTime(String.valueOf(System.currentTimeMillis() / 1000));
        String msg = activity.getString(R.string.offline_tip1) + offlineTime
                + activity.getString(R.string.offline_tip2);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MaterialDialogStyle);
        builder.setMessage(msg)
                .setPositiveButton(R.string.restart, buttonListener)
                .setNegativeButton(R.string.later, buttonListener)
                .setOnCancelListener(cancelListener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public boolean isLoggedIn() {
        return loginState == LoginState.LOGINED;
    }

    /**
     * True only when a running process named after this package has foreground importance; a null
     * process list or any exception gives false.
     */
    public boolean isAppInForeground() {
        try {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                    .getRunningAppProcesses();
            if (appProcesses == null) return false;

            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName)
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    public boolean isLogoutRequested() {
        return this.logoutRequested;
    }

    /**
     * These settings accessors delegate to IMSettings, so they fail if called before init creates
     * it.
     */
    public boolean isContactsEnabled() {
        return this.settings.isContactsEnabled();
    }

    public void setContactsEnabled(boolean enabled) {
        this.settings.setContactsEnabled(enabled);
    }

    public boolean isBlacklistEnabled() {
        return this.settings.isBlacklistEnabled();
    }

    public void setBlacklistEnabled(boolean enabled) {
        this.settings.setBlacklistEnabled(enabled);
    }

    public boolean isMessageEnabled() {
        return this.settings.isMessageEnabled();
    }

    public void setMessageEnabled(boolean enabled) {
        this.settings.setMessageEnabled(enabled);
    }

    public int getSettingValue() {
        return this.settings.getSettingValue();
    }

    public void setSettingValue(int settingValue) {
        this.settings.setSettingValue(settingValue);
    }

    public boolean isSettingEnabled() {
        return this.settings.isSettingEnabled();
    }

    public void setSettingEnabled(boolean enabled) {
        this.settings.setSettingEnabled(enabled);
    }

    public enum LoginState {
        UN_LOGIN, // 未登录
        LOGINNING, // 登录中
        LOGINED; // 已登录
    }

}
