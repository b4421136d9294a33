/*
 * Creates a Notification.Builder bound to a channel id, using the constructor that requires API
 * 26.
 */
package com.engine.platformsystemaos;

import android.app.Notification;
import android.content.Context;

public abstract class NotificationBuilderHelper {

    public static Notification.Builder createNotificationBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

}
