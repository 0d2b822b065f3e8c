/*
 * Shows and edits the one extra alarm kept for the current contact. A
 * ContactDetailsContactAvailable event stores the contact, hides the alarm row and starts
 * ReadAdditionalAlarmsTask. Its ReadAdditionalAlarmsTaskResults event then fills the alarm field
 * and redraws the row. Tapping the row opens AlarmActivity for a result, and onAlarmDefined
 * inserts or updates the alarm in AlarmDefinitionDb and reschedules. Ticking the checkbox when no
 * alarm is stored opens that editor instead of toggling anything. The alarm field is shared by all
 * of these paths and holds the contact's first stored alarm, or null.
 */
package com.britevex.birthday.fragments.contacts;

import com.britevex.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.britevex.birthday.activities.alarm.AlarmActivity;
import com.britevex.birthday.domain.alarm.AlarmManager;
import com.britevex.contacts2.source.DefaultEventInfo;
import com.britevex.birthday.domain.utils.Convert;
import com.britevex.birthday.domain.utils.TextUtils;
import com.britevex.birthday.events.contact.ContactDetailsContactAvailable;
import com.britevex.birthday.events.contact.ReadAdditionalAlarmsTaskResults;
import com.britevex.birthday.preferences.debugging.DebugAlarmsPreference;
import com.britevex.birthday.tasks.contacts.ReadAdditionalAlarmsTask;
import com.britevex.contacts2.ContactIntent;
import com.britevex.contacts2.alarm.Alarm;
import com.britevex.contacts2.alarm.AlarmDefinitionDb;
import com.britevex.date.DateClock;
import com.britevex.standardfragments.BaseFragment;

import java.util.List;

import org.joda.time.DateTime;

public class ContactDetails2FragmentAdditionalAlarm extends BaseFragment {
	View heading;
	View alarms;
	TextView alarmText;
	CompoundButton alarmCheckbox;

	/**
	 * First stored alarm of the contact, or null when there is none; onAlarmDefined uses null to
	 * choose between insert and update.
	 */
	Alarm alarm=null;
	com.britevex.contacts2.Contact contact;
	
	/**
	 * Passed to startActivityForResult so that onActivityResult reacts only to the AlarmActivity
	 * result.
	 */
	protected static final int REQUEST_CODE_DEFINE_ALARM=121;

	public ContactDetails2FragmentAdditionalAlarm() {
	}

	/**
	 * The heading stays visible while the row goes INVISIBLE, so it keeps its space while the read
	 * task runs; updateAlarm shows it again.
	 */
	protected void clearFragment() {
		heading.setVisibility(View.VISIBLE);
		alarms.setVisibility(View.INVISIBLE);
	}

	/**
	 * The alarms are read by the task, and its results come back through onAlarmsRead; with a null
	 * contact nothing is read and the row stays hidden.
	 */
	protected void initAlarm(com.britevex.contacts2.Contact contact) {
		if (contact!=null) {
			new ReadAdditionalAlarmsTask(getApplicationContext(),contact).execute();
		}		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code other than RESULT_OK for this request, not only a cancel, goes to the
		// else branch.
		if (requestCode == REQUEST_CODE_DEFINE_ALARM && resultCode == Activity.RESULT_OK)
			onAlarmDefined(data);
		else if (requestCode == REQUEST_CODE_DEFINE_ALARM)
			// Cancelled: the checkbox shows the stored alarm again, not the tick that opened the editor.
			updateAlarm(false);
	}

	/**
	 * The alarm is reread from the database first, so the toggle acts on the stored row. If none
	 * is found, the click opens the editor; otherwise the checkbox state is saved and the alarm is
	 * rescheduled.
	 */
	public void onAlarmActiveChanged() {
		if (alarm != null)
			updateAlarmDefinition();
		
		if (alarm == null) 
			startAlarmActivity();
		else {
			// A click listener on a CompoundButton runs after the toggle, so isChecked already
			// gives the new state.
			boolean active = alarmCheckbox.isChecked();
			alarm.setActive(active);
			AlarmDefinitionDb.updateAlarm(getContext(), alarm);
			// When false, the toast and the past-time check are skipped and only AlarmManager is
			// rescheduled.
			scheduleNextAlarm(active);		
		}
	}

