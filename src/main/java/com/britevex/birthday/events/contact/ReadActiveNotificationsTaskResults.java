/*
 * Wraps a list of NotificationData as one event; the constructor keeps the reference, so
 * getNotifications returns that same list.
 */
package com.britevex.birthday.events.contact;

import com.britevex.contacts2.data.model.NotificationData;

import java.util.List;

public class ReadActiveNotificationsTaskResults {

    protected List<NotificationData> notifications;

    public ReadActiveNotificationsTaskResults(List<NotificationData> notifications) {
        this.notifications = notifications;
    }

    public List<NotificationData> getNotifications() {
        return notifications;
    }
}
