/*
 * Builds and posts Android notifications for contact events and reposts those kept in the local
 * notification table. New events go from sendNotificationsForEvents to
 * sendNotificationForEvent_v149, which wraps each in a NotificationData. sendNotification_v148 or
 * sendNotification_v149 then fixes its id through determineRequestCode, has configureNotification
 * build either a plain or a custom-view notification, and posts it with NotificationManager under
 * that id. The id also serves as the request code of the content and delete PendingIntents and as
 * the table key, which ties a shown notification to its stored row.
 * recreateActiveNotifications_v148 reads pending rows back, resolves their contacts and reposts
 * them silently.
 */
package com.britevex.birthday.domain.notifications;

import com.britevex.R;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.britevex.birthday.domain.contacts.DescribeEvent;
import com.britevex.birthday.domain.utils.BitmapUtils;
import com.britevex.birthday.permissions.PermissionReadContacts;
import com.britevex.birthday.preferences.notifications.CustomSoundPreference;
import com.britevex.birthday.preferences.notifications.NotificationBehaviorPreference;
import com.britevex.birthday.preferences.notifications.NotificationBehaviorPreference.NotificationBehavior;
import com.britevex.birthday.preferences.notifications.NotificationColorPreference;
import com.britevex.calendar.CalendarType;
import com.britevex.contacts2.ContactEvent;
import com.britevex.contacts2.ContactIntent;
import com.britevex.contacts2.cache.ContactPhotoLoader;
import com.britevex.contacts2.data.EventItem;
import com.britevex.contacts2.data.aggregation.LookupKeyJson;
import com.britevex.contacts2.data.model.NotificationData;
import com.britevex.contacts2.data.model.NotificationData.ReminderType;
import com.britevex.contacts2.database.LocalDatabase;
import com.britevex.contacts2.database.NotificationTable;
import com.britevex.contacts2.provider.ContactRepository;
import com.britevex.contacts2.source.DefaultEventInfo;
import com.britevex.date.DateClock;
import com.britevex.notifications.receivers.OnNotificationDeleted;
import com.britevex.util.BitmapUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.joda.time.LocalDate;

/**
 * Contains the necessary code to create notifications. 
 */
public class Notifications {

    /**
     * Reposts a stored notification with sound and vibration off and the current behaviour
     * preference; the photo lookup is told whether contacts may be read.
     */
    public static void recreateNotification(NotificationData notification, Context context) {
        boolean canReadContacts = PermissionReadContacts.isGranted(context);
        Bitmap pictureToBeUsed = ContactPhotoLoader.loadContactBitmap(context, notification.getContact(), canReadContacts);
        NotificationBehavior specifiedBehavior = NotificationBehaviorPreference.load(context);
        sendNotification_v149(context, notification, pictureToBeUsed, specifiedBehavior, false, false);
    }

    /**
     * Returns only the notifications that were reposted. Rows whose contact cannot be resolved, or
     * whose display name is empty after the optional text refresh, are skipped.
     */
    public static ArrayList<NotificationData> recreateActiveNotifications_v148(Context context) {
        ArrayList<NotificationData> result = new ArrayList<NotificationData>();
        NotificationBehavior behavior = NotificationBehaviorPreference.load(context);
        // In PERMANENT_UNTIL_MANUALLY_REMOVED mode no rows are cancelled by time, and each message
        // is recomputed instead, so a countdown text stays current.
        boolean autoUpdateTexts = (behavior == NotificationBehavior.PERMANENT_UNTIL_MANUALLY_REMOVED);

        LocalDatabase database = new LocalDatabase();
        SQLiteDatabase db = database.getDatabase(context);
        long now = DateClock.getCalendar().getTimeInMillis();

        // Runs before the pending list is read, so the read sees the table after cancellation.
        if (!autoUpdateTexts) NotificationTable.cancelNotifications(context, db, now);
        List<NotificationData> notificationsFromDatabase = NotificationTable.getPendingNotifications(db);
        // The database is closed before the loop; updateNotificationText and determineRequestCode
        // each open their own LocalDatabase.
        database.close();

        boolean canReadContacts = (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED);

        for (NotificationData notification : notificationsFromDatabase) {
            if (notification.getContact() == null) {
                Set<String> keys = LookupKeyJson.fromJson(notification.getLookupKeysJson());
                long contactId = notification.getContactId();
                // Without contacts permission only the stored contact id is used for the lookup,
                // not the lookup keys.
                notification.setContact(ContactRepository.findContactMerged(context, canReadContacts ? keys : null, contactId));
            }

            if (notification.getContact() == null) continue;
            if (autoUpdateTexts) updateNotificationText(context, notification);

            String displayName = notification.getDisplayName();
            if ((displayName == null) || (displayName.length() == 0)) continue;
            recreateNotification(notification,context);
            result.add(notification);
        }
        return result;
    }

