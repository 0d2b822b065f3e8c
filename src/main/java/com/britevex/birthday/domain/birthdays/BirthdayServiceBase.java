/*
 * Runs contact reading for the birthday widgets as a background service, with a single worker
 * thread at a time. The worker loads preferences, merges and filters contacts, computes events,
 * sends flagged notifications, prunes old timing rows, then hands each queued widget its filtered
 * events to draw through the subclass. Static fields guarded by sLock hold the shared state: the
 * queue of widget ids awaiting update, the two notification flags and the running flag. Callers
 * queue ids and set flags through the static methods, may take the wake lock, then start the
 * service.
 */
package com.britevex.birthday.domain.birthdays;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;

import com.britevex.birthday.domain.notifications.AdditionalNotifications;
import com.britevex.birthday.domain.notifications.Notifications;
import com.britevex.birthday.domain.notifications.RegularNotifications;
import com.britevex.birthday.permissions.PermissionReadContacts;
import com.britevex.birthday.preferences.Preferences;
import com.britevex.birthday.preferences.notifications.NotificationBehaviorPreference;
import com.britevex.contacts2.ContactEvent;
import com.britevex.contacts2.data.EventItem.EventKind;
import com.britevex.contacts2.loader.ContactsMergeTask;
import com.britevex.contacts2.preferences.InternalContactsPrefs;
import com.britevex.contacts2.source.ComputedEventList;
import com.britevex.contacts2.source.ContactSource;
import com.britevex.contacts2.source.DefaultEventInfo;
import com.britevex.contacts2.source.FilteredContactSource;
import com.britevex.contacts2.source.FilteredSourcePair;
import com.britevex.contacts2.filter.AllOfFilter;
import com.britevex.contacts2.filter.LinkedFilter;
import com.britevex.contacts2.filter.UnlinkedOrPrimaryFilter;
import com.britevex.contacts2.filter.ValidContactFilter;
import com.britevex.contacts2.database.LocalDatabase;
import com.britevex.contacts2.database.TimingTable;
import com.britevex.date.TimeZoneCorrection;
import com.britevex.events.EventLog;
import com.britevex.facebook.preferences.FacebookEnabledPrefs;
import com.britevex.preferences.CalendarSystemPreference;
import com.britevex.preferences.MiddleEndianPreference;
import com.britevex.preferences.MinimumYearPreference;
import com.britevex.preferences.UseWeeksPreference;
import com.britevex.util.Logger;
import com.britevex.util.Stopwatch;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.joda.time.DateTimeZone;

public abstract class BirthdayServiceBase extends Service implements Runnable {
	public static final String ACTION_UPDATE_ALL = "com.britevex.birthday.UPDATE_ALL";

	/**
	 * Held from requestWakeLock until the worker's run finishes, which releases it and clears the
	 * field.
	 */
	protected static PowerManager.WakeLock wakeLock;
	private static final String WAKE_LOCK_TAG = "com.britevex.birthday.BirthdayService";

	protected static Object sLock = new Object();
	public static boolean testMode = false;

	// Must be accessed under Synchronization.
	protected static boolean sThreadRunning = false;
	protected static boolean doSendMidnightNotifications = false;
	protected static boolean userDefinedNotifications = false;

	// More than one can be requested. Must be accessed under Synchronization.
	protected static Queue<Integer> sAppWidgetIds = new LinkedList<Integer>();

	protected abstract void requestUpdateForAllWidgets();
	protected abstract void updateWidgetUI_v149(Context context, int appWidgetId, List<ContactEvent> events);

