package com.britevex.birthday.activities.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;

import com.britevex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmScreensTest {
    /** Touches a dial at the given offset from its centre, as a finger would (down, then up). */
    private static void touch(View dial, float dx, float dy) {
        float x = dial.getWidth() / 2f + dx, y = dial.getHeight() / 2f + dy;
        long t = SystemClock.uptimeMillis();
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void dialsGiveTheNextMomentOfTheChosenTime() {
        Intent intent = new Intent().putExtra("MILLIS", System.currentTimeMillis());
        DefineAbsoluteAlarm activity = Robolectric.buildActivity(DefineAbsoluteAlarm.class, intent).setup().visible().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("EnterTimeDialog");
        View content = dialog.getDialog().getWindow().getDecorView();
        System.out.println("dial " + content.findViewById(R.id.selectHour24).getWidth() + "x" + content.findViewById(R.id.selectHour24).getHeight());

        touch(content.findViewById(R.id.selectHour24), 80, 0);   // a quarter turn: 6 o'clock on 24 segments
        touch(content.findViewById(R.id.selectMinute), 0, 80);   // half a turn: 30 minutes

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        Calendar chosen = Calendar.getInstance();
        chosen.setTimeInMillis(Shadows.shadowOf(activity).getResultIntent().getLongExtra("MILLIS", 0));
        assertEquals(6, chosen.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, chosen.get(Calendar.MINUTE));
        assertEquals(0, chosen.get(Calendar.SECOND));
        assertEquals(0, chosen.get(Calendar.MILLISECOND));
        assertTrue(chosen.getTimeInMillis() > System.currentTimeMillis());
    }
}
