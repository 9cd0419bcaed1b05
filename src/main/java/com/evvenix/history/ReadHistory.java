package com.evvenix.history;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Remembers which topics were opened, kept in preferences across restarts.
 */
public class ReadHistory {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("read_history", Context.MODE_PRIVATE);
    }

    /**
     * Only ids that were read appear in the result, each mapped to true.
     */
    public static Map<String, Boolean> getReadStates(Context context, List<String> ids) {
        SharedPreferences preferences = preferences(context);
        Map<String, Boolean> states = new HashMap<String, Boolean>();
        for (String id : ids) {
            if (preferences.getBoolean(String.valueOf(id), false)) {
                states.put(id, true);
            }
        }
        return states;
    }

    public static void markRead(Context context, String id) {
        preferences(context).edit().putBoolean(String.valueOf(id), true).apply();
    }
}
