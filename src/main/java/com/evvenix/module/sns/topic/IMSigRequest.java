package com.evvenix.module.sns.topic;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.MessageListBean;
import com.evvenix.module.sns.topic.bean.FriendListBean;
import com.evvenix.module.sns.topic.bean.IMSigBean;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;
import java.util.Map;

/**
 * IM requests of the signed-in user: the IM signature, the user lists and the message centre.
 */
public class IMSigRequest extends BaseDao {

    /**
     * The answer is an IMSigBean.
     */
    public void sendRequest(int requestId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("api", "im.sig");
        request(requestId, params, IMSigBean.class, false);
    }

    /**
     * Friends changed since params[version]; the answer is a FriendListBean.
     */
    public void requestFriendList(Map<String, String> params, int requestId) {
        params.put("api", "im.friendlist");
        request(requestId, params, FriendListBean.class, false);
    }

    public void requestBlackList(Map<String, String> params, int requestId) {
        params.put("api", "im.blacklist");
        request(requestId, params, FriendListBean.class, false);
    }

    /**
     * Users asking to become friends; the answer is a FriendListBean.
     */
    public void requestFriendRequests(Map<String, String> params, int requestId) {
        params.put("api", "im.friendrequests");
        request(requestId, params, FriendListBean.class, false);
    }

    /**
     * The message-centre rows; the answer is a MessageListBean. isFirst marks the list's first
     * load.
     */
    public void requestMessageList(Map<String, String> params, int requestId, boolean isFirst) {
        params.put("api", "im.messagelist");
        request(requestId, params, MessageListBean.class, false);
    }

    public void requestMarkAllRead(Map<String, String> params, int requestId) {
        params.put("api", "im.markallread");
        request(requestId, params, BaseBean.class, false);
    }

    /**
     * Deletes the row of type up to params[max_id]; the answer carries position as its params.
     */
    public void requestDeleteMessage(Map<String, String> params, int requestId, int position, String type) {
        params.put("api", "im.deletemessage");
        params.put("params[type]", type);
        request(requestId, params, BaseBean.class, false, position);
    }
}
