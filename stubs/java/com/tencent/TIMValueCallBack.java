package com.tencent;

/**
 * Part of the stand-in for the Tencent IM SDK (see TIMManager): the result of an operation that
 * gives a value.
 */
public interface TIMValueCallBack<T> {

    void onSuccess(T value);

    void onError(int code, String desc);
}
