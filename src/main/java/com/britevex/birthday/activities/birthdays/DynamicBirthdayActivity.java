/*
 * Shows the birthday list screen, with a navigation drawer and a content frame holding
 * DynamicBirthdayFragment, and loads contact and event data through a background
 * DynamicBirthdayTask. Task, loaded data, permission flags and the show-friends setting live in
 * ActivityState, which is handed across configuration changes so a running load and its result
 * survive recreation. onCreate restores or creates that state, and a fresh state starts the load.
 * The task reports through onDataUpdated, which filters the data and sends it to every registered
 * ContactDataChangedListener, while onResume and onPause attach and detach the activity as the
 * task's result listener. A Handler timer refreshes the title and reloads just after each
 * midnight.
 */
package com.britevex.birthday.activities.birthdays;

import com.britevex.R;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.britevex.birthday.activities.export.ExportImportActivity;
import com.britevex.birthday.activities.helpers.ThemedMockedFragmentActivity;
import com.britevex.birthday.activities.main.More;
import com.britevex.birthday.activities.messaging.MainMessageActivity;
import com.britevex.birthday.activities.preferences.Preferences_MainPage;
import com.britevex.birthday.adapter.birthdays.DynamicBirthdayMenuListAdapter;
import com.britevex.birthday.dialogs.contacts.EventSortingDialog;
import com.britevex.birthday.domain.birthdays.SearchIntegration;
import com.britevex.birthday.domain.birthdays.SearchInterface;
import com.britevex.birthday.domain.contacts.db.Refresh;
import com.britevex.birthday.domain.licenses.LicenseFeatures;
import com.britevex.birthday.domain.licenses.LicenseManager;
import com.britevex.birthday.events.birthdays.RequestContactsPermissionEvent;
import com.britevex.birthday.fragments.DynamicBirthdayTask;
import com.britevex.birthday.fragments.birthdays.DynamicBirthdayFragment;
import com.britevex.birthday.fragments.contacts.AddContactFragment;
import com.britevex.birthday.listeners.birthdays.DynamicBirthdayTaskResultListener;
import com.britevex.birthday.listeners.contacts.ContactDataChangedListener;
import com.britevex.birthday.listeners.contacts.ContactDataProvider;
import com.britevex.birthday.permissions.PermissionReadContacts;
import com.britevex.birthday.preferences.main.TitleCalendarSystemPreference;
import com.britevex.birthday.preferences.notifications.MissedBirthdaysPreference;
import com.britevex.preferences.HijiriCalendarPreference;
import com.britevex.calendar.CalendarType;
import com.britevex.contacts2.data.DateFormatter;
import com.britevex.contacts2.preferences.AlternateCalendarDates;
import com.britevex.contacts2.preferences.EventSortingPrefs;
import com.britevex.contacts2.source.FilteredSourcePair;
import com.britevex.contacts2.filter.AllOfFilter;
import com.britevex.contacts2.filter.UnlinkedOrPrimaryFilter;
import com.britevex.cursor.AndroidVersion;
import com.britevex.date.DateClock;
import com.britevex.events.EventLog;
import com.britevex.facebook.preferences.FacebookEnabledPrefs;
import com.britevex.gui.ViewFader;
import com.britevex.marketing.activities.EvenMore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.LocalDate;

