/*
 * Runs the timing screen end to end. Capture is switched on there, then the main screen loads the
 * sample contacts, then the reopened timing screen must list the recorded loading steps with their
 * contact counts and mean times. Its remove menu item must then empty the list. The runner from
 * AppStart.device launches each activity, and settle runs queued work between the steps. The
 * after-hook clears the statics and the local database that a start fills, so a later test begins
 * empty.
 */
package com.britevex.birthday.activities.timing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.britevex.R;
import com.britevex.birthday.activities.birthdays.DynamicBirthdayActivity;
import com.britevex.birthday.activities.birthdays.DynamicBirthdayEntryPoint;
import com.britevex.birthdayfree.AppStart;
import com.britevex.birthdayfree.ApplicationEntryPoint;
import com.britevex.contacts2.database.LocalDatabaseReset;
import com.britevex.start.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimingActivityTest {
    @After
    public void resetStatics() {
        AppStart.resetStatics();
        LocalDatabaseReset.reset();
    }

    /**
     * Casts the found view to TextView, so it throws if the id is missing from the row or belongs
     * to another view type.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void timingsRecordedWhileLoadingAreShownAndCleared() {
        Context context = RuntimeEnvironment.getApplication();
        // Resetting before the run as well as after it makes the test independent of whatever ran
        // before.
        LocalDatabaseReset.reset();
        AppRunner runner = AppStart.device(null);
        // Marking the user as returning on the current version lets the later launch of
        // ApplicationEntryPoint land on the main screen, not on the license or what's-new screens.
        AppStart.returningUser(context, DynamicBirthdayEntryPoint.CURRENT_VERSION);

        // Capture is switched on from the timing screen; the list shows only while it is on.
        Activity timing = runner.launch(TimingActivity.class);
        assertEquals(View.GONE, timing.findViewById(R.id.timing).getVisibility());
        timing.findViewById(R.id.showTimingData).performClick();
        assertEquals(View.VISIBLE, timing.findViewById(R.id.timing).getVisibility());
        // Finishing and settling first means the later launch builds a new timing screen, which
        // reads the values recorded during loading.
        timing.finish();
        runner.settle();

        // The main screen loads the sample contacts.
        runner.launch(ApplicationEntryPoint.class);
        // The rows' count texts are built from this number: with 4 contacts loaded, each row must
        // read "4 contacts".
        int loaded = DynamicBirthdayActivity.contactsAndEvents.getSource().getContacts().size();
        assertTrue(loaded > 0);

        timing = runner.launch(TimingActivity.class);
        ListView list = (ListView) timing.findViewById(R.id.timing);
        // The list is filled asynchronously, so this settles up to 20 times and stops as soon as
        // an adapter is set. If none is ever set, the next line fails with a NullPointerException,
        // not an assertion.
        for (int i = 0; i < 20 && list.getAdapter() == null; i++) runner.settle();
        // Four rows are expected, and only the first two are checked by name: "Overall" at 0 and
        // "Contacts" at 1.
        assertEquals(4, list.getAdapter().getCount());
        View overall = list.getAdapter().getView(0, null, list);
        assertEquals("Overall", text(overall, R.id.name));
        assertEquals(loaded + " contacts", text(overall, R.id.count));
        // The mean must be whole milliseconds such as "12ms". The actual text is the assertion
        // message, so a failure shows what was displayed.
        assertTrue(text(overall, R.id.mean), text(overall, R.id.mean).matches("\\d+ms"));
        View android = list.getAdapter().getView(1, null, list);
        assertEquals("Contacts", text(android, R.id.name));
        assertEquals(loaded + " contacts", text(android, R.id.count));

        Shadows.shadowOf(timing).clickMenuItem(R.id.menu_remove);
        // The removal reports back with a toast, which may only appear after queued work runs, so
        // this polls up to 20 settles.
        for (int i = 0; i < 20 && ShadowToast.getLatestToast() == null; i++) runner.settle();
        assertEquals("Timing values removed", ShadowToast.getTextOfLatestToast());
        // The adapter is fetched again, so this checks that the list now holds no rows at all.
        assertEquals(0, list.getAdapter().getCount());
    }
}
