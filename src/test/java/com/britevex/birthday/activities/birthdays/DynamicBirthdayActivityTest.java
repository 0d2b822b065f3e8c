/*
 * Drives the main list screen through an AppRunner under Robolectric, on a device where the user
 * has already been through setup. Each test starts from the state the @Before method builds: the
 * device from AppStart, one extra birthday for Zoe Adams, the returning-user mark, and the
 * launched DynamicBirthdayActivity. The tests check sorting, search filtering that survives a
 * reload, photo binding on reused rows, row taps, the drawer and menu, and missed-birthday shading
 * under the Hebrew calendar. eventNames and find read what the screen shows. @After puts the
 * calendar system and AppStart statics back, so settings changed by one test do not reach the
 * next.
 */
package com.britevex.birthday.activities.birthdays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.britevex.R;
import com.britevex.birthday.activities.contact.ContactDetails2;
import com.britevex.birthday.activities.preferences.Preferences_MainPage;
import com.britevex.birthdayfree.AppStart;
import com.britevex.birthday.domain.contacts.db.Refresh;
import com.britevex.birthday.fragments.birthdays.ContactListFragment;
import com.britevex.birthdayfree.ApplicationEntryPoint;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactEvent;
import com.britevex.contacts2.cache.PhotoCache;
import com.britevex.contacts2.cache.PhotoLoader;
import com.britevex.contacts2.preferences.AlternateCalendarDates;
import com.britevex.contacts2.preferences.EventSortingPrefs;
import com.britevex.date.DateClock;
import com.britevex.preferences.CalendarSystemPreference;
import com.britevex.start.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen, reached from the launcher by a returning user (L2 to L5). */
@RunWith(RobolectricTestRunner.class)
public class DynamicBirthdayActivityTest {
    /**
     * Application context shared by setup, teardown and the preference reads in the tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private AppRunner runner;
    private DynamicBirthdayActivity main;

    @Before
    public void startAsReturningUser() throws Exception {
        // The device comes first; the birthday and the returning-user mark are added before
        // launch, so the list's first load already includes them.
        runner = AppStart.device(null);
        // Zoe's birthday falls ten days from today but in the year 2000, so it is upcoming while
        // the birth year stays fixed for the sort assertions.
        AppStart.addBirthday("Zoe", "Adams", DateClock.today().plusDays(10).withYear(2000).toString("yyyy-MM-dd"));
        // Marked as a returning user of the current version, so launching the entry point lands on
        // the main list and the cast on the next line holds.
        AppStart.returningUser(context, DynamicBirthdayEntryPoint.CURRENT_VERSION);
        main = (DynamicBirthdayActivity) runner.launch(ApplicationEntryPoint.class);
    }

    @After
    public void resetStatics() {
        // The Hebrew-calendar test switches the calendar system through the settings screen;
        // storing 0 here keeps that stored choice out of later tests.
        CalendarSystemPreference.saveCalendarSystem(context, 0);
        AppStart.resetStatics();
    }

    /**
     * Ids of the list's items in adapter order. A contact with two events gives two entries, which
     * is why some names repeat in the expected lists.
     */
    private List<String> eventNames() {
        GridView list = (GridView) main.findViewById(R.id.list);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((ContactEvent) list.getAdapter().getItem(i)).getId());
        }
        return names;
    }

    /**
     * Depth-first search that checks the view itself before its children, in child order, and
     * returns the first match of the type, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void sortingByFamilyNameReordersTheEventsAndIsStored() {
        // Starting order before any sorting is chosen: Zoe sits third, and Ben Carter and David
        // Evans each appear once per event.
        assertEquals(Arrays.asList("Anna Berg", "Ben Carter", "Zoe Adams", "Ben Carter", "Clara Diaz", "David Evans", "David Evans"),
                eventNames());

        Shadows.shadowOf(main).clickMenuItem(R.id.menu_birthdays_sorting);
        runner.settle();
        // Item 5 of the sorting dialog orders the list by family name: Adams, Berg, Carter, Diaz,
        // Evans.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        runner.settle();

        assertEquals(Arrays.asList("Zoe Adams", "Anna Berg", "Ben Carter", "Ben Carter", "Clara Diaz", "David Evans", "David Evans"),
                eventNames());
        // The stored preference is the index of the item chosen in the dialog.
        assertEquals(5, EventSortingPrefs.loadEventSorting(context));
    }

    @Test
    public void aSearchNarrowsTheList() {
        main.findViewById(R.id.action_search).performClick();
        // The query is set without submitting, so the list has to filter as the text changes.
        find(main.getWindow().getDecorView(), SearchView.class).setQuery("Ben", false);
        runner.settle();

        assertEquals(Arrays.asList("Ben Carter", "Ben Carter"), eventNames());

        // A reload rebuilds the pages; the Contacts page stays filtered too.
        Refresh.requested();
        // The refresh flag is set before the result arrives, so this result makes the activity
        // rebuild its pages.
        main.onActivityResult(0, Activity.RESULT_OK, null);
        runner.settle();
        ContactListFragment contacts = null;
        // Keeps the last ContactListFragment found; if the rebuild adds none, the null fails on
        // the adapter read below.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof ContactListFragment) contacts = (ContactListFragment) page;
        }
        ListAdapter shown = contacts.getList().getAdapter();
        // The Contacts page has one row per contact, so Ben's two events give a single row here.
        assertEquals(1, shown.getCount());
        assertEquals("Ben Carter", ((Contact) shown.getItem(0)).getId());
    }

    @Test
    public void aRowReboundToACachedPhotoKeepsItWhenTheEarlierContactsLoadArrives() {
        // The static mode is put back in finally, because a test that fails would otherwise leave
        // every later test loading photos synchronously.
        PhotoLoader.defaultMode = PhotoLoader.LoadMode.SYNCHRONOUS;
        try {
            GridView list = (GridView) main.findViewById(R.id.list);
            ListAdapter adapter = list.getAdapter();
            Contact first = ((ContactEvent) adapter.getItem(0)).getContact();
            Contact second = ((ContactEvent) adapter.getItem(1)).getContact();
            String secondKey = PhotoCache.makeKey(second.getLocalId(), second.getLookupKeys());
            // Both photos are taken out of the cache, so binding row 0 must start a load for the
            // first contact rather than reuse a cached bitmap.
            PhotoCache.getInstance().remove(PhotoCache.makeKey(first.getLocalId(), first.getLookupKeys()));
            PhotoCache.getInstance().remove(secondKey);
            View row = adapter.getView(0, null, list);
            Bitmap secondPhoto = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            // The second contact's photo is cached before the row is rebound, so the rebind finds
            // it there at once.
            PhotoCache.getInstance().put(secondKey, secondPhoto);
            // The row is reused for the second contact before the first one's photo is shown.
            adapter.getView(1, row, list);
            // Runs pending main-thread work, including the arrival of the first contact's load;
            // the assertion then shows that the late load did not overwrite the second photo.
            Shadows.shadowOf(Looper.getMainLooper()).idle();

            assertSame(secondPhoto, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.photo)).getDrawable()).getBitmap());
        } finally {
            PhotoLoader.defaultMode = PhotoLoader.LoadMode.ASYNCHRONOUS;
        }
    }

    @Test
    public void tappingARowOpensTheContactDetailsOfThatContact() {
        GridView list = (GridView) main.findViewById(R.id.list);
        // Position 1 is Ben Carter's first event.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));

        // Peeks rather than pops, so the started intent stays recorded.
        Intent details = Shadows.shadowOf(main).peekNextStartedActivity();
        assertEquals(ContactDetails2.class.getName(), details.getComponent().getClassName());
        assertEquals("Ben Carter", details.getStringExtra("displayName"));
        assertTrue(details.getStringExtra("lookupKeys").length() > 0);
    }

    @Test
    public void titleDrawerAndMenuOpenTheirScreensAndHelpOpensOnce() {
        assertTrue(main.getTitle().toString().contains(Integer.toString(DateClock.today().getYear())));
        ListView drawer = (ListView) main.findViewById(R.id.listview_drawer);
        // The drawer has five entries; position 4, the last one, opens EvenMore.
        assertEquals(5, drawer.getAdapter().getCount());

        drawer.performItemClick(null, 4, 4);
        assertTrue(runner.settle() instanceof com.britevex.marketing.activities.EvenMore);
        // Each opened screen is finished and settled, so the next menu click lands on the main
        // list again.
        runner.top().finish();
        runner.settle();

        Shadows.shadowOf(main).clickMenuItem(R.id.menu_preferences);
        assertTrue(runner.settle() instanceof Preferences_MainPage);
        runner.top().finish();
        runner.settle();

        Shadows.shadowOf(main).clickMenuItem(R.id.menu_help);
        runner.settle();
        // Help leaves the app once, as a single VIEW intent in the runner's list of outside
        // intents.
        assertEquals(1, runner.outsideIntents().size());
        assertEquals(Intent.ACTION_VIEW, runner.outsideIntents().get(0).getAction());
    }

    @Test
    public void aHebrewBirthdayStillAheadIsNotShownAsMissed() throws Exception {
        // Yara was born 19 years, a full cycle of the Hebrew calendar, before a day two months ahead.
        AppStart.addBirthday("Yara", "Cole", DateClock.today().plusDays(60).minusYears(19).toString("yyyy-MM-dd"));
        // Missed birthdays are shown for 3 days; the Hebrew calendar is chosen in the settings.
        AlternateCalendarDates.saveMissedBirthdayDays(context, 3);
        // Preferences, then the date and calendar section, where the spinner's entry 1 picks the
        // calendar.
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_preferences);
        runner.settle().findViewById(R.id.sectionDateAndCalendar).performClick();
        Activity screen = runner.settle();
        ((Spinner) screen.findViewById(R.id.Calendars)).setSelection(1);
        screen.finish();
        // Both settings screens are closed; the list is back on top for the check.
        runner.settle().finish();
        assertEquals(main, runner.settle());

        GridView list = (GridView) main.findViewById(R.id.list);
        // A fresh row (null convertView) for Yara's position, so its background reflects only the
        // current data.
        Drawable background = list.getAdapter().getView(eventNames().indexOf("Yara Cole"), null, list).getBackground();
        // The check only rules out a plain grey ColorDrawable, the way missed birthdays are
        // shaded.
        assertFalse("greyed out as missed", background instanceof ColorDrawable && ((ColorDrawable) background).getColor() == Color.GRAY);
    }
}
