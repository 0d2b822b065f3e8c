/*
 * Drives DatePickerDialogFragment inside a themed AppCompatActivity for the Islamic and Hebrew
 * calendars, clicking the month, day and year controls and reading the headings from the dialog.
 * The chosen date comes back as a DateDefinedEvent on the bus from InstanceHolder, and Receiver
 * captures it. Receiver is registered in setUp and unregistered in tearDown, so no subscriber
 * outlives its test. Each UI step is followed by idling the main looper, so queued work finishes
 * before the next read. The last test recreates the host to check that the picker's date survives
 * a restore.
 */
package datepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.britevex.R;
import com.britevex.calendar.CalendarType;
import com.britevex.calendar.CalendarUtils;
import com.britevex.singletons.InstanceHolder;
import com.squareup.otto.Subscribe;

import org.joda.time.LocalDate;
import org.joda.time.chrono.IslamicChronology;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import events.DateDefinedEvent;

@RunWith(RobolectricTestRunner.class)
public class DatePickerDialogFragmentTest {
    /**
     * Keeps only the latest event. The field stays null until a date is confirmed with the
     * positive button.
     */
    public static class Receiver {
        DateDefinedEvent event;

        @Subscribe
        public void onDateDefined(DateDefinedEvent event) {
            this.event = event;
        }
    }

    ActivityController<AppCompatActivity> host;
    Receiver receiver = new Receiver();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup so that the activity, and the dialogs built on it, inflate
        // with the app's theme.
        host.get().setTheme(R.style.MyAppTheme);
        host.setup();
        InstanceHolder.getInstance().register(receiver);
    }

    @After
    public void tearDown() {
        InstanceHolder.getInstance().unregister(receiver);
        host.destroy();
    }

    private AlertDialog show(LocalDate date, CalendarType type) {
        // The 7 is a token that comes back unchanged in the event, as the first test asserts.
        DatePickerDialogFragment picker = DatePickerDialogFragment.newInstance(date, type, 7);
        // The tag here is the one used to find the fragment again after the host is recreated.
        picker.show(host.get().getSupportFragmentManager(), "DatePickerDialogFragment");
        idle();
        return (AlertDialog) picker.getDialog();
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(AlertDialog dialog, int id) {
        // trim drops padding such as the leading space the day heading shows for single digits.
        return ((TextView) dialog.findViewById(id)).getText().toString().trim();
    }

    /** Taps the first day of the shown month in the week list. */
    private static void tapFirstDay(AlertDialog dialog) {
        ListView weeks = (ListView) dialog.findViewById(R.id.listView);
        ViewGroup firstWeek = (ViewGroup) weeks.getChildAt(0);
        for (int i = 0; i < 7; i++) {
            TextView cell = (TextView) firstWeek.getChildAt(i);
            // Italic cells belong to a neighbouring month and are skipped even when they show "1".
            // A cell with no typeface counts as part of the month.
            boolean inMonth = cell.getTypeface() == null || cell.getTypeface().getStyle() != Typeface.ITALIC;
            if (inMonth && cell.getText().toString().equals("1")) {
                cell.performClick();
                idle();
                return;
            }
        }
        // Reached only when none of the seven cells is an in-month "1".
        throw new AssertionError("no day 1 in the first week row");
    }

    @Test
    public void islamicPickerHandsBackTheDayPickedInTheIslamicCalendar() {
        // The event editor hands a non-Hebrew calendar its date already in that chronology.
        LocalDate islamic = CalendarUtils.shiftDaysIn(new LocalDate(2000, 1, 1), IslamicChronology.getInstance(), 0);
        AlertDialog dialog = show(islamic, CalendarType.ISLAM);
        assertEquals("Ramadan", text(dialog, R.id.headingMonth));

        dialog.findViewById(R.id.addMonth).performClick();
        idle();
        // One month on from Ramadan is Shawwal, still in 1420.
        assertEquals("Shawwal 1420", text(dialog, R.id.headingMonthYear));
        tapFirstDay(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertNotNull(receiver.event);
        assertEquals(7, receiver.event.getToken());
        LocalDate picked = receiver.event.getDate();
        assertTrue(picked.getChronology() instanceof IslamicChronology);
        assertEquals("1420-10-01", picked.toString());
        // Joda's Islamic Ramadan has 30 days, so going from 24 Ramadan to 1 Shawwal takes 7 days:
        // 1 January plus 7 gives 8 January 2000.
        assertEquals(new LocalDate(2000, 1, 8), CalendarUtils.shiftDaysIso(picked, 0));
    }

    @Test
    public void hebrewPickerShowsHebrewMonthsAndHandsBackTheGregorianDay() {
        // 6 April 2023 is 15 Nisan 5783, a common year.
        AlertDialog dialog = show(new LocalDate(2023, 4, 6), CalendarType.HEBREW);
        assertEquals("15", text(dialog, R.id.headingDay));
        assertEquals("Nisan 5783", text(dialog, R.id.headingMonthYear));

        dialog.findViewById(R.id.addMonth).performClick();
        idle();
        tapFirstDay(dialog);
        // Read without trim, because this assertion checks the padding: day 1 shows as " 1".
        assertEquals(" 1", ((TextView) dialog.findViewById(R.id.headingDay)).getText().toString());
        assertEquals("Iyyar 5783", text(dialog, R.id.headingMonthYear));

        // The year picker moves the day into the leap year 5784, where Iyyar is month 8.
        dialog.findViewById(R.id.headingYear).performClick();
        NumberPicker years = (NumberPicker) dialog.findViewById(R.id.selectYear);
        // Calls the NumberPicker's change listener directly with old value 5783 and new value
        // 5784, as a scroll would.
        Shadows.shadowOf(years).getOnValueChangeListener().onValueChange(years, 5783, 5784);
        idle();
        // The month is kept by name as Iyyar, even though its month number in the leap year
        // differs.
        assertEquals("Iyyar 5784", text(dialog, R.id.headingMonthYear));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // 1 Iyyar 5784 was 9 May 2024.
        assertEquals(new LocalDate(2024, 5, 9), receiver.event.getDate());
    }

    @Test
    public void islamicPickerKeepsItsDateWhenTheScreenIsRecreated() {
        // Shifting by zero days moves the date into the Islamic chronology without changing the
        // day: 1 January 2000 becomes 24 Ramadan 1420.
        LocalDate islamic = CalendarUtils.shiftDaysIn(new LocalDate(2000, 1, 1), IslamicChronology.getInstance(), 0);
        show(islamic, CalendarType.ISLAM);

        // A fresh process knows no chronology but ISO; a Gregorian picker created meanwhile leaves the same.
        DatePickerDialogFragment.newInstance(new LocalDate(), CalendarType.GREGORIAN, 0);
        // recreate destroys and rebuilds the activity. The dialog fragment is restored from saved
        // state rather than created again by the test.
        host.recreate();
        idle();
        // The restored fragment is found by the tag given in show.
        DatePickerDialogFragment picker = (DatePickerDialogFragment) host.get().getSupportFragmentManager().findFragmentByTag("DatePickerDialogFragment");
        ((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // 24 Ramadan 1420 is still 1 January 2000.
        assertEquals(new LocalDate(2000, 1, 1), CalendarUtils.shiftDaysIso(receiver.event.getDate(), 0));
    }
}
