/*
 * Lets the user enter an alarm as hours and minutes from now and returns the resulting moment as
 * MILLIS. The dialog opens on the time still left until the incoming MILLIS. The activity finishes
 * on either dialog outcome, with RESULT_OK only after a completed entry.
 */
package com.britevex.birthday.activities.alarm;

import android.app.Activity;
import android.content.Intent;

import com.squareup.otto.Subscribe;
import com.britevex.birthday.activities.helpers.ThemedStartActivityOnlyOnce;
import com.britevex.birthday.dialogs.alarm.EnterTimeDialog;
import com.britevex.birthday.dialogs.alarm.EnterTimeDialogCanceled;
import com.britevex.birthday.dialogs.alarm.EnterTimeDialogCompleted;
import com.britevex.contacts2.alarm.Alarm;
import com.britevex.date.DateClock;

import java.util.Calendar;

public class DefineRelativeAlarm extends ThemedStartActivityOnlyOnce {

    @Override
    protected void startActivityOnce() {
        Intent intent = getIntent();
        long inMillis = intent.getLongExtra("MILLIS",0);
        // Zero means no MILLIS extra; the activity closes without the dialog and sets no result.
        if (inMillis == 0) {
            finish();
            return;
        }

        int hours = Alarm.hoursUntil(inMillis);
        int minutes = Alarm.minutesUntil(inMillis);

        // The 24-hour flag is always true here, whatever the device setting.
        EnterTimeDialog dialog = EnterTimeDialog.createInstance(hours, minutes, true);
        dialog.show(getSupportFragmentManager(), "EnterTimeDialog");
    }

    @Subscribe
    public void onTimeDefined(EnterTimeDialogCompleted message) {
        int hours = message.getHours();
        int minutes = message.getMinutes();

        Calendar selectedTime = DateClock.getCalendar();
        // Adds the entered amounts to the current time, and Calendar carries any overflow into the
        // next day: 23:10 plus 2 h 30 min gives 01:40 on the next day.
        selectedTime.add(Calendar.HOUR_OF_DAY, hours);
        selectedTime.add(Calendar.MINUTE, minutes);
        // Clears seconds and milliseconds: at 14:05:40, entering 2 h 30 min gives exactly
        // 16:35:00.
        selectedTime.set(Calendar.SECOND, 0);
        selectedTime.set(Calendar.MILLISECOND,0);

        Intent data = new Intent();
        data.putExtra("MILLIS", selectedTime.getTimeInMillis());
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Subscribe
    public void onTimeCanceled(EnterTimeDialogCanceled message) {
        finish();
    }
}