	/**
	 * A missing MILLIS extra defaults to now, and missing sound and vibrate extras default to
	 * false. Every defined alarm is made active.
	 */
	public void onAlarmDefined(Intent data) {
		DateTime now = new DateTime();
		Context context = getContext();
		long millis = data.getLongExtra("MILLIS", now.getMillis());
		boolean sound = data.getBooleanExtra("SOUND", false);
		boolean vibration = data.getBooleanExtra("VIBRATE", false);
		// Debug mode: fire the alarm half a second from now
		if (DebugAlarmsPreference.load(context))
			millis = now.getMillis() + 500L;

		// With no stored alarm, a new one is built from the contact's intent and inserted. An
		// insert result of -1 shows a toast and returns before the row refresh and the scheduling.
		if (alarm == null) {
			alarm = Alarm.createForContact(ContactIntent.fromContact(contact, context, new DefaultEventInfo(context)));
			alarm.setTime(millis);
			alarm.setSound(sound);
			alarm.setVibrate(vibration);
			alarm.setActive(true);
			if (AlarmDefinitionDb.insertAlarm(context, alarm)==-1) {
				Toast.makeText(context, "Creating alarm failed", Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			alarm.setTime(millis);
			alarm.setSound(sound);
			alarm.setVibrate(vibration);
			alarm.setActive(true);
			// A failed update also stops before the UI refresh and the scheduling.
			if (!AlarmDefinitionDb.updateAlarm(context, alarm)) {
				Toast.makeText(context, "Updating the alarm failed", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// false here redraws from the alarm in memory without reading the database again.
		updateAlarm(false);
		// If the chosen time is already PAST or NOW, this opens the editor again.
		scheduleNextAlarm(true);
	}

	@Subscribe
	public void onAlarmsRead(ReadAdditionalAlarmsTaskResults event) {
		List<Alarm> alarms = event.getAlarms();
		// Only the first alarm is kept; an empty list gives null, which shows empty text and an
		// unchecked box.
		alarm = alarms.size() > 0 ? alarms.get(0) : null;
		updateAlarm(false);
	}

	@Subscribe
	public void onContactUpdated(ContactDetailsContactAvailable event) {
		// The order matters: the row is hidden first, and only then are the new contact's alarms
		// requested.
		contact = event.getContact();
		clearFragment();
		initAlarm(contact);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_contact_details2_additional_alarm, container, false);

		heading = rootView.findViewById(R.id.alarmsHeading);
		alarms = rootView.findViewById(R.id.alarms);

		alarms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startAlarmActivity();
			}
		});

		alarmCheckbox = (CompoundButton) rootView.findViewById(R.id.alarmCheckbox);
		alarmText = (TextView) rootView.findViewById(R.id.alarmText);

		alarmCheckbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAlarmActiveChanged();
			}
		});

		return rootView;
	}

	/**
	 * When active, a PAST or NOW timing reopens the editor and returns without calling
	 * AlarmManager. A future time shows a centred toast whose "time" parameter is replaced by the
	 * formatted hour and minute. In every other case AlarmManager.scheduleNextAlarm runs.
	 */
	public void scheduleNextAlarm(boolean active) {
		if (active) {
			Alarm.AlarmTiming alarmTiming = alarm.getTiming();

			boolean in_the_past_or_now = (alarmTiming.equals(Alarm.AlarmTiming.PAST) || alarmTiming.equals(Alarm.AlarmTiming.NOW));
			if (in_the_past_or_now) {
				// The alarm time is no longer valid, let the user pick a new one
				startAlarmActivity();
				return;
			} else {
				String text = getContext().getString(R.string.alarm_activity_toast);
				String formatted_time = Convert.timeToString(alarm.getHour(), alarm.getMinute(), getContext());
				String message = TextUtils.replaceParam("time", formatted_time, text);
				Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}

		AlarmManager.scheduleNextAlarm(getContext());
	}

	/**
	 * Does nothing without a contact. With no alarm the editor gets ID -1, the current clock time,
	 * sound off and vibration on; otherwise it gets the stored values.
	 */
	protected void startAlarmActivity() {
		if (contact!=null) {
			long alarmId = -1;
			long alarmTimeMillis = DateClock.getCalendar().getTimeInMillis();
			boolean alarmSound = false;
			boolean alarmVibration = true;
			if (alarm != null) {
				alarmId = alarm.getId();
				alarmTimeMillis = alarm.getTime();
				alarmSound = alarm.isSound();
				alarmVibration = alarm.isVibrate();
			}

			Intent intent = new Intent(getContext(), AlarmActivity.class);
			intent.putExtra("ID", alarmId);
			intent.putExtra("MILLIS", alarmTimeMillis);
			intent.putExtra("SOUND", alarmSound);
			intent.putExtra("VIBRATE", alarmVibration);
			startActivityForResult(intent, REQUEST_CODE_DEFINE_ALARM);
		}
	}

	/**
	 * Does nothing while contact is null. Otherwise both views are shown and the text and checkbox
	 * are filled; true rereads the alarm from the database first.
	 */
	void updateAlarm(boolean update_alarm_definition) {
		if (contact!=null) {
			heading.setVisibility(View.VISIBLE);
			alarms.setVisibility(View.VISIBLE);
			if (update_alarm_definition)
				updateAlarmDefinition();
			Context context = getContext();
			if (alarm == null) {
				alarmText.setText("");
				alarmCheckbox.setChecked(false);
			} else {
				// The today and tomorrow strings are handed to formatAge for near dates.
				alarmText.setText(alarm.formatAge(context, R.string.today, R.string.tomorrow));
				alarmCheckbox.setChecked(alarm.isActive());
			}
		}
	}

	/**
	 * Overwrites the alarm field directly from the database, using the first match or null, the
	 * same rule as onAlarmsRead.
	 */
	public void updateAlarmDefinition() {
		List<Alarm> alarms = AlarmDefinitionDb.getAlarmsForContact(getContext(), contact);
		alarm = alarms.size() > 0 ? alarms.get(0) : null;
	}
}
