/*
 * Notification subclass built with an icon, ticker and time that also carries the NotificationData
 * it was made from.
 */
package com.britevex.birthday.domain.notifications;

import android.app.Notification;

import com.britevex.contacts2.data.model.NotificationData;

public class TestableNotification extends Notification {

	NotificationData info;

	public TestableNotification(int icon, CharSequence tickerText, long when, NotificationData info) {
		super(icon, tickerText, when);
		this.info = info;
	}

	public NotificationData getInfo() {
		return info;
	}

}