	/**
	 * Pops widget ids until the queue is empty, so ids queued while this loop runs are drawn too,
	 * all from the same event list; each widget receives only the kinds its filter allows.
	 */
	public void updateWidgets_v149(Context context, List<ContactEvent> events) {
		while (hasMoreUpdates()) {
			int appWidgetId = getNextUpdate();
			List<ContactEvent> filteredEvents = filterEventsForWidget(events,appWidgetId);
			updateWidgetUI_v149(context, appWidgetId, filteredEvents);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// We don't need to bind to this service
		return null;
	}

	/**
	 * A null intent does nothing; otherwise the worker is started unless one is already running,
	 * in which case that worker's loop or restart picks up the queued ids.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent == null) return;

		if (ACTION_UPDATE_ALL.equals(intent.getAction())) {
			requestUpdateForAllWidgets();
			int numberOfWidgets = getNumberOfAppWidgetIds();
			if (numberOfWidgets ==0) {
				EventLog.logMessage(this,"birthdays.widgets-updated","No widgets in need for updating");
			} else {
				EventLog.logMessage(this,"eventlog.info","Widgets to be updated: "+numberOfWidgets);
			}
		}
		
		synchronized (sLock) {
			if (!sThreadRunning) {
				sThreadRunning = true;
				new Thread(this).start();
			}
		}
	}

	@Override
	public void run() {
		// Set only after every queued widget was drawn; a failed or test-mode run leaves it false
		// so the finally block does not restart.
		boolean drained = false;
		try {
			EventLog.logMessage(this, "birthdays.service-started","Started reading contacts");
			Stopwatch stopwatch = new Stopwatch();

			if (!testMode) {
				NotificationBehaviorPreference.convertPreviousSetting(this);

				// Gives this fresh worker thread a Looper so code called from it can create
				// Handlers; each run gets a new thread, so prepare is never repeated on one.
				Looper.prepare();

				loadPreferences();
				
				FilteredSourcePair pair = readContacts(this);
				clearOldTimingData(this);
				List<ContactEvent> events = new ArrayList<ContactEvent>();
				// A null pair from an unreadable database leaves the list empty, so widgets are
				// still redrawn, just with no events.
				if (pair != null) events.addAll(pair.getEvents().getEvents());
				updateWidgets_v149(this,events);
				drained = true;
				long elapsed = stopwatch.elapsedMillis();
				EventLog.logEventWithTarget(this,"birthdays.service-completed", 0L,"Finished reading contacts ("+elapsed+"ms)",elapsed);
			} else {
				sThreadRunning = false;
				EventLog.logMessage(this, "birthdays.service-completed","Finished reading contacts (Test mode)");
			}
		} catch (Exception e) {
			String details = "Exception reading contacts:\n\n";
			details+= e.getMessage()+"\n\n";
			StackTraceElement[] elements = e.getStackTrace();
			if (e!=null) {
				for (StackTraceElement element : elements) {
					details+=element.toString()+"\n";

				}
			}
			EventLog.logEvent(this, "birthdays.service-exception", 0L, details);
		} finally {
			// Released whatever the outcome, and cleared so the next requestWakeLock acquires a
			// new lock.
			if (wakeLock != null) {
				wakeLock.release();
				Logger.logDebug(BirthdayServiceBase.class, "Wake lock released", this);
			}

			wakeLock = null;

			synchronized (sLock) {
				// Restart only after a full drain: an id queued after updateWidgets_v149 returned
				// gets a new worker with freshly read contacts, while after an exception the ids
				// stay queued and the service stops.
				sThreadRunning = drained && !sAppWidgetIds.isEmpty();
				if (sThreadRunning) new Thread(this).start();
				else stopSelf();
			}
		}
	}


	/**
	 * Picks one filter set and combines it in an AllOfFilter: internal-only mode keeps
	 * LinkedFilter alone; otherwise UnlinkedOrPrimaryFilter, plus ValidContactFilter when Facebook
	 * is disabled.
	 */
	private static ContactSource filterFriends(ContactSource sourceSet, Context context) {
		AllOfFilter combinationFilter = new AllOfFilter();

		if (InternalContactsPrefs.isShowOnlyInternalContacts(context)) {
			combinationFilter.filters.add(new LinkedFilter());
		} else {
			combinationFilter.filters.add(new UnlinkedOrPrimaryFilter());
			boolean onlyAndroidContacts = !FacebookEnabledPrefs.isFacebookEnabled(context);
			if (onlyAndroidContacts) combinationFilter.filters.add(new ValidContactFilter());
		}

		FilteredContactSource filteredSource = new FilteredContactSource(sourceSet, combinationFilter,context);

		return filteredSource;
	}

	private static FilteredSourcePair readContactsAndEvents(Context context) {

		MinimumYearPreference.loadMinimumYear(context);

		ContactSource raw = ContactsMergeTask.mergeContacts(context, null, PermissionReadContacts.isGranted(context));

		ContactSource filtered = filterFriends(raw,context);

		ComputedEventList eventList = new ComputedEventList(filtered,context,new DefaultEventInfo(context));

		return new FilteredSourcePair(raw,eventList);
	}

	/**
	 * Turns an unreadable database into null, which readContacts and run treat as having no
	 * contacts; other exceptions propagate to run's handler.
	 */
	protected static FilteredSourcePair readContactsAndEventsFromDatabase(Context context) {
		try {
			return readContactsAndEvents(context);
		} catch (SQLiteDiskIOException e) {
			// The database could not be read: no contacts available
			return null;
		}
	}

	private void loadPreferences() {
		Preferences.init(this);
		UseWeeksPreference.loadUseWeeks(this);
		CalendarSystemPreference.loadCalendarSystem(this);
		MiddleEndianPreference.loadMiddleEndian(this);
	}

	/**
	 * Updates the time zone correction before any events are computed. On null it returns at once
	 * and skips the notification checks, so both flags stay set for the next run; otherwise
	 * obsolete notifications are removed before both checks use the same event list.
	 */
	public static FilteredSourcePair readContacts(Context context) {
		TimeZoneCorrection timeZoneCorrection = TimeZoneCorrection.getLoadedInstance(context);
		DateTimeZone timeZone = DateTimeZone.getDefault();
		timeZoneCorrection.updateZone(timeZone,context);

		FilteredSourcePair pair = readContactsAndEventsFromDatabase(context);
		if (pair == null) return null;

		List<ContactEvent> events = new ArrayList<ContactEvent>();
		events.addAll(pair.getEvents().getEvents());

		Notifications.removeObsoleteNotifications(context);

		checkMidnightNotifications(context, events);

		checkForUserDefinedNotifications(context, events);

		return pair;
	}

	private static void clearOldTimingData(Context context) {
		LocalDatabase database = new LocalDatabase();
		SQLiteDatabase db = database.getDatabase(context);
		try {
			Calendar oldDate = Calendar.getInstance();
			// Rows older than one month before now are deleted; the database is closed even if the
			// delete throws.
			oldDate.add(Calendar.MONTH,-1);
			TimingTable.deleteTiming(db,oldDate);
		} finally {
			database.close();
		}
	}

	protected static void checkMidnightNotifications(Context context, List<ContactEvent> riseEvents) {
		synchronized (sLock) {
			// Test and clear happen under the lock so each flag set is consumed by one run; the
			// notification work itself runs outside the lock.
			if (!doSendMidnightNotifications) return;
			doSendMidnightNotifications = false;
		}

		int number = RegularNotifications.checkNotifications(context, riseEvents);
		// For example 3 gives "3 pending notifications"; 0 is replaced by the wording below.
		String message = Integer.toString(number) + " pending notifications";
		if (number == 0) message = "No pending notifications";
		EventLog.logMessage(context, "birthdays.notifications-sent", message);
	}

	protected static void checkForUserDefinedNotifications(Context context, List<ContactEvent> riseEvents) {
		synchronized (sLock) {
			if (!userDefinedNotifications) return;
			userDefinedNotifications = false;
		}
		int number = AdditionalNotifications.checkForNotifications(context,riseEvents);
		if (number!= 0) {
			EventLog.logMessage(context, "birthdays.notifications-sent", Integer.toString(number)+" user defined notifications sent");
		}
	}

	// Normal events

	public static void checkForNotifications() {
		// Only marks the request; notifications go out when the next readContacts runs.
		synchronized (sLock) {
			doSendMidnightNotifications = true;
		}
	}


	public static void removeCheckForNotifications() {
		synchronized (sLock) {
			doSendMidnightNotifications = false;
		}
	}

	// User notifications

	public static void checkForUserNotifications() {
		synchronized (sLock) {
			userDefinedNotifications = true;
		}
	}

	public static void removeCheckForUserNotifications() {
		synchronized (sLock) {
			userDefinedNotifications = false;
		}
	}

	public static boolean isCheckingForNotifications() {
		synchronized (sLock) {
			return doSendMidnightNotifications;
		}
	}

	// Widget update requests
	public static void requestUpdate(int[] appWidgetIds) {
		// Ids are appended without checking for duplicates, so an id queued twice is drawn twice.
		synchronized (sLock) {
			for (int appWidgetId : appWidgetIds) {
				sAppWidgetIds.add(appWidgetId);
			}
		}
	}

	public static void removeUpdateRequest(int[] appWidgetIds) {
		synchronized (sLock) {
			for (int appWidgetId : appWidgetIds) {
				// Through a Queue reference this boxes the int and calls remove(Object), dropping
				// only the first occurrence of each id.
				sAppWidgetIds.remove(appWidgetId);
			}
		}
	}


	// Pending widget updates
	private static boolean hasMoreUpdates() {
		synchronized (sLock) {
			return sAppWidgetIds.isEmpty() == false;
		}
	}

	private static int getNextUpdate() {
		synchronized (sLock) {
			// Peek and poll sit under one lock, so another thread cannot empty the queue between
			// them; an empty queue yields 0.
			if (sAppWidgetIds.peek() == null) return 0;
			return sAppWidgetIds.poll();
		}
	}

	public static int getNumberOfAppWidgetIds() {
		synchronized (sLock) {
			return sAppWidgetIds.size();
		}
	}

	// Wake Lock
	public static void requestWakeLock(Context context) {
		// A second request while a lock is held is ignored, as is a null context; the partial lock
		// keeps the CPU on with the screen off.
		if (wakeLock == null && context!=null) {
			PowerManager manager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
			wakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_TAG);
			wakeLock.acquire();
			Logger.logDebug(BirthdayServiceBase.class, "Wake lock acquired", context);
		}
	}

