package com.tencent;

import java.util.List;

/**
 * Part of the stand-in for the Tencent IM SDK (see TIMManager): hears about new messages.
 */
public interface TIMMessageListener {

    boolean onNewMessages(List<TIMMessage> messages);
}
