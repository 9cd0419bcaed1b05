/*
 * Keeps the signed-in user's id and token in the private "user" preferences, reopened through
 * AppContext on every call; only the token decides isLoggedIn.
 */
package com.evvenix.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in app user, kept in preferences across restarts.
 */
public class UserManager {

    private SharedPreferences preferences() {
        return AppContext.getInstance().getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        return getToken() != null;
    }

    /**
     * Null while signed out.
     */
    public String getUserId() {
        return preferences().getString("user_id", null);
    }

    public String getToken() {
        return preferences().getString("token", null);
    }

    /**
     * Writes synchronously; a null token removes that key, so isLoggedIn turns false.
     */
    public void login(String userId, String token) {
        preferences().edit().putString("user_id", userId).putString("token", token).commit();
    }
}