public class DynamicBirthdayActivity extends ThemedMockedFragmentActivity
        implements
            DialogInterface.OnClickListener,
            SearchInterface,
            DynamicBirthdayTaskResultListener,
            ContactDataProvider
            {
    /**
     * Opened in a browser intent by onHelp; it is protected, so a subclass can replace it.
     */
    protected String helpURL = "http://www.app-help.example/OnlineHelp/Birthdays/";

    // ID of work fragment
    private static final String TAG_ADD_CONTACTS = "AddContacts";

    /**
     * Bound to the main thread's looper; it only carries the midnight timer, and onDestroy clears
     * it.
     */
    Handler handler = new Handler();
    /**
     * Gets this activity as its SearchInterface, so filter changes come back through
     * onSearchChanged.
     */
    SearchIntegration search = new SearchIntegration(this);

    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 1;

    /**
     * Not a drawer entry: -1 lies outside the list positions and is used only by onCreate to show
     * the birthday fragment.
     */
    private static final int BIRTHDAY_LIST = -1;
    private static final int MESSAGE_TEMPLATES = 1;
    private static final int MORE = 3;
    DrawerLayout mDrawerLayout;
    ListView mDrawerList;

    ActionBarDrawerToggle mDrawerToggle;

    String[] title;
    int[] icon;

    /**
     * Drawer positions 0 to 4 match the order of the labels built by createTitleArray.
     */
    private static final int ADD_CONTACT = 0;
    private static final int EXPORT_IMPORT = 2;
    /**
     * Mirrors the latest loaded data for static access; it stays null until the first load
     * finishes, and selectItem refuses export/import while it is null.
     */
    public static FilteredSourcePair contactsAndEvents = null;
    private static final int UPGRADE_NOW = 4;

    /**
     * Retained through onRetainCustomNonConfigurationInstance. task is non-null while a load runs,
     * and contacts is null until the first result. lastPermissionGranted keeps the permission
     * value the current load started with, so onDataUpdated can reload when permission changed
     * during it.
     */
    static class ActivityState {
        public boolean showFriends;
        public DynamicBirthdayTask task = null;
        public FilteredSourcePair contacts = null;
        public Calendar calendar = DateClock.getCalendar();

        public boolean lastPermissionGranted = false;
        public boolean permissionGranted = false;
    }

    protected ActivityState state;

    /**
     * Default instance; after recreation onCreate swaps in the one the fragment manager restored
     * into the content frame.
     */
    DynamicBirthdayFragment birthdayFragment = new DynamicBirthdayFragment();

    /**
     * Holds no duplicates, because addDataChangedListener checks contains first.
     */
    List<ContactDataChangedListener> dataChangedListeners = new ArrayList<ContactDataChangedListener>();

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_navigation_drawer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onInitAddContacts();

        restoreState();
        transferPreferences();

        initDrawer();

        // Only a first creation adds the fragment; after recreation the restored fragment is
        // adopted so calls such as onShowFriendsChanged reach the visible instance.
        if (savedInstanceState==null) {
            selectItem(BIRTHDAY_LIST);
        } else if (getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DynamicBirthdayFragment) {
            birthdayFragment = (DynamicBirthdayFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        }

        scheduleUpdateOnStartOfNextDay();
    }

    /**
     * Runs only for the first result, fading from the spinner to the list; the null checks cover
     * layouts that lack either view.
     */
    private void startTransitionAnimation() {
        if (progress != null  && content != null) {
            ViewFader.crossFade(this, content, progress);
        }
    }

    private void showList() {
        if (progress != null  && content != null) {
            progress.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        }
    }

    View content;
    View progress;

    private void initMainView() {
        // The spinner shows only while no data has arrived, so a recreated activity that kept its
        // data shows the list at once.
        boolean  isLoading = (state.contacts==null);
        int progressVisibility =  isLoading ? View.VISIBLE : View.GONE;
        int contentVisibility = isLoading ? View.GONE : View.VISIBLE;

        progress = findViewById(R.id.loading_spinner);
        content = findViewById(R.id.pager);

        if (progress != null  && content != null) {
            progress.setVisibility(progressVisibility);
            // View.setAlpha exists only from Honeycomb on, hence the version check before making
            // the spinner fully opaque.
            if (AndroidVersion.isHoneycombOrLater()) progress.setAlpha(1.0f);
            content.setVisibility(contentVisibility);
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // A recreated instance gets this same object from getLastCustomNonConfigurationInstance in
        // restoreState.
        return state;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * A fresh state records the current show-friends setting and starts loading; a retained state
     * keeps its task running and republishes its data to the static field, and onResume reattaches
     * the listener.
     */
    private void restoreState() {
        state = (ActivityState) getLastCustomNonConfigurationInstance();
        if (state == null) {
            state = new ActivityState();
            state.showFriends = FacebookEnabledPrefs.isFacebookEnabled(this);
            startTask();
        } else
        {
            contactsAndEvents = state.contacts;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        boolean showFriends = FacebookEnabledPrefs.isFacebookEnabled(this);
        // A changed show-friends setting calls Refresh.requested, so the refresh block below
        // reloads within this same call.
        if (showFriends!=state.showFriends) {
            state.showFriends = showFriends;
            Refresh.requested();
            birthdayFragment.onShowFriendsChanged();
        }

        if (Refresh.isNeeded()) {
            // The old task is detached first so its late result cannot overwrite the new load.
            if (state.task!=null) {
                state.task.removeResultListener();
                state.task = null;
            }
            startTask();
            Refresh.reset();
        }
        else if (state.task!=null) {
            // onPause detached the running task, so it is reattached here to deliver its result.
            state.task.setResultListener(this);
        }

        // Sends the current data, which may still be null, to every listener.
        for(ContactDataChangedListener listener: dataChangedListeners) {
            listener.onDataUpdated(state.contacts);
        }

        initMainView();
        updateTitle();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps a load finishing while paused from calling back into this activity; onResume
        // reattaches it.
        if (state.task!=null) state.task.removeResultListener();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback, ending the self-rescheduling midnight timer
        // with this activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Aligns the drawer indicator with the drawer's restored open or closed state.
        if (mDrawerToggle != null) {
            mDrawerToggle.syncState();
        }
    }

    /**
     * Copies the missed-birthday days into AlternateCalendarDates and clears the old preference,
     * so the copy happens once per stored value.
     */
    private void transferPreferences() {
        if (MissedBirthdaysPreference.exists(this)) {
            AlternateCalendarDates.saveMissedBirthdayDays(this,MissedBirthdaysPreference.load(this));
            MissedBirthdaysPreference.clear(this);
        }
    }

    /**
     * Same refresh step as in onResume, run when any launched activity returns.
     */
    private void checkIfRefreshIsNeeded() {
        if (Refresh.isNeeded()) {
            if (state.task!=null) {
                state.task.removeResultListener();
                state.task = null;
            }
            startTask();
            Refresh.reset();
        }
    }

    /**
     * Loading goes ahead even while permission is being requested. Example: on a first run without
     * permission both flags become false and the prompt shows, and the load starts with
     * lastPermissionGranted false. If the user grants and isGranted reports true, startTask only
     * reattaches to the running task, and when that load ends onDataUpdated sees true differ from
     * false and starts a second load.
     */
    protected void startTask() {
        if (PermissionReadContacts.requestNeeded(this)) {
            state.lastPermissionGranted = false;
            state.permissionGranted = false;
            onRequestPermissionForContacts();
        }
        if (state.task!=null) {
            state.task.setResultListener(this);
        }
        else {
            state.lastPermissionGranted = state.permissionGranted;
            // The application context keeps the task from holding this activity, which may be
            // recreated while it runs.
            state.task = new DynamicBirthdayTask(getApplicationContext());
            state.task.setResultListener(this);
            state.task.executeTask();
            EventLog.logMessage(this, "birthdays.app-opened", "App requested contacts");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        checkIfRefreshIsNeeded();
    }

    @Override
    public void onSearchChanged(String newFilter) {
        // The filter is stored after forwarding so listeners added later still receive it.
        for(ContactDataChangedListener listener: dataChangedListeners) {
            listener.onApplyFilter(newFilter);
        }
        this.searchText = newFilter;
    }

    String searchText;

    @Override
    public void addDataChangedListener(ContactDataChangedListener listener) {
        // A new listener gets the current data and filter at once. state is null until
        // restoreState runs in onCreate, so earlier listeners get their data from onResume
        // instead.
        if (!dataChangedListeners.contains(listener)) {
            dataChangedListeners.add(listener);
            if (state != null) {
                listener.onDataUpdated(state.contacts);
                listener.onApplyFilter(searchText);
            }
        }
    }

    @Override
    public void removeDataChangedListener(ContactDataChangedListener listener) {
        dataChangedListeners.remove(listener);
    }

    protected void onRequestPermissionForContacts() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, PERMISSIONS_REQUEST_READ_CONTACTS);
    }

    @Subscribe
    public void onRequestPermissionEvent(RequestContactsPermissionEvent event) {
        onRequestPermissionForContacts();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as from an interrupted request, and a denial are both ignored, leaving
        // the flags false; only the first entry is read because one permission is requested.
        if (grantResults.length == 0) return;

        boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (!granted) return;

        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_CONTACTS: {
                PermissionReadContacts.save(this,true);
                state.permissionGranted = PermissionReadContacts.isGranted(this);
                startTask();
                break;
            }
        }
    }

    @Override
    public void onDataUpdated(FilteredSourcePair data) {

        // Checked before contacts is assigned, so only the first result fades in.
        if (state.contacts==null) startTransitionAnimation();
        else showList();

        // Clearing task marks the load as finished, so the next startTask creates a new one.
        state.task = null;
        state.contacts = data;
        // The static mirror is updated before the isFinishing check, so it holds the data even if
        // this activity is closing.
        contactsAndEvents = data;
        if (isFinishing()) return;

        // Listeners receive the data only after the UnlinkedOrPrimaryFilter has been applied to
        // it.
        AllOfFilter filter = new AllOfFilter();
        filter.filters.add(new UnlinkedOrPrimaryFilter());

        if (data != null) data.filter(filter);

        for(ContactDataChangedListener listener: dataChangedListeners) {
            listener.onDataUpdated(data);
        }

        // Reloads when permission was granted after this load had started, so the list gains the
        // contacts data.
        if (state.permissionGranted!=state.lastPermissionGranted) {
            startTask();
        }
    }

    protected void updateTitle() {
        // The title shows today's date in the calendar system set for the title, shifted by the
        // stored Hijri adjustment.
        LocalDate today = DateClock.today();
        CalendarType calendarSystem = TitleCalendarSystemPreference.load(this);
        int hijiriAdjustment = HijiriCalendarPreference.loadHijiriAdjustment(this);
        CharSequence formattedDate = DateFormatter.formatDate(calendarSystem,today,true,hijiriAdjustment,this);
        setTitle(formattedDate);
    }

    /**
     * Aims at one second past the next midnight. Example: at 22:30:00.000 the target is
     * 00:00:01.000 the next day, a delay of 5,401,000 ms. Calendar.add rolls over month and year
     * ends.
     */
    protected void scheduleUpdateOnStartOfNextDay() {
        Calendar nextDay = Calendar.getInstance();
        long now = nextDay.getTimeInMillis();
        nextDay.add(Calendar.DAY_OF_MONTH,1);
        nextDay.set(Calendar.HOUR_OF_DAY,0);
        nextDay.set(Calendar.MINUTE,0);
        nextDay.set(Calendar.SECOND,1);
        nextDay.set(Calendar.MILLISECOND,0);
        long delayInMilliSeconds = nextDay.getTimeInMillis() - now;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventLog.logMessage(DynamicBirthdayActivity.this.getApplicationContext(), "eventlog.info", "App content updated as new day started");
                updateTitle();

                // Rescheduling inside the callback keeps the daily chain going until onDestroy
                // clears the handler.
                scheduleUpdateOnStartOfNextDay();

                // Reloads so date-relative data moves to the new day; if a load is already running
                // it is only reattached.
                startTask();
            }
        },delayInMilliSeconds);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int indexOfSelectedItem) {
        // The selected index is stored as the event sorting choice, then the unchanged data is
        // sent again so listeners can apply the new order.
        EventSortingPrefs.saveEventSorting(getApplicationContext(), indexOfSelectedItem);
        for(ContactDataChangedListener listener: dataChangedListeners) {
            listener.onDataUpdated(state.contacts);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dynamic_fragment, menu);
        // The search entry is added after inflation so it goes into the already-built menu.
        search.onAddSearchToOptionsMenu(this, menu);
        return true;
    }

    @Override
    protected void onHelp() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(helpURL));
        // When no app can handle ACTION_VIEW, a toast is shown instead of a crash.
        try {
            startActivity(i);
        }
        catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.help_browser_not_available, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId==R.id.menu_help) {
            // Handled here alone: the base class would open the help a second time.
            onHelp();
            return true;
        } else if (itemId==R.id.menu_preferences) {
            // Unlike help, this branch and those below also fall through to the base class.
            launchActivity(Preferences_MainPage.class);
        } else if (item.getItemId()==android.R.id.home) {
            // The home button opens or closes the drawer, depending on its current state.
            if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                mDrawerLayout.closeDrawer(mDrawerList);
            }
            else {
                mDrawerLayout.openDrawer(mDrawerList);
            }
        } else if (item.getItemId()==R.id.menu_birthdays_sorting){
            // The dialog's choice comes back through onClick, which stores it as the sorting
            // preference.
            DialogFragment eventSortingDialog = new EventSortingDialog();
            eventSortingDialog.show(getSupportFragmentManager(),"EventSortingDialog");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void launchActivity(Class<?> activity) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
    }

    private void initDrawer() {
        // Needs the drawer layout from getLayoutResource to be set already, since it is looked up
        // by id.
        mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        // Set the drawer shadow
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        initDrawerList(mDrawerLayout);
        // Set the actionbar options.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Once set as the drawer listener, the toggle keeps the action bar indicator in step with
        // the drawer.
        mDrawerToggle = new ActionBarDrawerToggle(
                this,
                mDrawerLayout,
                R.string.drawer_open,
                R.string.drawer_close
        );

        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    private void initDrawerList(DrawerLayout drawerLayout) {
        title = createTitleArray();
        icon = new int[] {
                R.drawable.action_bar_add_contact_holo_dark,
                R.drawable.action_bar_about_holo_dark,
                R.drawable.action_bar_contacts_holo_dark
        };

        DynamicBirthdayMenuListAdapter adapter = new DynamicBirthdayMenuListAdapter(this, title);

        mDrawerList = (ListView) findViewById(R.id.listview_drawer);

        // Set the adapter.
        mDrawerList.setAdapter( adapter );
        // Set the listener for the items.
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectItem(position);
        }
    }

    AddContactFragment addContactFragment;

    /**
     * The fragment is added without a container. After recreation the restored one is found by tag
     * and reused; otherwise a new one is added, and the field holds it even before the
     * asynchronous commit runs.
     */
    public void onInitAddContacts() {
        addContactFragment = (AddContactFragment)getSupportFragmentManager().findFragmentByTag(TAG_ADD_CONTACTS);
        if (addContactFragment==null) {
            addContactFragment = new AddContactFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction tx = fragmentManager.beginTransaction();
            tx.add(addContactFragment,TAG_ADD_CONTACTS);
            tx.commit();
        }
    }

    private String[] createTitleArray() {
        String option0 = getString( R.string.menu_add_contact );
        String option1 = getString( R.string.user_messages_preference_heading );
        String option2 = getString( R.string.export_import );
        String option3 = getString( R.string.more_title );
        String option4 = getString( R.string.upgrade_menu_text );
        // The upgrade entry appears only with the SHOW_UPGRADE_MENU_ITEM license feature, so the
        // drawer has four or five entries and UPGRADE_NOW is reachable only in the licensed case.
        return LicenseManager.isLicensed(this, LicenseFeatures.SHOW_UPGRADE_MENU_ITEM) ?
            new String[]{option0, option1, option2, option3, option4} :
            new String[]{option0, option1, option2, option3};
    }

    /*
    Possible indices:
    0   ADD_CONTACT
    1   MESSAGE_TEMPLATES
    2   EXPORT_IMPORT
    3   MORE
    4   UPGRADE_NOW
    -1  BIRTHDAY_LIST
     */
    public void selectItem(int position) {
        // Drawer clicks pass the list position directly, so entry order must stay in step with
        // these constants.
        switch( position ) {
            case BIRTHDAY_LIST: {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, birthdayFragment);
                fragmentTransaction.commit();
                break;
            }
            case ADD_CONTACT: {
                addContactFragment.onStartAddingContacts();
                break;
            }
            case MESSAGE_TEMPLATES: {
                launchActivity(MainMessageActivity.class);
                break;
            }
            case EXPORT_IMPORT: {
                // Export/import needs loaded data, so before the first load finishes only a toast
                // is shown.
                if (contactsAndEvents == null) {
                    Toast.makeText(this, R.string.export_import_data_not_loaded, Toast.LENGTH_SHORT).show();
                } else {
                    launchActivity(ExportImportActivity.class);
                }
                break;
            }
            case MORE: {
                launchActivity(More.class);
                break;
            }
            case UPGRADE_NOW: {
                launchActivity(EvenMore.class);
                break;
            }
            default: {
                break;
            }
        }

        // Runs for every position, including -1 from onCreate, checking the entry and closing the
        // drawer.
        mDrawerList.setItemChecked(position, true);
        mDrawerLayout.closeDrawer(mDrawerList);

    }
}
