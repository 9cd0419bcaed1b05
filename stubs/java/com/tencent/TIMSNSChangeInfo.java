package com.tencent;

/**
 * Part of the stand-in for the Tencent IM SDK (see TIMManager): a profile change of a friend.
 */
public class TIMSNSChangeInfo {
}
