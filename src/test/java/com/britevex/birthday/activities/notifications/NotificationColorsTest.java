/*
 * A Robolectric test sets notification colours through the ambilwarna colour picker dialog and
 * checks what the screen shows and what gets stored. It turns the default colours off, opens the
 * heading's picker and checks that the picker starts from the stored heading colour. A touch on
 * the top right of the saturation and brightness square, followed by OK, must give an opaque red
 * heading. OK on the subtitle's picker without a touch must keep the subtitle colour, and reading
 * the stored values back must show custom colours on with the red heading.
 */
package com.britevex.birthday.activities.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.britevex.R;
import com.britevex.birthday.preferences.notifications.NotificationColorPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NotificationColorsTest {
    @Test
    public void pickedHeadingColourIsShownAndStored() {
        // visible() attaches the window so views are measured; the touch below uses the square's
        // width, which would be 0 otherwise.
        ActivityController<NotificationColors> controller = Robolectric.buildActivity(NotificationColors.class).setup().visible();
        NotificationColors screen = controller.get();
        // This click switches the default colours off, as the stored value checked at the end
        // confirms.
        screen.findViewById(R.id.useDefaultColors).performClick();
        screen.findViewById(R.id.headingLayout).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker opens on the heading's colour, shown in ambilwarna's "old colour" view.
        View oldColor = picker.findViewById(R.id.ambilwarna_oldColor);
        assertEquals(NotificationColorPreference.getHeadingColor(), ((ColorDrawable) oldColor.getBackground()).getColor());

        // Full saturation and brightness at hue 0: the top right corner of the square is red.
        View square = picker.findViewById(R.id.ambilwarna_viewSatBri);
        long t = SystemClock.uptimeMillis();
        // Down and up share one timestamp; x equals the square's width and y is 0, the top right
        // corner, with meta state 0.
        square.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, square.getWidth(), 0, 0));
        square.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, square.getWidth(), 0, 0));
        ((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // 0xFFFF0000 is ARGB for fully opaque red.
        assertEquals(0xFFFF0000, ((TextView) screen.findViewById(R.id.heading)).getCurrentTextColor());

        // The subtitle's picker, closed with OK unchanged, keeps the subtitle's own colour.
        int subtitleColor = NotificationColorPreference.getSubtitleColor();
        screen.findViewById(R.id.subtitleLayout).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(subtitleColor, NotificationColorPreference.getSubtitleColor());
        // The screen is paused before load reads the stored values, so the last checks cover what
        // was written out and not only what is in memory.
        controller.pause();
        NotificationColorPreference.load(RuntimeEnvironment.getApplication());
        assertFalse(NotificationColorPreference.isUseDefaultColors());
        assertEquals(0xFFFF0000, NotificationColorPreference.getHeadingColor());
    }
}
