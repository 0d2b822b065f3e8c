package com.britevex.birthday.activities.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.britevex.R;
import com.britevex.start.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmScreensTest {
    /** On the time dialog of the picker on top, touches a dial at an offset from its centre, as a finger would. */
    public static void touch(AppRunner runner, int dialId, float dx, float dy) {
        press(runner, dialId, dx, dy);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The time dialog of the picker on top. */
    private static Dialog timeDialog(AppRunner runner) {
        return ((DialogFragment) ((FragmentActivity) runner.top()).getSupportFragmentManager().findFragmentByTag("EnterTimeDialog")).getDialog();
    }

    /** The finger down and up on a dial, with no time passing after it. */
    private static void press(AppRunner runner, int dialId, float dx, float dy) {
        View dial = timeDialog(runner).findViewById(dialId);
        float x = dial.getWidth() / 2f + dx, y = dial.getHeight() / 2f + dy;
        long t = SystemClock.uptimeMillis();
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void absoluteTimeFromTheDialsIsTheNextSuchMomentOnTheMinute() {
        AppRunner runner = new AppRunner(null);
        Activity alarm = runner.launch(AlarmActivity.class);

        // "Reminds you at" 06:30, on the dials: a quarter turn of the 24 hours, half a turn of the
        // minutes. The result is the next such moment, on the minute.
        alarm.findViewById(R.id.sectionRemindsYouAt).performClick();
        assertTrue(runner.settle() instanceof DefineAbsoluteAlarm);
        touch(runner, R.id.selectHour24, 80, 0);
        touch(runner, R.id.selectMinute, 0, 80);
        assertTrue(runner.settle() == alarm);

        alarm.findViewById(R.id.menu_apply).performClick();
        assertTrue(alarm.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(alarm).getResultCode());
        Intent result = Shadows.shadowOf(alarm).getResultIntent();
        Calendar chosen = Calendar.getInstance();
        chosen.setTimeInMillis(result.getLongExtra("MILLIS", 0));
        assertEquals(6, chosen.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, chosen.get(Calendar.MINUTE));
        assertEquals(0, chosen.get(Calendar.SECOND));
        assertEquals(0, chosen.get(Calendar.MILLISECOND));
        assertTrue(chosen.getTimeInMillis() > System.currentTimeMillis());
        assertTrue(chosen.getTimeInMillis() - System.currentTimeMillis() < 24 * 3600 * 1000L);
    }

    @Test
    public void okRightAfterTheMinuteDialKeepsTheAfternoonTimeChosen() {
        // A 12-hour clock; the alarm screen opens on 9:00 in the morning.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "12");
        Calendar nine = Calendar.getInstance();
        nine.set(Calendar.HOUR_OF_DAY, 9);
        nine.set(Calendar.MINUTE, 0);
        AppRunner runner = new AppRunner(null);
        Activity alarm = runner.open(new Intent().setClassName(RuntimeEnvironment.getApplication(), AlarmActivity.class.getName())
                .putExtra("MILLIS", nine.getTimeInMillis()));

        // "Reminds you at" 3:30 PM: a quarter turn of the 12 hours, AM switched to PM, half a
        // turn of the minutes and OK pressed at once.
        alarm.findViewById(R.id.sectionRemindsYouAt).performClick();
        assertTrue(runner.settle() instanceof DefineAbsoluteAlarm);
        touch(runner, R.id.selectHour, 80, 0);
        Dialog dialog = timeDialog(runner);
        dialog.findViewById(R.id.amPM).performClick();
        press(runner, R.id.selectMinute, 0, 80);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(runner.settle() == alarm);

        alarm.findViewById(R.id.menu_apply).performClick();
        Calendar chosen = Calendar.getInstance();
        chosen.setTimeInMillis(Shadows.shadowOf(alarm).getResultIntent().getLongExtra("MILLIS", 0));
        assertEquals(15, chosen.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, chosen.get(Calendar.MINUTE));
    }
}
