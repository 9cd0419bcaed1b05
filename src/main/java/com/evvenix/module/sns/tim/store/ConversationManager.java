/*
 * Holds one shared instance with the sessions of one-to-one IM conversations and three user lists
 * fetched from the server. loadConversations walks the IM SDK's conversations and fills sessionMap
 * from cached peer profiles. loadFriends, loadBlacklist and loadFriendRequests send requests
 * through a single IMSigRequest, and the replies return to onSuccess. Each list's request id is
 * also its key in userLists, which is how a reply finds its place. getSessionName reads both
 * stores, preferring the friend list, and clear empties both.
 */
package com.evvenix.module.sns.tim.store;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.tim.LocalSessionManager;
import com.evvenix.module.sns.tim.message.SessionInfo;
import com.evvenix.module.sns.topic.IMSigRequest;
import com.evvenix.module.sns.topic.bean.FriendListBean;
import com.evvenix.module.sns.topic.bean.LocalSessionBean;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM user's data in memory, loaded after each IM login: a session per conversation, and the
 * friends, blacklist and friend requests.
 */
public class ConversationManager implements ResponseListener {

    /**
     * These ids go out as request ids and come back to onSuccess as the keys of userLists, so they
     * must stay distinct.
     */
    private static final int FRIENDS = 1;
    private static final int BLACKLIST = 2;
    private static final int FRIEND_REQUESTS = 3;

    private static ConversationManager instance;

    private final Map<String, SessionInfo> sessionMap = new HashMap<String, SessionInfo>();
    private final Map<Integer, List<FriendListBean.FriendBean>> userLists = new HashMap<Integer, List<FriendListBean.FriendBean>>();
    private final IMSigRequest request = new IMSigRequest();

    private ConversationManager() {
        request.setListener(this);
    }

    public static synchronized ConversationManager getInstance() {
        if (instance == null) {
            instance = new ConversationManager();
        }
        return instance;
    }

    /**
     * Sessions by conversation peer.
     */
    public Map<String, SessionInfo> getSessionMap() {
        return sessionMap;
    }

    /**
     * The friend's nickname for an IM id, else the session's name, else the id itself.
     */
    public String getSessionName(String imId) {
        // Friends are searched first, so a friend's nickname wins over a session name. Until the
        // friend list has loaded, this loop finds nothing. imId must not be null, because equals
        // is called on it.
        for (FriendListBean.FriendBean friend : users(FRIENDS)) {
            if (imId.equals(friend.getIm_id())) {
                return friend.getNickname();
            }
        }
        SessionInfo session = sessionMap.get(imId);
        // A session named "Li" with no matching friend gives "Li". No session, or a session with a
        // null name, gives imId back.
        return session != null && session.getName() != null ? session.getName() : imId;
    }

    public void clear() {
        sessionMap.clear();
        userLists.clear();
    }

    /**
     * A session for each one-to-one conversation, named from the cached peer profile.
     */
    public void loadConversations() {
        // A conversation already in sessionMap is overwritten under the same peer key rather than
        // duplicated.
        for (long i = 0; i < TIMManager.getInstance().getConversationCount(); i++) {
            TIMConversation conversation = TIMManager.getInstance().getConversationByIndex(i);
            if (conversation.getType() == TIMConversationType.C2C) {
                SessionInfo session = new SessionInfo();
                LocalSessionBean profile = LocalSessionManager.getInstance().getSessionByImId(conversation.getPeer());
                // Without a cached profile, the peer id serves as the name and the avatar stays
                // null.
                session.setName(profile != null ? profile.getUsername() : conversation.getPeer());
                session.setAvatar(profile != null ? profile.getAvatar() : null);
                sessionMap.put(conversation.getPeer(), session);
            }
        }
    }

    public void loadFriends() {
        request.requestFriendList(allVersions(), FRIENDS);
    }

    public void loadBlacklist() {
        request.requestBlackList(allVersions(), BLACKLIST);
    }

    public void loadFriendRequests() {
        request.requestFriendRequests(allVersions(), FRIEND_REQUESTS);
    }

    private static Map<String, String> allVersions() {
        // A fresh map is built on each call, because each request method adds its own api key to
        // the map it is given.
        Map<String, String> params = new HashMap<String, String>();
        params.put("params[version]", "0");
        return params;
    }

    private List<FriendListBean.FriendBean> users(int listId) {
        List<FriendListBean.FriendBean> users = userLists.get(listId);
        // A missing list yields a new empty list that is not stored, so changes to it are lost.
        return users != null ? users : new ArrayList<FriendListBean.FriendBean>();
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onSuccess(int requestId, BaseBean result) {
        // Only a "200" reply with non-null data replaces the list under requestId. Any other reply
        // leaves the previous list in place.
        if (result != null && "200".equals(result.getCode()) && ((FriendListBean) result).getData() != null) {
            userLists.put(requestId, ((FriendListBean) result).getData());
        }
    }

    @Override
    public void onError(VolleyError error, int requestId) {
    }
}
