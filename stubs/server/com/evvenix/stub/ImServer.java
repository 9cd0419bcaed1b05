/*
 * Keeps the IM state in memory until ApiServer.start() resets it. im.sig gives a user a random
 * signature, and im.login checks it together with the app id, then records the new session as that
 * im_id's current one, so a call made with an older session gets "403". Every message, system
 * notices included, is appended to one list with id equal to its index plus one; im.poll cursors
 * and im.delete cutoffs are counts taken from that list. Each friend or blacklist change raises
 * that list's version and sends an SNSTips notice from "system", and the list calls return users
 * only when the client's version differs.
 */
package com.evvenix.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static com.evvenix.stub.ApiServer.error;
import static com.evvenix.stub.ApiServer.find;
import static com.evvenix.stub.ApiServer.ok;

/**
 * The IM calls (api=im.*) of the API stand-in: signatures and logins of the IM SDK stand-in, its
 * messages between users and their relation notices, the friend lists and blacklists, and the
 * message centre. A user's newest IM login ends the older ones.
 */
class ImServer {

    private final Map<String, String> sigs = new HashMap<String, String>();
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<String, String> currentSession = new HashMap<String, String>();
    private final List<JSONObject> messages = new ArrayList<JSONObject>();
    private final Map<String, Long> deletedBefore = new HashMap<String, Long>();
    private final Map<String, String> sounds = new HashMap<String, String>();
    private final Map<String, Long> versions = new HashMap<String, Long>();
    private final Set<String> hiddenRows = new HashSet<String>();
    private final Set<String> allRead = new HashSet<String>();

    void reset() {
        sigs.clear();
        sessions.clear();
        currentSession.clear();
        messages.clear();
        deletedBefore.clear();
        sounds.clear();
        versions.clear();
        hiddenRows.clear();
        allRead.clear();
    }

    JSONObject answer(String api, Map<String, String> form) {
        switch (api) {
            case "im.login":
                return login(form);
            case "im.conversations":
            case "im.messages":
            case "im.send":
            case "im.read":
            case "im.delete":
            case "im.poll":
            case "im.sound":
                String me = sessions.get(String.valueOf(form.get("session")));
                if (me == null || !form.get("session").equals(currentSession.get(me))) {
                    return error("403", "已在其他设备登录");
                }
                return session(api, me, form);
            case "im.messagelist":
            case "im.markallread":
            case "im.deletemessage":
                return messageCentre(api, userKey(form), form);
            default:
                JSONObject user = find("users", "id", String.valueOf(ApiServer.userOf(form)));
                return user == null ? error("401", "请先登录") : userCall(api, user, form);
        }
    }

    private static String userKey(Map<String, String> form) {
        String userId = ApiServer.userOf(form);
        return userId == null ? "guest" : userId;
    }

    private JSONObject login(Map<String, String> form) {
        String imId = form.get("params[im_id]");
        if (!String.valueOf(ApiServer.data().get("im_app_id")).equals(form.get("params[app_id]"))
                || !form.get("params[sig]").equals(sigs.get(imId))) {
            return error("70001", "签名无效");
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, imId);
        currentSession.put(imId, session);
        return ok(new JSONObject(true).fluentPut("session", session).fluentPut("cursor", messages.size()));
    }

