package com.britevex.birthday.activities.preferences;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.icu.util.HebrewCalendar;
import android.icu.util.TimeZone;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.britevex.R;
import com.britevex.async.tasks.SwitchableAsyncTask;
import com.britevex.birthday.activities.birthdays.DynamicBirthdayEntryPoint;
import com.britevex.birthday.activities.contact.DebugEvents;
import com.britevex.birthday.activities.eventlog.EventLogActivity;
import com.britevex.birthday.activities.export.ExportToExcelActivity;
import com.britevex.birthday.activities.localcontact.ShowLocalDatabase;
import com.britevex.birthday.activities.timing.TimingActivity;
import com.britevex.birthdayfree.AppStart;
import com.britevex.birthdayfree.ApplicationEntryPoint;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactSource;
import com.britevex.contacts2.data.StructuredNameData;
import com.britevex.contacts2.data.model.FriendContact;
import com.britevex.contacts2.database.LocalDatabaseReset;
import com.britevex.contacts2.loader.ContactsMergeTask;
import com.britevex.contacts2.loader.ContactsMergeTaskTest;
import com.britevex.contacts2.provider.ContactRepository;
import com.britevex.contacts2.provider.ContactRepository2;
import com.britevex.date.DateClock;
import com.britevex.facebook.preferences.FacebookEnabledPrefs;
import com.britevex.preferences.CalendarSystemPreference;
import com.britevex.preferences.DateFormatPreference;
import com.britevex.preferences.HijiriCalendarPreference;
import com.britevex.start.AppRunner;
import com.britevex.start.ContactsStandIn;

