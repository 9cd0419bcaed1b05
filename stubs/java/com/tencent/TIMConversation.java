package com.tencent;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the Tencent IM SDK (see TIMManager): the messages with one peer, kept
 * by the API stand-in.
 */
public class TIMConversation {

    private final TIMConversationType type;
    private final String peer;
    private long unread;

    TIMConversation(TIMConversationType type, String peer, long unread) {
        this.type = type;
        this.peer = peer;
        this.unread = unread;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public long getUnreadMessageNum() {
        return unread;
    }

    /**
     * The newest count messages, newest first. This stand-in always reads from the newest, so
     * last is not used.
     */
    public void getMessage(final int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> callback) {
        final TIMManager manager = TIMManager.getInstance();
        manager.async(() -> {
            List<TIMMessage> messages = new ArrayList<TIMMessage>();
            for (Object json : manager.call("im.messages", "params[peer]", peer, "params[count]",
                    String.valueOf(count)).getJSONArray("data")) {
                messages.add(TIMMessage.fromJson((JSONObject) json, manager.getIdentifier()));
            }
            return messages;
        }, callback);
    }

    /**
     * Sends message to the peer; the conversation is then listed, as the server now lists it.
     */
    public void sendMessage(final TIMMessage message, TIMValueCallBack<TIMMessage> callback) {
        final TIMManager manager = TIMManager.getInstance();
        manager.async(() -> {
            message.setSent(manager.call("im.send", "params[peer]", peer, "params[elems]",
                    message.elementsJson().toJSONString()).getJSONObject("data"));
            message.setConversation(this);
            manager.refreshConversations();
            return message;
        }, callback);
    }

    /**
     * Marks every message from the peer read.
     */
    public void setReadMessage() {
        unread = 0;
        TIMManager.getInstance().async(() -> TIMManager.getInstance().call("im.read", "params[peer]", peer), null);
    }
}
