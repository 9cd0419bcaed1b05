package com.tencent;

/**
 * Part of the stand-in for the Tencent IM SDK (see TIMManager): the result of an operation.
 */
public interface TIMCallBack {

    void onSuccess();

    void onError(int code, String desc);
}
