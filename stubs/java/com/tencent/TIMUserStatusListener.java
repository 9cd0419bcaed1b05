package com.tencent;

/**
 * Part of the stand-in for the Tencent IM SDK (see TIMManager).
 */
public interface TIMUserStatusListener {

    /**
     * The same user logged in elsewhere, which ended this login.
     */
    void onForceOffline();
}