    /**
     * Returns null for a null context. The subtitle and the message are the same text, and the
     * event's age is stored as the reminder offset, which updateNotificationText later uses to
     * rebuild the message.
     */
    private static Notification sendNotificationForEvent_v149(Context context, ContactEvent event, NotificationBehavior behavior, boolean playSound, boolean vibrate) {
        if (context == null) return null;
        boolean canReadContacts = PermissionReadContacts.isGranted(context);

        Bitmap pictureToBeUsed = ContactPhotoLoader.loadContactBitmap(context, event.getContact(), canReadContacts);

        EventItem eventItem = event.getEvent();

        String eventTypeText = event.getEventType();
        CalendarType calendar = eventItem.getCalendarType();
        String subtitle = DescribeEvent.getTextForEventNotification(context, eventItem.getConvertedDate(), calendar, eventTypeText, eventItem.getAge());
        String message = subtitle;
        LocalDate notificationDate = eventItem.getConvertedDate();
        int reminderOffset = eventItem.getAge();

        NotificationData notification = new NotificationData(event.getContact(), notificationDate, calendar, subtitle, message, eventTypeText, ReminderType.EVENT_REMINDER, reminderOffset);
        return sendNotification_v148(context, notification, pictureToBeUsed, behavior, playSound, vibrate);
    }

    /**
     * Keeps only events whose getDatePrecision equals daysLookAhead exactly, so with a value of 3,
     * events at 1 or 2 are not kept. A daysLookAhead of 0 or below gives an empty list.
     */
    public static List<ContactEvent> filterForNotificationsInWarningPeriod_v149(List<ContactEvent> todaysEvents, int daysLookAhead) {
        List<ContactEvent> eventsInEarlyWarningPeriod = new ArrayList<ContactEvent>();
        if (daysLookAhead > 0)
            for (ContactEvent event : todaysEvents) {
                if (event.getDatePrecision() == daysLookAhead)
                    eventsInEarlyWarningPeriod.add(event);
            }
        return eventsInEarlyWarningPeriod;
    }

    /**
     * Keeps only events whose getDatePrecision is 0, which keeps this list apart from the
     * early-warning list.
     */
    public static List<ContactEvent> filterForNotificationsToday_v149(List<ContactEvent> todaysEvents) {
        List<ContactEvent> eventsNotificationsMustBeSend = new ArrayList<ContactEvent>();
        for (ContactEvent event : todaysEvents) {
            if (event.getDatePrecision() == 0)
                eventsNotificationsMustBeSend.add(event);
        }
        return eventsNotificationsMustBeSend;
    }

    /**
     * Cancels rows by the current time unless the behaviour is PERMANENT_UNTIL_MANUALLY_REMOVED;
     * the database is closed even if cancelling throws.
     */
    public static void removeObsoleteNotifications(Context context) {
        NotificationBehavior behavior = NotificationBehaviorPreference.load(context);
        if (behavior != NotificationBehavior.PERMANENT_UNTIL_MANUALLY_REMOVED) {
            LocalDatabase database = new LocalDatabase();
            SQLiteDatabase db = database.getDatabase(context);
            try {
                NotificationTable.cancelNotifications(context, db, DateClock.getCalendar().getTimeInMillis());
            } finally {
                database.close();
            }
        }
    }

	/**
	 * Posts in list order. The returned Notification of each post is discarded, so a post that
	 * fails gives no signal here.
	 */
	public static void sendNotificationsForEvents(Context context, List<ContactEvent> eventsNotificationsMustBeSend, NotificationBehavior specifiedBehavior, boolean playSound, boolean vibrate) {
		for (ContactEvent event : eventsNotificationsMustBeSend) {
			sendNotificationForEvent_v149(context, event, specifiedBehavior, playSound, vibrate);
		}
	}
	
