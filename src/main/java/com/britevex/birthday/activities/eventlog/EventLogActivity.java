/*
 * Shows the event log by placing an EventLogFragment into the container view, and offers a menu
 * action that runs an EventCheckTask. onCreate sets up the action bar and the menu, then calls
 * initList, which looks the fragment up by tag first so that an instance the FragmentManager
 * brought back is reused instead of a second one being created.
 */
package com.britevex.birthday.activities.eventlog;

import com.britevex.R;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.britevex.birthday.activities.helpers.ThemedMockedFragmentActivity;
import com.britevex.birthday.fragments.eventlog.EventLogFragment;
import com.britevex.eventlog.task.EventCheckTask;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;

public class EventLogActivity extends ThemedMockedFragmentActivity {
    /**
     * Tag under which the fragment is registered with the FragmentManager and found again when the
     * activity is recreated.
     */
    protected static final String TAG = "EventLogFragment";

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_eventlog2;
    }

    protected void initList() {
        FragmentManager fm = getSupportFragmentManager();
        // Null on a first start; after recreation the manager has restored the fragment under this
        // tag and it is reused.
        EventLogFragment eventLog = (EventLogFragment) fm.findFragmentByTag(TAG);
        if (eventLog == null) {
            eventLog = new EventLogFragment();
        }

        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes whatever sits in the container before adding, so the container ends up
        // with this one fragment.
        transaction.replace(  R.id.container, eventLog, TAG);
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionbarActions(ShowTitle.TITLE_HIDDEN, AppIcon.BACK);

        setMenuResourceId( R.menu.menu_clear_data );

        initList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_remove) {
            // The task receives the application context rather than the activity.
            EventCheckTask task = new EventCheckTask(getApplicationContext());
            task.execute();
        }
        // Every item, menu_remove included, is still passed to the base class.
        return super.onOptionsItemSelected(item);
    }
}
