package com.evvenix.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evvenix.account.LoginActivity;
import com.evvenix.module.user.UserPageActivity;
import com.evvenix.videoLive.activity.LiveRoomActivity;

/**
 * Opens screens by route id: 0 sign-in, 1 a user's page ("user_id"), 5 and 7 a live room
 * ("room_id").
 */
public class Router {

    public void navigate(Activity activity, int route, Bundle extras) {
        navigate(activity, route, extras, -1);
    }

    /**
     * A requestCode of -1 opens the screen without asking for a result.
     */
    public void navigate(Activity activity, int route, Bundle extras, int requestCode) {
        Class<?> target;
        switch (route) {
            case 0:
                target = LoginActivity.class;
                break;
            case 1:
                target = UserPageActivity.class;
                break;
            case 5:
            case 7:
                target = LiveRoomActivity.class;
                break;
            default:
                return;
        }
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
