package com.tencent;

/**
 * Part of the stand-in for the Tencent IM SDK (see TIMManager).
 */
public enum TIMLogLevel {
    INFO
}
