/*
 * Acts as another user against the app's API. It posts forms to ChatNewActivity.API_URL through
 * RequestHelper and parses the answers with fastjson. login signs the user in, fetches an IM
 * signature and opens an IM session. send and messagesWith both pass the stored session, so they
 * work only on a peer built by login.
 */
package com.evvenix;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.module.sns.tim.Activity.ChatNewActivity;
import com.evvenix.support.component.volley.RequestHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Another user's client, talking to the API stand-in over HTTP as the app does.
 */
public class ImPeer {

    public final String token;
    public final String imId;
    private String session;

    private ImPeer(String token, String imId) {
        this.token = token;
        this.imId = imId;
    }

    /**
     * Signs name in to the app's API and to the IM.
     */
    public static ImPeer login(String name) throws Exception {
        // Each step feeds the next: the token gets the signature, and the signature with im_id
        // gets the session.
        String token = call("user.login", "params[name]", name).getJSONObject("data").getString("token");
        JSONObject sig = call("im.sig", "token", token).getJSONObject("data");
        ImPeer peer = new ImPeer(token, sig.getString("im_id"));
        peer.session = call("im.login", "params[im_id]", peer.imId, "params[sig]", sig.getString("sig"),
                "params[app_id]", "1400002801").getJSONObject("data").getString("session");
        return peer;
    }

    public static JSONObject call(String api, String... fields) throws Exception {
        Map<String, String> form = new HashMap<String, String>();
        form.put("api", api);
        // fields are read as name/value pairs. An odd count throws ArrayIndexOutOfBoundsException
        // on the last name, and a repeated name keeps only its last value.
        for (int i = 0; i < fields.length; i += 2) {
            form.put(fields[i], fields[i + 1]);
        }
        return JSON.parseObject(RequestHelper.post(ChatNewActivity.API_URL, form));
    }

    /**
     * Sends the elements (JSON objects) to the IM user toImId.
     */
    public void send(String toImId, JSONObject... elems) throws Exception {
        // All elements travel as one JSON array string in a single form field, e.g.
        // [{"type":"Text","text":"hi"}].
        call("im.send", "session", session, "params[peer]", toImId, "params[elems]", new JSONArray(Arrays.<Object>asList(elems)).toJSONString());
    }

    public JSONArray messagesWith(String imId) throws Exception {
        return call("im.messages", "session", session, "params[peer]", imId, "params[count]", "10").getJSONArray("data");
    }

    public static JSONObject text(String text) {
        // The true argument makes the object keep insertion order, so type is written before text.
        return new JSONObject(true).fluentPut("type", "Text").fluentPut("text", text);
    }
}
