package com.tencent;

/**
 * Part of the stand-in for the Tencent IM SDK (see TIMManager).
 */
public interface TIMConnListener {

    void onConnected();

    void onDisconnected(int code, String desc);
}
