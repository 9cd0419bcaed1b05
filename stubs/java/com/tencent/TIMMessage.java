package com.tencent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the Tencent IM SDK (see TIMManager): one message, a list of elements.
 */
public class TIMMessage {

    private final List<TIMElem> elements = new ArrayList<TIMElem>();
    private TIMConversation conversation;
    private long timestamp;
    private TIMMessageStatus status = TIMMessageStatus.SendSucc;
    private boolean self = true;

    public TIMMessage() {
    }

    public int addElement(TIMElem element) {
        elements.add(element);
        return 0;
    }

    public long getElementCount() {
        return elements.size();
    }

    /**
     * Null past the last element.
     */
    public TIMElem getElement(int index) {
        return index < elements.size() ? elements.get(index) : null;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /**
     * Seconds since the epoch when the server took the message.
     */
    public long timestamp() {
        return timestamp;
    }

    public TIMMessageStatus status() {
        return status;
    }

    /**
     * Whether the logged-in user sent it.
     */
    public boolean isSelf() {
        return self;
    }

    JSONArray elementsJson() {
        JSONArray json = new JSONArray();
        for (TIMElem element : elements) {
            json.add(element.toJson());
        }
        return json;
    }

    /**
     * Reads a message as the API stand-in gives it ("from", "to", "time", "status", "elems"); its
     * conversation is the other party of the two, or the system for relation notices.
     */
    static TIMMessage fromJson(JSONObject json, String me) {
        TIMMessage message = new TIMMessage();
        message.setSent(json);
        for (Object element : json.getJSONArray("elems")) {
            message.addElement(TIMElem.fromJson((JSONObject) element));
        }
        message.self = me.equals(json.getString("from"));
        String peer = message.self ? json.getString("to") : json.getString("from");
        message.conversation = "system".equals(peer)
                ? new TIMConversation(TIMConversationType.System, peer, 0)
                : TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer);
        return message;
    }

    void setSent(JSONObject json) {
        timestamp = json.getLongValue("time");
        status = TIMMessageStatus.valueOf(json.getString("status"));
    }

    void setConversation(TIMConversation conversation) {
        this.conversation = conversation;
    }
}