    private JSONObject session(String api, String me, Map<String, String> form) {
        String peer = form.get("params[peer]");
        switch (api) {
            case "im.conversations":
                return ok(conversations(me));
            case "im.messages":
                List<JSONObject> newestFirst = new ArrayList<JSONObject>();
                for (int i = messages.size() - 1; i >= 0 && newestFirst.size() < Integer.parseInt(form.get("params[count]")); i--) {
                    if (between(messages.get(i), me, peer)) {
                        newestFirst.add(messages.get(i));
                    }
                }
                return ok(newestFirst);
            case "im.send":
                JSONArray elems = JSON.parseArray(form.get("params[elems]"));
                for (Object elem : elems) {
                    JSONObject element = (JSONObject) elem;
                    if (element.containsKey("data") && "Sound".equals(element.getString("type"))) {
                        sounds.put(element.getString("uuid"), (String) element.remove("data"));
                    }
                }
                return ok(send(me, peer, elems));
            case "im.read":
                for (JSONObject message : messages) {
                    if (message.getString("from").equals(peer) && message.getString("to").equals(me)) {
                        message.put("read", true);
                    }
                }
                return ok(null);
            case "im.delete":
                deletedBefore.put(me + "|" + peer, (long) messages.size());
                return ok(null);
            case "im.sound":
                String sound = sounds.get(form.get("params[uuid]"));
                return sound == null ? error("404", "语音不存在") : ok(sound);
            default:
                long since = Long.parseLong(form.get("params[since]"));
                List<JSONObject> received = new ArrayList<JSONObject>();
                for (int i = (int) since; i < messages.size(); i++) {
                    if (messages.get(i).getString("to").equals(me)) {
                        received.add(messages.get(i));
                    }
                }
                return ok(new JSONObject(true).fluentPut("cursor", messages.size()).fluentPut("messages", received));
        }
    }

    /**
     * Whether message is between me and peer and after me deleted that conversation.
     */
    private boolean between(JSONObject message, String me, String peer) {
        String from = message.getString("from");
        String to = message.getString("to");
        Long deleted = deletedBefore.get(me + "|" + peer);
        return (from.equals(me) && to.equals(peer) || from.equals(peer) && to.equals(me))
                && message.getLongValue("id") > (deleted == null ? 0 : deleted);
    }