	/**
	 * Same builder setup as createStandardNotification, plus a RemoteViews body. The large icon is
	 * scaled to the system icon size, while the custom view gets its own copy capped with a limit
	 * of 96.
	 */
	protected static Notification createCustomNotification(Context context, NotificationData notification, NotificationBehavior behavior, Bitmap pictureToBeUsed, boolean playSound, boolean vibrate) {
		Bitmap scaledPicture = adjustSizeToNotificationArea(context, pictureToBeUsed);
		PendingIntent contentIntent = createContentIntent(context, notification,behavior);
		PendingIntent deleteIntent = createDeleteIntent(context, notification.getNotificationId());

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(notification.getDisplayName());
		builder.setContentText(notification.getSubtitle());
		builder.setTicker(notification.getSubtitle());
		builder.setSmallIcon(R.drawable.ic_stat_cake_notification);
		builder.setLargeIcon(scaledPicture);
		builder.setContentIntent(contentIntent);
		builder.setDeleteIntent(deleteIntent);
		defineSound(context, playSound, vibrate,builder);
		// Reposting under the same id, as recreation does, will not sound or vibrate again while
		// the notification is still shown.
		builder.setOnlyAlertOnce(true);
		defineClickBehavior(behavior,builder);
		addCustomViewToNotification(context,builder,pictureToBeUsed, notification.getDisplayName(),notification.getMessage());
		Notification result = builder.build();
		return result;
	}
	
	private static void addCustomViewToNotification(Context context, NotificationCompat.Builder builder, Bitmap pictureToBeUsed, String displayName, String message) {
		if (builder == null) return;
		// Falls back to the placeholder image; if that is also null, no custom view is set and the
		// builder keeps its plain title and text.
		if (pictureToBeUsed == null) pictureToBeUsed = ContactPhotoLoader.getPlaceholderBitmap(context);
		if (pictureToBeUsed == null) return;
		
		Bitmap scaledPicture = BitmapUtils.ensureNoLargerThan(pictureToBeUsed,96);
		
		int usedLayout = R.layout.notification_with_image;
		int versionNumber = Build.VERSION.SDK_INT;
		// API level 8 and below get the layout with the white background.
		if (versionNumber<=8) usedLayout = R.layout.notification_with_image_and_white_background;
		
		RemoteViews remote_views = new RemoteViews(context.getPackageName(), usedLayout);
		remote_views.setImageViewBitmap(R.id.image, scaledPicture);
		remote_views.setTextViewText(R.id.heading, displayName);
		remote_views.setTextViewText(R.id.message, message);
		builder.setContent(remote_views);
		
		// Loaded here so the color getters below read the current preference.
		NotificationColorPreference.load(context);
		if (!NotificationColorPreference.isUseDefaultColors()) {
			remote_views.setTextColor(R.id.heading, NotificationColorPreference.getHeadingColor());
			remote_views.setTextColor(R.id.message, NotificationColorPreference.getSubtitleColor());
			// The background is set by calling setBackgroundColor by name on the root view with id
			// layout.
			remote_views.setInt(R.id.layout, "setBackgroundColor", NotificationColorPreference.getBackgroundColor());
		}
	}

	/**
	 * setAutoCancel(false) comes first so that only AUTO_CANCEL dismisses on tap. PERMANENT and
	 * PERMANENT_UNTIL_MANUALLY_REMOVED make the notification ongoing, and any other behaviour sets
	 * neither flag.
	 */
	private static void defineClickBehavior(NotificationBehavior behavior, NotificationCompat.Builder builder) {
		builder.setAutoCancel(false);
		if (behavior==NotificationBehavior.AUTO_CANCEL) builder.setAutoCancel(true);
		else if ((behavior==NotificationBehavior.PERMANENT)||(behavior==NotificationBehavior.PERMANENT_UNTIL_MANUALLY_REMOVED)) builder.setOngoing(true);
	}

