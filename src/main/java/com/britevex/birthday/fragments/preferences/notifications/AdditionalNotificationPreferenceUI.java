/*
 * Lets the user set one extra daily alarm, shown as a time text and an on/off checkbox, and opens
 * AlarmActivity to edit it. The edited values come back as Intent extras in onAlarmUpdated, which
 * builds a new active alarm, stores it, requests a backup, refreshes both views and reschedules.
 * Checkbox changes store the stored alarm's new active flag and reschedule as well. Rescheduling
 * goes through the static scheduleNextAlarm, which is shared by every instance and must be
 * assigned elsewhere before changeAlarmStatus can do more than log an error.
 */
package com.britevex.birthday.fragments.preferences.notifications;

import com.britevex.R;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.britevex.backup.BackupRequester;
import com.britevex.birthday.activities.alarm.AlarmActivity;
import com.britevex.birthday.domain.alarm.DefineNextAlarm;
import com.britevex.birthday.domain.utils.Convert;
import com.britevex.birthday.preferences.notifications.AdditionalNotificationPreference;
import com.britevex.contacts2.alarm.Alarm;
import com.britevex.date.FlexibleDate;
import com.britevex.events.EventLog;
import com.britevex.standardfragments.ActivityComponent;
import com.britevex.standardfragments.MockedFragmentActivity;

import org.joda.time.DateTime;

public class AdditionalNotificationPreferenceUI extends ActivityComponent {

    /**
     * Request code used with startActivityForResult, so the parent can route AlarmActivity's
     * result back to onAlarmUpdated.
     */
    private int AdditionalNotificationId;
    /**
     * Null by default; while it stays null, each save through this component is stored but never
     * scheduled.
     */
    public static DefineNextAlarm scheduleNextAlarm = null;

    public AdditionalNotificationPreferenceUI(MockedFragmentActivity parent,int additionalNotificationId) {
        super(parent);
        this.AdditionalNotificationId = additionalNotificationId;
    }

    /**
     * If nothing is stored yet, the editor opens with the values of a fresh
     * Alarm.createAdditional() instead.
     */
    private void startAdditionalNotificationActivity() {
        Intent data = new Intent(getParent(), AlarmActivity.class);
        Alarm alarm = AdditionalNotificationPreference.load(getParent());

        if (alarm==null) alarm = Alarm.createAdditional();

        data.putExtra("MILLIS", alarm.getTime());
        data.putExtra("SOUND",alarm.isSound());
        data.putExtra("VIBRATE",alarm.isVibrate());

        data.putExtra("Show Relative Time", false);
        getParent().startActivityForResult(data, AdditionalNotificationId);

    }

    /**
     * Shows unchecked when no alarm is stored, so a null alarm is treated as inactive.
     */
    private void updateCheckBoxState(Alarm alarm, Activity activity) {
        CompoundButton checkBox = (CompoundButton) activity.findViewById(R.id.AlarmCheckbox);

        if (checkBox!=null) {
            if (alarm!=null) checkBox.setChecked(alarm.isActive());
            else checkBox.setChecked(false);
        }
    }

    protected void changeAlarmStatus() {
        if (scheduleNextAlarm!=null)
            scheduleNextAlarm.run(getParent().getApplicationContext());
        else
            EventLog.logMessage(getParent(), "eventlog.error","Additional alarms can not be scheduled -> Application error. Please click here to send a mail to us to investigate the problem");
    }

    /**
     * Missing extras fall back to the next full hour, with sound and vibration off. The stored
     * alarm is always replaced by a new active one, so editing also switches the alarm on.
     */
    public void onAlarmUpdated(Intent data) {
        final DateTime nextHour = FlexibleDate.nextHour();
        final Alarm alarm = Alarm.createAdditional();
        final long theTime = data.getLongExtra("MILLIS", nextHour.getMillis());
        final boolean sound = data.getBooleanExtra("SOUND", false);
        final boolean vibrate = data.getBooleanExtra("VIBRATE",false);

        alarm.setTime(theTime);
        alarm.setSound(sound);
        alarm.setVibrate(vibrate);
        alarm.setActive(true);

        // Saved before the views are refreshed and the alarm is rescheduled, so the scheduler
        // reads the new values.
        AdditionalNotificationPreference.save(getParent(), alarm);
        BackupRequester.requestBackup(getParent());
        updateText(alarm, getParent());
        updateCheckBoxState(alarm, getParent());
        changeAlarmStatus();
    }

    @Override
    public void onCreate() {
        Alarm alarm = AdditionalNotificationPreference.load(getParent());
        updateText(alarm, getParent());
        updateCheckBoxState(alarm, getParent());

        CompoundButton checkBox = (CompoundButton) getParent().findView(R.id.AlarmCheckbox);
        if (checkBox!=null) {
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                    // Reloads instead of reusing the alarm loaded in onCreate, so a later edit is
                    // not overwritten with stale values.
                    Alarm alarm = AdditionalNotificationPreference.load(getParent());
                    updateAlarmAccordingToCheckBox(alarm, checked);
                    updateText(alarm, getParent());
                    updateCheckBoxState(alarm, getParent());
                    // With no stored alarm, ticking the box stores nothing; the box is reset to
                    // unchecked and the time editor opens instead.
                    if (alarm==null) startAdditionalNotificationActivity();
                }
            });
        }

        View remindMe = getParent().findView(R.id.RemindMeLayout);
        if (remindMe!=null) {
            remindMe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAdditionalNotificationActivity();
                }
            });
        }
    }

    /**
     * A null alarm is ignored, so nothing is saved or scheduled until a time has been chosen.
     */
    protected void updateAlarmAccordingToCheckBox(Alarm alarm, boolean checked) {
        if (alarm!=null) {
            alarm.setActive(checked);
            AdditionalNotificationPreference.save(getParent(),alarm);
            changeAlarmStatus();
        }
    }

    /**
     * Empty text when no alarm is stored; otherwise only hour and minute are shown, formatted by
     * Convert.timeToString.
     */
    protected void updateText(Alarm alarm, Activity activity) {
        TextView description = (TextView) activity.findViewById(R.id.AdditionalNotificationTime);
        if (description!=null) {
            if (alarm!=null) description.setText(Convert.timeToString(alarm.getHour(), alarm.getMinute(), activity));
            else description.setText("");
        }
    }
}