	public static List<ContactEvent> filterEventsForWidget(List<ContactEvent> events, int appWidgetId) {
		List<ContactEvent> filteredEvents = new ArrayList<ContactEvent>();
		// A filter of 0 returns the input list itself, unfiltered and uncapped.
		if (Preferences.getWidgetFilter(appWidgetId) == 0) return events;
		int widgetFilter = Preferences.getWidgetFilter(appWidgetId);
		int filterRemainder = widgetFilter;

		// Bit flags: 1 birthday, 2 anniversary, 4 other, 8 custom
		List<EventKind> validArrays = new ArrayList<EventKind>();
		if ((filterRemainder & 1)!=0) {
			validArrays.add(EventKind.BIRTHDAY);
		}
		if ((filterRemainder & 2)!=0) {
			validArrays.add(EventKind.ANNIVERSARY);
		}
		if ((filterRemainder & 4)!=0) {
			validArrays.add(EventKind.OTHER);
		}
		if ((filterRemainder & 8)!=0) {
			validArrays.add(EventKind.CUSTOM);
		}

		int eventCount = 0;
		for (ContactEvent event : events) {

			if (validArrays.contains(event.getSortName())) {
				filteredEvents.add(event);
				eventCount++;
				// The check follows the add, so at most six matching events are returned: the
				// sixth makes the count 6 and breaks.
				if (eventCount>5) break;
			}
		}
		return filteredEvents;
	}
}
