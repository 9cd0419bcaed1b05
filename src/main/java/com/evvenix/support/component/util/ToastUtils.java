package com.evvenix.support.component.util;

import android.content.Context;

/**
 * Success and failure messages, shown as plain toasts.
 */
public class ToastUtils {

    public static void showSuccess(Context context, String text) {
        ToastUtil.showToast(context, text);
    }

    public static void showFailure(Context context, String text) {
        ToastUtil.showToast(context, text);
    }
}
