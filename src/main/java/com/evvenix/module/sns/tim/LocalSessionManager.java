/*
 * Keeps an in-memory list of recent chat sessions, loaded once as JSON from the default
 * SharedPreferences when the singleton is first created. getSessionByImId finds an entry by IM id.
 * saveSession updates a matching entry in place, or appends a new one and drops the oldest when
 * the cap is reached. Changes stay in memory until persistSessions writes the whole list back
 * under one key.
 */
package com.evvenix.module.sns.tim;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSON;
import com.evvenix.module.sns.topic.bean.LocalSessionBean;
import com.evvenix.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class LocalSessionManager {
    /**
     * At 100 stored sessions, saving a new one removes index 0 first, so the size stays at 100.
     */
    public static final int MAX_SESSIONS = 100;


    private SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication.appContext);

    private static final String SESSIONS_KEY = "LocalSessions";
    private static LocalSessionManager instance = null;
    private List<LocalSessionBean> sessions;

    private LocalSessionManager() {
        loadSessions();
    }

    public synchronized static LocalSessionManager getInstance() {
        if (instance == null) {
            instance = new LocalSessionManager();
        }
        return instance;
    }

    public LocalSessionBean getSessionByImId(String imId) {
        if (sessions == null || imId == null) {
            return null;
        }
        for (LocalSessionBean session : sessions) {
            if (imId.equals(session.getImId())) {
                return session;
            }
        }
        return null;
    }

    public void saveSession(LocalSessionBean localSession) {
        if (sessions == null || localSession == null) {
            return;
        }
        for (LocalSessionBean session : sessions) {
            // A match copies the fields onto the stored object, so its list position does not
            // change and eviction order follows first insertion, not last update.
            if (localSession.getImId().equals(session.getImId())) {
                session.setUserId(localSession.getUserId());
                session.setAvatar(localSession.getAvatar());
                session.setUsername(localSession.getUsername());
                session.setTime(localSession.getTime());
                session.setLastMsg(localSession.getLastMsg());
                return;
            }
        }
        //remove the first
        if (sessions.size() >= MAX_SESSIONS) {
            sessions.remove(0);
        }
        sessions.add(localSession);
    }

    private void loadSessions() {
        try {
            // For an absent or unparsable stored string this either returns null or throws; either
            // way the check below falls back to an empty list.
            sessions = JSON.parseArray(preferences.getString(SESSIONS_KEY, ""), LocalSessionBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sessions == null) {
            sessions = new ArrayList<>();
        }
    }

    public void persistSessions() {
        if (sessions == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SESSIONS_KEY, JSON.toJSONString(sessions));
        // commit writes synchronously, so the caller blocks until the preferences file is written.
        editor.commit();
    }
}