    /**
     * Me's conversations, the latest first, with the count of unread messages from the peer.
     */
    private List<JSONObject> conversations(String me) {
        Map<String, JSONObject> byPeer = new HashMap<String, JSONObject>();
        List<JSONObject> latestFirst = new ArrayList<JSONObject>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            JSONObject message = messages.get(i);
            String peer = message.getString("from").equals(me) ? message.getString("to") : message.getString("from");
            if ("system".equals(peer) || !between(message, me, peer)) {
                continue;
            }
            JSONObject conversation = byPeer.get(peer);
            if (conversation == null) {
                conversation = new JSONObject(true).fluentPut("peer", peer).fluentPut("unread", 0);
                byPeer.put(peer, conversation);
                latestFirst.add(conversation);
            }
            if (message.getString("to").equals(me) && !message.getBooleanValue("read")) {
                conversation.put("unread", conversation.getIntValue("unread") + 1);
            }
        }
        return latestFirst;
    }

    private JSONObject send(String from, String to, JSONArray elems) {
        JSONObject message = new JSONObject(true);
        message.put("id", messages.size() + 1);
        message.put("from", from);
        message.put("to", to);
        message.put("time", System.currentTimeMillis() / 1000);
        message.put("status", "SendSucc");
        message.put("elems", elems);
        messages.add(message);
        return message;
    }

    /**
     * Tells user, through the IM, that one of their relations changed.
     */
    private void notice(JSONObject user, String subType) {
        send("system", user.getString("im_id"), new JSONArray().fluentAdd(
                new JSONObject(true).fluentPut("type", "SNSTips").fluentPut("sub_type", subType)));
    }

    /**
     * The ids in user's list (friends or blacklist).
     */
    private static JSONArray list(String listName, JSONObject user) {
        JSONObject lists = ApiServer.data().getJSONObject(listName);
        if (!lists.containsKey(user.getString("id"))) {
            lists.put(user.getString("id"), new JSONArray());
        }
        return lists.getJSONArray(user.getString("id"));
    }

    private void changed(String listName, JSONObject user) {
        versions.put(listName + "|" + user.getString("id"), version(listName, user) + 1);
    }

    private long version(String listName, JSONObject user) {
        Long version = versions.get(listName + "|" + user.getString("id"));
        return version == null ? 1 : version;
    }

    private JSONObject userCall(String api, JSONObject user, Map<String, String> form) {
        JSONObject other = find("users", "im_id", String.valueOf(form.get("params[to_user]")));
        switch (api) {
            case "im.sig":
                String sig = UUID.randomUUID().toString();
                sigs.put(user.getString("im_id"), sig);
                return ok(new JSONObject(true).fluentPut("im_id", user.getString("im_id")).fluentPut("sig", sig));
            case "im.friendlist":
                return users("friends", user, form);
            case "im.blacklist":
                return users("blacklists", user, form);
            case "im.friendrequests":
                return users("friend_requests", user, form);
            case "im.addfriend":
            case "im.delfriend":
                if (other == null) {
                    return error("404", "用户不存在");
                }
                boolean add = "im.addfriend".equals(api);
                for (JSONObject[] pair : new JSONObject[][]{{user, other}, {other, user}}) {
                    list("friends", pair[0]).remove(pair[1].getString("id"));
                    if (add) {
                        list("friends", pair[0]).add(pair[1].getString("id"));
                    }
                    changed("friends", pair[0]);
                    notice(pair[0], add ? "TIM_SNS_SYSTEM_ADD_FRIEND" : "TIM_SNS_SYSTEM_DEL_FRIEND");
                }
                return ok(null);
            case "im.addblacklist":
            case "im.snsdeleteblacklist":
                if (other == null || "im.snsdeleteblacklist".equals(api) && !list("blacklists", user).remove(other.getString("id"))) {
                    return error("404", "不在黑名单中");
                }
                if ("im.addblacklist".equals(api)) {
                    list("blacklists", user).add(other.getString("id"));
                }
                changed("blacklists", user);
                notice(user, "im.addblacklist".equals(api) ? "TIM_SNS_SYSTEM_ADD_BLACKLIST" : "TIM_SNS_SYSTEM_DEL_BLACKLIST");
                return ok(null);
            default:
                return error("404", "unknown api " + api);
        }
    }

    /**
     * A user list at its version; a request naming the current version gets is_update false and
     * no users.
     */
    private JSONObject users(String listName, JSONObject user, Map<String, String> form) {
        long version = version(listName, user);
        JSONObject answer = ok(null);
        answer.put("version", version);
        answer.put("is_update", version != Long.parseLong(form.get("params[version]")));
        if (answer.getBooleanValue("is_update")) {
            JSONArray users = new JSONArray();
            for (Object id : list(listName, user)) {
                JSONObject member = find("users", "id", (String) id);
                users.add(new JSONObject(true).fluentPut("id", id).fluentPut("im_id", member.get("im_id"))
                        .fluentPut("nickname", member.get("nickname")).fluentPut("avatar", member.get("avatar"))
                        .fluentPut("self_explicable", member.get("signature")));
            }
            answer.put("data", users);
        }
        return answer;
    }

    /**
     * The message-centre rows of a user (or "guest"), less the ones they deleted, all read after
     * im.markallread.
     */
    private JSONObject messageCentre(String api, String userKey, Map<String, String> form) {
        if ("im.markallread".equals(api)) {
            allRead.add(userKey);
            return ok(null);
        }
        if ("im.deletemessage".equals(api)) {
            hiddenRows.add(userKey + "|" + form.get("params[type]") + "|" + form.get("params[max_id]"));
            return ok(null);
        }
        JSONArray rows = new JSONArray();
        for (Object row : ApiServer.data().getJSONArray("message_centre")) {
            JSONObject message = (JSONObject) row;
            if (!hiddenRows.contains(userKey + "|" + message.getString("type") + "|" + message.getString("max_id"))) {
                JSONObject shown = new JSONObject(true);
                shown.putAll(message);
                if (allRead.contains(userKey)) {
                    shown.put("unread", "0");
                }
                rows.add(shown);
            }
        }
        return ok(rows);
    }
}