	/**
	 * Builds the defaults bit mask. For example, vibrate on and sound on with the custom sound
	 * disabled gives DEFAULT_VIBRATE | DEFAULT_SOUND, while both off gives 0, which is still
	 * passed to setDefaults.
	 */
	private static void defineSound(Context context, boolean playSound, boolean vibrate,NotificationCompat.Builder builder) {
		int defaults = 0;
		if (vibrate) defaults |= Notification.DEFAULT_VIBRATE;
		if (playSound) {
            CustomSound customSound = CustomSoundPreference.load(context);
            if (customSound.isEnabled()) {
            	Uri soundUri = customSound.getLocation();
            	String logString = soundUri.toString();
            	Log.i("Notification sound", logString);
            	// An enabled custom sound replaces DEFAULT_SOUND, so the two are never both set.
            	builder.setSound(soundUri);
            } else defaults |= Notification.DEFAULT_SOUND;
		}
        builder.setDefaults(defaults);	
		
	}
	
	/**
	 * Built when default colors are in use: title, subtitle, scaled photo, both intents, sound and
	 * click behaviour, with no custom view.
	 */
	private static Notification createStandardNotification(Context context, NotificationData notification, NotificationBehavior behavior, Bitmap pictureToBeUsed, boolean playSound, boolean vibrate) {
		Bitmap scaledPicture = adjustSizeToNotificationArea(context, pictureToBeUsed);
		PendingIntent contentIntent = createContentIntent(context, notification, behavior);
		PendingIntent deleteIntent = createDeleteIntent(context, notification.getNotificationId());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		builder.setContentTitle(notification.getDisplayName());
		builder.setContentText(notification.getSubtitle());
		builder.setTicker(notification.getSubtitle());
		builder.setSmallIcon(R.drawable.ic_stat_cake_notification);
		builder.setLargeIcon(scaledPicture);
		builder.setContentIntent(contentIntent);
		builder.setDeleteIntent(deleteIntent);
		defineSound(context, playSound, vibrate,builder);
		builder.setOnlyAlertOnce(true);
		defineClickBehavior(behavior,builder);
		Notification result = builder.build();
		return result;
	}
	
		
	/**
	 * The request code is the notification id, so each notification gets its own one-shot
	 * broadcast to OnNotificationDeleted, with the id in the "requestcode" extra.
	 */
	public static PendingIntent createDeleteIntent(Context context, int requestCode) {
		Intent onDelete = new Intent(context, OnNotificationDeleted.class);
		onDelete.putExtra("requestcode",requestCode);
		PendingIntent activity = PendingIntent.getBroadcast(context,requestCode, onDelete,PendingIntent.FLAG_ONE_SHOT);
		return activity;
	}

	/**
	 * Opens the contact details screen by class name. FLAG_UPDATE_CURRENT with the notification id
	 * as request code means a later post for the same id replaces the extras.
	 */
	public static PendingIntent createContentIntent(Context context, NotificationData notification, NotificationBehavior behavior) {
		int notificationId = notification.getNotificationId();
		Intent contentIntent = new Intent();
		contentIntent.setClassName(context.getPackageName(), "com.britevex.birthday.activities.contact.ContactDetails2");

		DefaultEventInfo action = new DefaultEventInfo(context);
		ContactIntent.putContact(contentIntent,notification.getContact(),context,action);

		// The id is passed along only for AUTO_CANCEL.
		if (behavior== NotificationBehavior.AUTO_CANCEL) contentIntent.putExtra("requestcode", notificationId);
		PendingIntent activity = PendingIntent.getActivity(context, notificationId, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		return activity;	
	}

	public static Notification configureNotification(Context context, NotificationData notification, NotificationBehavior behavior, Bitmap pictureToBeUsed, boolean playSound, boolean vibrate) {
		NotificationColorPreference.load(context);
		boolean useDefaultColors = NotificationColorPreference.isUseDefaultColors();
		// The color preference decides between the plain notification and the one with the colored
		// custom view.
		Notification result = (useDefaultColors) ? createStandardNotification(context,notification, behavior, pictureToBeUsed, playSound, vibrate) : createCustomNotification(context,notification, behavior, pictureToBeUsed, playSound, vibrate);	
		return result;
	}

	/**
	 * A null picture stays null. Otherwise it is scaled to the platform's large-icon width and
	 * height.
	 */
	private static Bitmap adjustSizeToNotificationArea(Context context, Bitmap pictureToBeUsed) {
		if (pictureToBeUsed == null) return null;
		Bitmap result = null;
		Resources resources = context.getResources();
		int height = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
		int width = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width);	

		result = BitmapUtils2.scaleBitmap(pictureToBeUsed, width, height);
		return result;
	}
	
