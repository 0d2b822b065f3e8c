/*
 * Event wrapping one NotificationData; getInfo returns exactly the reference passed to the
 * constructor, with no copy or null check.
 */
package com.britevex.birthday.events.notifications;

import com.britevex.contacts2.data.model.NotificationData;

/**
 * One of the notifications was removed.
 */
public class NotificationRemovedEvent {

    protected NotificationData info;

    public NotificationRemovedEvent(NotificationData info) {
        this.info = info;
    }

    public NotificationData getInfo() {
        return info;
    }
}
