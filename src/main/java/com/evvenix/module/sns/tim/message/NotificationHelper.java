/*
 * Posts a system notification for an incoming group or one-to-one (C2C) message, but only while
 * the app is not in the foreground. The static unreadCount is shared by every call: it goes up by
 * one for each notification posted and is shown as the notification number, and resetUnreadCount
 * sets it back to zero. Every notification uses the same ID, so each new one replaces the one
 * shown before.
 */
package com.evvenix.module.sns.tim.message;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.evvenix.module.sns.tim.TIMHelper;
import com.evvenix.module.sns.tim.store.ConversationManager;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

public class NotificationHelper {
    private static int unreadCount = 0;
    private static final int NOTIFICATION_ID = 1;

    public static void showNotification(TIMMessage message, Context context){
        if(message == null){
            return;
        }

        if(TIMHelper.getInstance().isAppInForeground()){
            return;
        }

    	TIMConversationType conversationType = message.getConversation().getType();
    	// Any other conversation type, such as system messages, posts nothing and leaves the count
    	// unchanged.
    	if(conversationType != TIMConversationType.Group && conversationType != TIMConversationType.C2C){
    		return;
    	}

        String icon = "";
        String title = "";
        String content = "";
    	String in_game_id = message.getConversation().getPeer();
        // For a group, the title stays empty, and the group id must be present in the session map
        // because its entry is dereferenced directly. For C2C, the title is the session name of
        // the peer.
        switch (conversationType){
            case Group:
            	String groupId = message.getConversation().getPeer();
                icon = ConversationManager.getInstance().getSessionMap().get(groupId).getAvatar();
                break;
            case C2C:
            	title = ConversationManager.getInstance().getSessionName(in_game_id);
                break;
        }

        // Only element 0 is read, so the message must have at least one element. A text element
        // supplies the content; any other type leaves the content empty.
        for(int i = 0; i < 1; ++i){
            TIMElem elem = message.getElement(i);
            switch (elem.getType()){
                case Text:
                    TIMTextElem text = (TIMTextElem)message.getElement(i);
                    content = text.getText();
                    break;
                default:
                    break;
            }
        }

        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Incremented before the builder runs, so the first notification after a reset shows 1.
        unreadCount++;
        builder.setContentTitle(title).setContentText(content).setSmallIcon(android.R.drawable.stat_notify_chat)
                .setNumber(unreadCount).setAutoCancel(true);
        // The fixed ID replaces any earlier notification, and auto-cancel removes it when the user
        // taps it.
        manager.notify(NOTIFICATION_ID, builder.getNotification());
    }

    public static void resetUnreadCount(){
        unreadCount = 0;
    }
}