import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.chrono.IslamicChronology;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The settings, reached from the main screen's menu by a returning user (P1 to P6). */
@RunWith(RobolectricTestRunner.class)
public class PreferencesScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private AppRunner runner;
    /**
     * The main list activity; openSection or the test sets it, and backToMain and firstRow depend
     * on it being set first.
     */
    private Activity main;

    @Before
    public void setUp() {
        LocalDatabaseReset.reset();
        runner = new AppRunner(null);
        ContactsStandIn.install(false);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        AppStart.returningUser(context, DynamicBirthdayEntryPoint.CURRENT_VERSION);
    }

    @After
    public void tearDown() {
        SwitchableAsyncTask.mode = SwitchableAsyncTask.ExecutionMode.ASYNCHRONOUS;
        DateFormatPreference.saveDateFormat(context, 0);
        CalendarSystemPreference.saveCalendarSystem(context, 0);
        HijiriCalendarPreference.saveHijiriAdjustment(context, 2);
        AppStart.resetStatics();
        LocalDatabaseReset.reset();
    }

    /**
     * Clicks the row and returns whatever activity is in front after the runner settles.
     */
    private Activity tap(Activity screen, int rowId) {
        screen.findViewById(rowId).performClick();
        return runner.settle();
    }

    /** Starts the app, opens the settings from the main screen's menu and there the given section. */
    private Activity openSection(int rowId) {
        // Launches a new main list each time and stores it in main, so a test calls this only
        // once.
        main = runner.launch(ApplicationEntryPoint.class);
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_preferences);
        return tap(runner.settle(), rowId);
    }

    private Activity backToMain(Activity section) {
        // Finishes the section, then the hub under it; the main list must be in front again, which
        // holds only for sections opened through the hub.
        section.finish();
        runner.settle().finish();
        assertEquals(main, runner.settle());
        return main;
    }

    private void answerYes() {
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the positive button of the latest dialog, then idles the main looper so the work
        // started by the click runs before the checks.
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachSectionOfTheHubOpensItsScreen() {
        // Pairs of hub row id and the activity class that row must open; the id is cast back to
        // Integer in the loop.
        Object[][] rows = {
                {R.id.sectionNotifications, Preferences_Notifications.class},
                {R.id.sectionContacts, Preferences_Contacts.class},
                {R.id.sectionDateAndCalendar, Preferences_DateAndCalendar.class},
                {R.id.sectionLocalContacts, Preferences_LocalContacts.class},
                {R.id.sectionLinkContacts, Preferences_LinkContacts.class},
                {R.id.sectionDebugging, Preferences_Debugging.class}};
        main = runner.launch(ApplicationEntryPoint.class);
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_preferences);
        Activity hub = runner.settle();
        assertEquals(Preferences_MainPage.class, hub.getClass());
        for (Object[] row : rows) {
            Activity section = tap(hub, (Integer) row[0]);
            assertEquals(row[1], section.getClass());
            // Finishing each section returns to the same hub instance before the next row is
            // tried.
            section.finish();
            assertEquals(hub, runner.settle());
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private View firstRow() {
        // Child 0 of the main grid is the first row on screen, the one the checks read.
        return ((GridView) main.findViewById(R.id.list)).getChildAt(0);
    }

    /** Chooses a date format and a calendar system on the date and calendar screen, back to the list. */
    private void choose(int format, int calendarSystem) {
        // Uses the main list already open instead of launching a new one; the spinner positions go
        // straight to setSelection.
        Activity screen = openSectionFromMain();
        ((Spinner) screen.findViewById(R.id.Formats)).setSelection(format);
        ((Spinner) screen.findViewById(R.id.Calendars)).setSelection(calendarSystem);
        backToMain(screen);
    }

    private Activity openSectionFromMain() {
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_preferences);
        return tap(runner.settle(), R.id.sectionDateAndCalendar);
    }

    @Test
    public void nameOrderAndPhotoSettingsChangeTheList() throws Exception {
        // The birthday falls 20 days from today but in 2000; if today were 2025-03-01, the date
        // would be 2000-03-21.
        AppStart.addBirthday("Zoe", "Adams", DateClock.today().plusDays(20).withYear(2000).toString("yyyy-MM-dd"));
        main = runner.launch(ApplicationEntryPoint.class);
        assertEquals("Zoe Adams", text(firstRow(), R.id.heading));
        assertEquals(View.VISIBLE, firstRow().findViewById(R.id.photo).getVisibility());

        Shadows.shadowOf(main).clickMenuItem(R.id.menu_preferences);
        Activity screen = tap(runner.settle(), R.id.sectionContacts);
        ((Spinner) screen.findViewById(R.id.DisplayNameFormat)).setSelection(2);
        // Clicking the photo row turns photos off, so the row's photo view becomes GONE.
        screen.findViewById(R.id.showPhotoSection).performClick();
        backToMain(screen);

        assertEquals("Adams Zoe", text(firstRow(), R.id.heading));
        assertEquals(View.GONE, firstRow().findViewById(R.id.photo).getVisibility());
    }

    @Test
    public void dateFormatAndHebrewCalendarShowOnTheList() throws Exception {
        AppStart.addBirthday("Zoe", "Adams", "2000-01-01");
        main = runner.launch(ApplicationEntryPoint.class);
        assertEquals("1 January 2000", text(firstRow(), R.id.DateOfBirth));

        // Format 2 shows dates as year, month and day with dashes.
        choose(2, 0);
        assertEquals("2000-01-01", text(firstRow(), R.id.DateOfBirth));

        // The label of format 4 reads as the dates it gives: year first, with slashes.
        Activity screen = openSectionFromMain();
        Spinner formats = (Spinner) screen.findViewById(R.id.Formats);
        formats.setSelection(4);
        // The spinner labels format 4 with a sample date, 2000/12/31.
        assertEquals("2000/12/31", formats.getSelectedItem().toString());
        backToMain(screen);
        assertEquals("2000/01/01", text(firstRow(), R.id.DateOfBirth));

        // 1 January 2000 is 23 Tevet 5760; the age counts Hebrew years up to the next 23 Tevet.
        choose(2, 1);
        // Tevet is shown as month 04, one more than ICU's zero-based HebrewCalendar.TEVET.
        assertEquals("5760-04-23", text(firstRow(), R.id.DateOfBirth));
        HebrewCalendar hebrew = new HebrewCalendar(TimeZone.GMT_ZONE);
        LocalDate day = DateClock.today();
        // Steps one day at a time from today, today included, to the next 23 Tevet; the month has
        // at least 29 days, so the loop ends within about a Hebrew year.
        while (true) {
            hebrew.setTimeInMillis(day.toDateTimeAtStartOfDay(DateTimeZone.UTC).getMillis());
            if (hebrew.get(HebrewCalendar.MONTH) == HebrewCalendar.TEVET && hebrew.get(HebrewCalendar.DAY_OF_MONTH) == 23) break;
            day = day.plusDays(1);
        }
        // The Hebrew year of that day minus 5760 is the age reached then; 23 Tevet 5786 gives 26.
        String age = Integer.toString(hebrew.get(HebrewCalendar.EXTENDED_YEAR) - 5760);
        // The regex keeps only the first run of digits in the age text, so labels around the
        // number do not matter.
        assertEquals(age, text(firstRow(), R.id.AgeAndDays).replaceAll("\\D*(\\d+).*", "$1"));
    }

    private LocalDate islamicTitle() {
        // With the Islamic calendar chosen, the main title reads year-month-day with dashes; its
        // parts are parsed into a Joda date in IslamicChronology so days between two titles can be
        // counted.
        String[] parts = main.getTitle().toString().split("-");
        return new LocalDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]),
                IslamicChronology.getInstance());
    }

    @Test
    public void islamicCalendarAndItsAdjustmentShowOnTheList() throws Exception {
        AppStart.addBirthday("Zoe", "Adams", "2000-01-01");
        main = runner.launch(ApplicationEntryPoint.class);

        // 1 January 2000 is 24 Ramadan 1420.
        choose(2, 2);
        assertEquals("1420-09-24", text(firstRow(), R.id.DateOfBirth));
        LocalDate titleWithoutAdjustment = islamicTitle();

        Activity screen = openSectionFromMain();
        screen.findViewById(R.id.sectionHijriCalendar).performClick();
        runner.settle();
        // Dialog item 4 sets the adjustment the subtitle then shows as +2.
        Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(4);
        assertEquals("Days added to Islamic dates: +2", text(screen.findViewById(R.id.sectionHijriCalendar), R.id.hijiriCalendarSubtitle));
        backToMain(screen);

        // The adjustment moves the title's Islamic date by exactly two days.
        assertEquals(2, Days.daysBetween(titleWithoutAdjustment, islamicTitle()).getDays());
    }

    @Test
    public void eachDebugRowOpensItsScreen() {
        Object[][] rows = {
                {R.id.debugEvents, DebugEvents.class},
                {R.id.exportEventsToExcel, ExportToExcelActivity.class},
                {R.id.showEventLog, EventLogActivity.class},
                {R.id.showTimingData, TimingActivity.class},
                {R.id.sendNotifications, Preferences_Debugging_Notifications_Send.class},
                {R.id.showLocalContactData, ShowLocalDatabase.class}};
        Activity debugging = openSection(R.id.sectionDebugging);
        // The package carries a release signature, so the debug-version part stays hidden.
        assertEquals(View.GONE, debugging.findViewById(R.id.section_debugVersion).getVisibility());
        for (Object[] row : rows) {
            Activity screen = tap(debugging, (Integer) row[0]);
            assertEquals(row[1], screen.getClass());
            screen.finish();
            assertEquals(debugging, runner.settle());
        }
    }

    private static int named(List<Contact> contacts, String name) {
        // Counts contacts whose id equals the name; calling equals on the name keeps a null id
        // from throwing.
        int count = 0;
        for (Contact contact : contacts) if (name.equals(contact.getId())) count++;
        return count;
    }

    private List<Contact> merge() {
        // Runs a merge the way the app does and returns only the merged contact list.
        return ContactsMergeTask.mergeContacts(context, null, true).getContacts();
    }

    @Test
    public void recreateLinksLinksTheOwnContactsAnewByName() {
        // Anna is saved while no phone contact has her name, so the merge marks her as not linked.
        Contact anna = ContactsMergeTaskTest.localContact("Anna", "Berg", null);
        new ContactRepository2(context).save(anna, null);
        merge();
        ContactsStandIn.install(true);
        assertEquals(2, named(merge(), "Anna Berg"));

        // Recreating the links and confirming leaves one Anna Berg after the next merge.
        tap(openSection(R.id.sectionLinkContacts), R.id.section_recreate);
        answerYes();

        assertEquals(1, named(merge(), "Anna Berg"));
    }

    @Test
    public void showOnlyOwnContactsLeavesOnlyTheOwnContactsOnTheListAtOnce() {
        FacebookEnabledPrefs.setFacebookEnabled(context, true);
        ContactsStandIn.install(true);
        new ContactRepository2(context).save(
                ContactsMergeTaskTest.localContact("Lena", "Hart", DateClock.today().plusDays(5).withYear(1988)), null);

        Activity debugging = openSection(R.id.sectionDebugging);
        debugging.findViewById(R.id.showOnlyInternalContacts).performClick();
        backToMain(debugging);

        assertEquals(1, ((GridView) main.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals("Lena Hart", text(firstRow(), R.id.heading));
    }

    @Test
    public void clearAllDataAfterItsQuestionDeletesTheContactsOfSocialNetworks() {
        StructuredNameData name = new StructuredNameData();
        name.setDisplayName("Lena Hart");
        Contact contact = new Contact();
        contact.addItem(name);
        // Besides the name, the contact carries a friend entry of source LOCAL; the repository
        // holds one contact before the clearing.
        contact.addItem(new FriendContact(-1, -1, "Lena", true, "", "LE-na", "key-7", false, ContactSource.LOCAL, null));
        new ContactRepository2(context).save(contact, null);
        assertEquals(1, new ContactRepository(context).loadAllContacts().size());
        // Synchronous mode lets the clearing task finish within the dialog click; teardown sets
        // asynchronous mode again.
        SwitchableAsyncTask.mode = SwitchableAsyncTask.ExecutionMode.SYNCHRON_SUCCESS;

        tap(openSection(R.id.sectionLocalContacts), R.id.sectionClearAllData);
        answerYes();

        assertEquals(0, new ContactRepository(context).loadAllContacts().size());
    }
}