	/**
	 * Same steps as sendNotification_v149. Returns null when there is no NotificationManager or
	 * posting throws SecurityException; otherwise it returns the posted notification.
	 */
	public static Notification sendNotification_v148(Context context, NotificationData notification, Bitmap pictureToBeUsed, NotificationBehavior behavior, boolean playSound, boolean vibrate) {
		// Must run before configureNotification, because the content and delete intents read
		// getNotificationId, which determineRequestCode sets when it is -1.
		int requestCode = determineRequestCode(notification,context);
		Notification result = configureNotification(context,notification,behavior,pictureToBeUsed,playSound,vibrate);
		final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);			
		if (notificationManager == null) result = null;
		else
			try {
				notificationManager.notify(requestCode, result);
			} catch (SecurityException securityException) {
				result = null;
			}
		return result;
	}

	public static Notification sendNotification_v149(Context context, NotificationData notification, Bitmap pictureToBeUsed, NotificationBehavior behavior, boolean playSound, boolean vibrate) {
		int requestCode = determineRequestCode(notification,context);

		Notification result = configureNotification(context,notification,behavior,pictureToBeUsed,playSound,vibrate);
		final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);			
		if (notificationManager == null) result = null;
		else
			try {
				notificationManager.notify(requestCode, result);
			} catch (SecurityException securityException) {
				result = null;
			}
		return result;
	}

	/**
	 * An id other than -1 is returned unchanged without table changes. For -1, a row matching the
	 * lookup keys and contact id is looked for. If none exists, the next table id is assigned and
	 * the row inserted. If one exists, its id is reused and its row is replaced by the new data,
	 * so a contact stored under id 7 is posted again as 7 and replaces the shown notification.
	 */
	private static int determineRequestCode(NotificationData notification,Context context) {
		int notificationId = notification.getNotificationId();
		long contactId = notification.getContactId();
		String lookupKeysInJson = notification.getLookupKeysJson();

		LocalDatabase database = new LocalDatabase();
		SQLiteDatabase db = database.getDatabase(context);

		if (notificationId==-1) {
			NotificationData notificationInDatabase = NotificationTable.findNotification(db, lookupKeysInJson, contactId);
			if (notificationInDatabase == null) {
				notificationId = NotificationTable.getNextId(db);
				notification.setNotificationId(notificationId);
				NotificationTable.insertNotification(db, notification);
			} else {
				notificationId = notificationInDatabase.getNotificationId();
				notification.setNotificationId(notificationId);
				NotificationTable.deleteNotification(context, db,notificationInDatabase);
				NotificationTable.insertNotification(db, notification);
			}
		}
		database.close();
		return notificationId;
	}
	
	/**
	 * Personalized reminders are rebuilt from the date alone, and other types from date, calendar,
	 * label and reminder offset. Only the message changes, not the subtitle, and the table is
	 * written only when the new text differs from the old one, including when the old one was
	 * null.
	 */
	public static void updateNotificationText(Context context, NotificationData notification) {
		String eventTypeText = notification.getLabel();
		LocalDate notificationDate = notification.getDate();
		String oldMessage = notification.getMessage();
		String message = "";
		if (notification.getType() == ReminderType.PERSONALIZED_REMINDER) {
			message = DescribeEvent.getTextForReminder(context, notificationDate);
		} else {
			CalendarType calendar = notification.getCalendarType();
			int reminderOffset = notification.getReminderOffset();
			message = DescribeEvent.getTextForEventNotification(context, notificationDate, calendar, eventTypeText, reminderOffset);
		}
		if (!message.equals(oldMessage)) {
			notification.setMessage(message);
			LocalDatabase database = new LocalDatabase();
			NotificationTable.updateNotification(database.getDatabase(context), notification);
			database.close();
		}
	}

}
