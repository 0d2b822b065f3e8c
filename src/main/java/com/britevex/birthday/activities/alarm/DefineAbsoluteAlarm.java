/*
 * Lets the user choose a clock time for an alarm and returns the next moment with that time as
 * MILLIS to the caller. The incoming MILLIS preselects the hour and minute in an EnterTimeDialog.
 * The activity finishes on either dialog outcome, with RESULT_OK only after a completed entry.
 */
package com.britevex.birthday.activities.alarm;

import android.app.Activity;
import android.content.Intent;

import com.squareup.otto.Subscribe;
import com.britevex.birthday.activities.helpers.ThemedStartActivityOnlyOnce;
import com.britevex.birthday.dialogs.alarm.EnterTimeDialog;
import com.britevex.birthday.dialogs.alarm.EnterTimeDialogCanceled;
import com.britevex.birthday.dialogs.alarm.EnterTimeDialogCompleted;
import com.britevex.birthday.domain.utils.Convert;
import com.britevex.date.DateClock;

import java.util.Calendar;

public class DefineAbsoluteAlarm extends ThemedStartActivityOnlyOnce {

    @Override
    protected void startActivityOnce() {
        Intent intent = getIntent();
        long inMillis = intent.getLongExtra("MILLIS",0);
        // Zero means there was no MILLIS extra; the activity closes without showing the dialog and
        // sets no result.
        if (inMillis == 0) {
            finish();
            return;
        }

        Calendar currentTime = Calendar.getInstance();
        currentTime.setTimeInMillis(inMillis);

        int hour = currentTime.get(Calendar.HOUR_OF_DAY);
        int minutes = currentTime.get(Calendar.MINUTE);

        // Uses the device's 12/24-hour setting for the dialog.
        EnterTimeDialog dialog = EnterTimeDialog.createInstance(hour, minutes, Convert.is24HourFormat(this));
        dialog.show(getSupportFragmentManager(), "EnterTimeDialog");
    }

    @Subscribe
    public void onTimeDefined(EnterTimeDialogCompleted message) {
        int hours = message.getHours();
        int minutes = message.getMinutes();

        Calendar selectedTime = DateClock.getCalendar();
        selectedTime.set(Calendar.HOUR_OF_DAY, hours);
        selectedTime.set(Calendar.MINUTE, minutes);
        selectedTime.set(Calendar.SECOND, 0);
        selectedTime.set(Calendar.MILLISECOND, 0);

        // A time already past today moves to tomorrow: at 18:30, choosing 07:15 gives 07:15 on the
        // next day, while 19:00 stays today.
        if (selectedTime.getTimeInMillis() < DateClock.getCalendar().getTimeInMillis()) {
            selectedTime.add(Calendar.DAY_OF_MONTH, 1);
        }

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
