/*
 * Debug screen that lists all rows of the local contact database. It opens the database, reads it
 * in a background task, and when the cursor arrives binds it to a list adapter. onDestroy cancels
 * a task that is still running, closes the database and detaches the cursor.
 */
package com.britevex.birthday.activities.localcontact;

import com.britevex.R;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;

import com.britevex.birthday.activities.helpers.ThemedMockedFragmentActivity;
import com.britevex.birthday.adapter.localcontact.ShowAllDataAdapter;
import com.britevex.birthday.tasks.localcontact.ReadAllDataTask;
import com.britevex.contacts2.database.LocalDatabase;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;

public class ShowLocalDatabase extends ThemedMockedFragmentActivity {
    ListView database;
    ShowAllDataAdapter adapter;

    ShowLocalDatabaseReadAllDataTask readAllData;
    LocalDatabase fb_db;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_debug_show_local_contact_database;
    }

    /**
     * Runs from the task's onPostExecute; clearing readAllData marks the task done, so onDestroy
     * won't cancel it.
     */
    protected void initList(Cursor data) {
        readAllData=null;

        adapter = new ShowAllDataAdapter(this,data);
        database.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHelpResourceId(R.string.help_url_debugging_local_contacts);
        setMenuResourceId(R.menu.menu_show_local_contact);
        setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);

        database = (ListView) findView(R.id.database);

        fb_db = new LocalDatabase();

        // The same LocalDatabase object is kept in fb_db so onDestroy can close it.
        SQLiteDatabase db = fb_db.getDatabase(this);

        readAllData = new ShowLocalDatabaseReadAllDataTask();
        readAllData.executeTask(db);
    }


    /**
     * An inner class, not static, so its result can go straight to this activity's initList.
     */
    public class ShowLocalDatabaseReadAllDataTask extends ReadAllDataTask {
        @Override
        protected void onPostExecute(Cursor data) {
            initList(data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A task still running when the screen is destroyed is cancelled, so its result is never
        // bound.
        if (readAllData!=null) {
            readAllData.cancel(true);
            readAllData=null;
        }
        if (fb_db!=null) fb_db.close();
        // Passing null detaches the cursor, so the list stops using data from the closed database.
        if (adapter!=null) adapter.changeCursor(null);
    }


}
