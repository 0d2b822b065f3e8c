/*
 * Tests the app's home-screen widget providers against Robolectric's AppWidgetManager shadow
 * acting as the host. bind installs a provider, optionally with a configure activity, and binds a
 * fresh id. place also sends the update broadcast as a launcher would. runService then runs the
 * BirthdayService start that followed and returns the view the host drew for the id. Tests cover
 * what each provider shows and where a tap leads, which layout each draws and how it hides when
 * its period holds no events, and the 4x1 settings screen storing its options per widget, also
 * across a rotation.
 */
package com.britevex.birthdayfree.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import com.britevex.R;
import com.britevex.birthday.domain.birthdays.BirthdayServiceBase;
import com.britevex.birthday.preferences.Preferences;
import com.britevex.birthday.preferences.widgets.HideWidgetIfThereAreNoEventsPreference;
import com.britevex.birthday.preferences.widgets.ShowEventsInDaysWidgetPreference;
import com.britevex.birthday.preferences.widgets.WidgetTextColorPreference;
import com.britevex.birthdayfree.AppStart;
import com.britevex.birthdayfree.ApplicationEntryPoint;
import com.britevex.birthdayfree.BirthdayService;
import com.britevex.contacts2.ContactEvent;
import com.britevex.contacts2.database.LocalDatabaseReset;
import com.britevex.date.DateClock;
import com.britevex.licensing.activities.LicenseWorkflow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The home-screen widgets with the sample contacts: one birthday today, one in three days. */
@RunWith(RobolectricTestRunner.class)
public class BirthdayWidgetsTest {
    private Application context;
    private ShadowAppWidgetManager host;
    /**
     * Starts at 1 and grows with each bind, so ids are unique within a test. Each test gets a new
     * instance, so numbering starts over.
     */
    private int nextId = 1;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        LocalDatabaseReset.reset();
        // Reloads Preferences from the just-reset storage, so per-widget settings from an earlier
        // test are gone.
        Preferences.init(context);
        AppStart.device(null);
        host = shadowOf(AppWidgetManager.getInstance(context));
    }

    @After
    public void tearDown() {
        LocalDatabaseReset.reset();
        Preferences.init(context);
    }

    private int bind(Class<? extends AppWidgetProvider> provider, Class<? extends Activity> configure) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(context, provider);
        // A configure activity is registered only when one is passed, which only the
        // settings-screen tests do.
        if (configure != null) info.configure = new ComponentName(context, configure);
        host.addInstalledProvider(info);
        int id = nextId++;
        host.bindAppWidgetId(id, info.provider);
        return id;
    }

    /** Places a widget as the launcher does: binds a new id to the provider and sends it the update broadcast. */
    private int place(Class<? extends AppWidgetProvider> provider) {
        int id = bind(provider, null);
        // The explicit component sends the broadcast to this provider alone. The id array holds
        // just the new id, so only that widget is updated.
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(context, provider))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        // Idling runs the provider's onUpdate, which queues the service start that runService then
        // reads.
        idle();
        return id;
    }

    /** Runs the service the app asked for, as the system would, until it has finished. */
    private View runService(int id) throws InterruptedException {
        // Takes the oldest queued service start. If the update queued none, the next line throws a
        // NullPointerException.
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(BirthdayService.class.getName(), started.getComponent().getClassName());
        BirthdayService service = Robolectric.buildService(BirthdayService.class, started).create().startCommand(0, 1).get();
        // The service's worker thread stops the service when it is done.
        for (int i = 0; i < 1200 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(50);
            idle();
        }
        // The host returns the view built from the last RemoteViews applied for this id, or null
        // if the widget was never updated.
        View view = host.getViewFor(id);
        assertNotNull("widget " + id + " was not drawn", view);
        return view;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent configureIntent(int id) {
        // The same configure request a launcher sends for a new widget: the 4x1 settings activity
        // plus the widget id it must configure.
        return new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setComponent(new ComponentName(context, BirthdayWidget_4x1_Preferences.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
    }

    /** Unticks all but anniversaries in the open event-type dialog and presses OK. */
    private static void keepOnlyAnniversariesInTheTypeDialog() {
        AlertDialog types = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Entries at positions 0, 2 and 3 are toggled and position 1 is left alone. The resulting
        // filter is later asserted as WIDGET_SHOW_ANNUALS.
        shadowOf(types).clickOnItem(0);
        shadowOf(types).clickOnItem(2);
        shadowOf(types).clickOnItem(3);
        // Idling after OK lets the dialog's result be handled before the caller checks anything.
        types.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void touch(View view, float across, float down) {
        // Maps fractions onto pixel positions inside the view, using size minus 1 so that 1f hits
        // the last pixel. For example, 0.5 on a 101 px wide view gives x = 50.
        float x = across * (view.getWidth() - 1), y = down * (view.getHeight() - 1);
        // A press and release at the same point with no move in between, which reads as a tap at
        // that spot.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void eachProviderShowsTheNextEventsAndOpensTheAppOnTap() throws Exception {
        // Each row holds the provider, its name views in display order, the view whose text must
        // contain the age, and the date view that must contain the birth year, or 0 when the
        // layout has none.
        Object[][] widgets = {
                {BirthdayWidget_2x1.class, new int[]{R.id.Name}, R.id.Age, R.id.Birthday},
                {BirthdayWidget_3x1.class, new int[]{R.id.Name}, R.id.Age, R.id.Birthday},
                {BirthdayWidget_4x1.class, new int[]{R.id.Name}, R.id.Age, R.id.Birthday},
                {BirthdayWidget_2x2.class, new int[]{R.id.Name0, R.id.Name1, R.id.Name2}, R.id.Age0, R.id.Birthday0},
                {BirthdayWidget_3x1_Multi.class, new int[]{R.id.Name0, R.id.Name1, R.id.Name2, R.id.Name3}, R.id.Days0, 0},
                {BirthdayWidget_4x1_Multi.class, new int[]{R.id.Name0, R.id.Name1, R.id.Name2, R.id.Name3}, R.id.Days0, 0},
        };
        // The expected names in display order. One contact is listed in two consecutive rows, and
        // each layout checks only as many rows as it has name views.
        String[] upcoming = {"Anna Berg", "Ben Carter", "Ben Carter", "Clara Diaz"};
        Intent opened = null;
        for (Object[] widget : widgets) {
            @SuppressWarnings("unchecked")
            Class<? extends AppWidgetProvider> provider = (Class<? extends AppWidgetProvider>) widget[0];
            int[] names = (int[]) widget[1];
            // Every provider gets its own new id, and widgets placed earlier stay bound.
            View view = runService(place(provider));

            for (int row = 0; row < names.length; row++)
                assertEquals(provider.getSimpleName(), upcoming[row], text(view, names[row]));
            // The age is the current year minus 1990: in 2025 the text must contain "35".
            assertTrue(text(view, (Integer) widget[2]).contains(Integer.toString(DateClock.today().getYear() - 1990)));
            if ((Integer) widget[3] != 0) assertTrue(text(view, (Integer) widget[3]).contains("1990"));

            // Tapping the first name must start ApplicationEntryPoint. The intent is kept so the
            // last provider's tap can be replayed after the loop.
            view.findViewById(names[0]).performClick();
            opened = shadowOf(context).getNextStartedActivity();
            assertEquals(ApplicationEntryPoint.class.getName(), opened.getComponent().getClassName());
        }
        // The app opened by the tap begins its start.
        Activity entry = Robolectric.buildActivity(ApplicationEntryPoint.class, opened).setup().get();
        assertEquals(LicenseWorkflow.class.getName(),
                shadowOf(entry).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    private interface Drawing {
        /**
         * Lets the table hold each provider's createView as a lambda, with the context already
         * bound.
         */
        RemoteViews draw(List<ContactEvent> events);
    }

    @Test
    public void eachProviderDrawsItsOwnLayoutAndHidesWhenThePeriodLeavesNothing() {
        List<ContactEvent> laterThanTomorrow = new ArrayList<>();
        // Keeps only events whose date precision is above 1 and hands them straight to createView,
        // without going through the service.
        for (ContactEvent event : BirthdayServiceBase.readContacts(context).getEvents().getEvents())
            if (event.getDatePrecision() > 1) laterThanTomorrow.add(event);
        Object[][] widgets = {
                {(Drawing) events -> new BirthdayWidget_2x1().createView(context, events), R.layout.birthday_widget_2x1, R.layout.birthday_widget_2x1_transparent, R.id.Name},
                {(Drawing) events -> new BirthdayWidget_3x1().createView(context, events), R.layout.birthday_widget_3x1, R.layout.birthday_widget_3x1_transparent, R.id.Name},
                {(Drawing) events -> new BirthdayWidget_4x1().createView(context, events), R.layout.birthday_widget_4x1, R.layout.birthday_widget_4x1_transparent, R.id.Name},
                {(Drawing) events -> new BirthdayWidget_2x2().createView(context, events), R.layout.birthday_widget_2x2, R.layout.birthday_widget_2x2_transparent, R.id.Name0},
                {(Drawing) events -> new BirthdayWidget_3x1_Multi().createView(context, events), R.layout.birthday_widget_3x1_multi, R.layout.birthday_widget_3x1_multi_transparent, R.id.Name0},
                {(Drawing) events -> new BirthdayWidget_4x1_Multi().createView(context, events), R.layout.birthday_widget_4x1_multi, R.layout.birthday_widget_4x1_multi_transparent, R.id.Name0},
        };
        for (Object[] widget : widgets) {
            Drawing drawing = (Drawing) widget[0];
            // With the default settings each provider draws its normal, non-transparent layout.
            assertEquals((int) (Integer) widget[1], drawing.draw(laterThanTomorrow).getLayoutId());
        }

        // Only events up to tomorrow, none of which is left, and the widget is to hide then.
        ShowEventsInDaysWidgetPreference.save(context, 1);
        HideWidgetIfThereAreNoEventsPreference.save(context, true);
        for (Object[] widget : widgets) {
            RemoteViews views = ((Drawing) widget[0]).draw(laterThanTomorrow);
            assertEquals((int) (Integer) widget[2], views.getLayoutId());
            // The RemoteViews are applied to a FrameLayout to inflate real views. The first name
            // view must then be empty, so nothing is shown in the hidden state.
            assertEquals("", text(views.apply(context, new FrameLayout(context)), (Integer) widget[3]));
        }
    }

    @Test
    public void settingsScreenStoresTheWidgetsSettingsAndReturnsItsId() throws Exception {
        int id = bind(BirthdayWidget_4x1.class, BirthdayWidget_4x1_Preferences.class);
        Intent configure = configureIntent(id);
        Activity screen = Robolectric.buildActivity(BirthdayWidget_4x1_Preferences.class, configure).setup().get();
        // By default the date option shows its checked subtitle.
        assertEquals(screen.getString(R.string.fragment_preferences_date_subtitle_checked), text(screen.getWindow().getDecorView(), R.id.subtitle_showDate));

        // Anniversaries only, in a picked colour on a transparent background, names at 20, no photos.
        screen.findViewById(R.id.section_contentFilter).performClick();
        idle();
        keepOnlyAnniversariesInTheTypeDialog();
        screen.findViewById(R.id.section_textColor).performClick();
        idle();
        AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
        // Hue is picked at the middle of its strip, then the saturation/brightness square at its
        // top right corner. The resulting colour is later required not to be white.
        touch(colours.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue), 0.5f, 0.5f);
        touch(colours.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri), 1f, 0f);
        colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        screen.findViewById(R.id.section_transparent_Background).performClick();
        // These three clicks toggle the transparent background, turn off the contact photo and
        // leave the default font size, so the name size bar below takes effect.
        screen.findViewById(R.id.section_showContactPhoto).performClick();
        screen.findViewById(R.id.section_defaultFontSize).performClick();
        ((SeekBar) screen.findViewById(R.id.defineFontSizeName)).setProgress(20);
        // Apply must finish the screen with RESULT_OK and hand back the widget id, as a host
        // expects from a configure activity.
        shadowOf(screen).clickMenuItem(R.id.menu_apply);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals(Preferences.WIDGET_SHOW_ANNUALS, Preferences.getWidgetFilter(id));

        // No update broadcast was sent here, so runService succeeds only because apply itself
        // requested the BirthdayService start.
        View widget = runService(id);
        assertEquals("Ben Carter", text(widget, R.id.Name));
        // With only anniversaries shown, the first event is the one whose date contains 2010.
        assertTrue(text(widget, R.id.Birthday).contains("2010"));
        // The size bar value is in scaled pixels: 20 × scaledDensity, within 0.01.
        assertEquals(20 * context.getResources().getDisplayMetrics().scaledDensity,
                ((TextView) widget.findViewById(R.id.Name)).getTextSize(), 0.01f);
        int colour = ((TextView) widget.findViewById(R.id.Name)).getCurrentTextColor();
        assertEquals(WidgetTextColorPreference.load(context), colour);
        assertNotEquals(Color.WHITE, colour);
        // The cast requires the widget background to be a plain ColorDrawable, and the transparent
        // choice makes its colour fully transparent.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) widget.getBackground()).getColor());
        assertEquals(View.GONE, widget.findViewById(R.id.Photo).getVisibility());
    }

    @Test
    public void typeFilterDialogOutlivesARotationAndStoresForItsWidget() {
        int id = bind(BirthdayWidget_4x1.class, BirthdayWidget_4x1_Preferences.class);
        Intent configure = configureIntent(id);
        ActivityController<BirthdayWidget_4x1_Preferences> controller = Robolectric.buildActivity(BirthdayWidget_4x1_Preferences.class, configure).setup();
        controller.get().findViewById(R.id.section_contentFilter).performClick();
        idle();
        // Recreating while the type dialog is open stands for a rotation. The dialog must come
        // back, and its OK must still store the filter for this widget's id.
        controller.recreate();
        idle();
        keepOnlyAnniversariesInTheTypeDialog();
        assertEquals(Preferences.WIDGET_SHOW_ANNUALS, Preferences.getWidgetFilter(id));
    }
}
