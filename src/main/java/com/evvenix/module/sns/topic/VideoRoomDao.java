package com.evvenix.module.sns.topic;

import com.evvenix.module.sns.topic.bean.BooleanBean;
import com.evvenix.module.sns.topic.bean.FocusedRoomBean;
import com.evvenix.module.sns.topic.bean.VideoRoomDetailBean;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;
import java.util.Map;

/**
 * Live-room requests: a room's detail, and the user's follow and reminder of a room. tag names
 * the calling screen; the requests do not depend on it.
 */
public class VideoRoomDao extends BaseDao {

    private static Map<String, String> roomParams(String api, String roomId, String token) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("api", api);
        params.put("params[room_id]", roomId);
        if (token != null) {
            params.put("token", token);
        }
        return params;
    }

    /**
     * The answer is a VideoRoomDetailBean.
     */
    public void getRoomDetail(int code, String roomId) {
        request(code, roomParams("live.detail", roomId, null), VideoRoomDetailBean.class, false);
    }

    /**
     * The answer is a FocusedRoomBean.
     */
    public void queryFocus(int code, String tag, String roomId, String token, boolean useCache) {
        request(code, roomParams("live.focus", roomId, token), FocusedRoomBean.class, useCache);
    }

    /**
     * isFocus "1" follows the room, "0" stops following it.
     */
    public void updateFocus(int code, String tag, String roomId, String token, String isFocus, boolean useCache) {
        Map<String, String> params = roomParams("live.setfocus", roomId, token);
        params.put("params[is_focus]", isFocus);
        request(code, params, BooleanBean.class, useCache);
    }

    /**
     * isRemind "1" asks for a reminder when the room goes live, "0" stops it.
     */
    public void updateRemind(int code, String tag, String roomId, String token, String isRemind, boolean useCache) {
        Map<String, String> params = roomParams("live.setremind", roomId, token);
        params.put("params[is_remind]", isRemind);
        request(code, params, BooleanBean.class, useCache);
    }
}
