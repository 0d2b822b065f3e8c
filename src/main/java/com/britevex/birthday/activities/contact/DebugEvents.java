/*
 * Lists events read from contacts in a table showing raw text, source, format and parsed day,
 * month and year, and lets the user mail a report about one row. A DebugEvents_ReadEventsTask
 * reads the events once READ_CONTACTS is granted, and its result goes into a DebugEventsState that
 * is retained across configuration changes together with the task and the current activity. The
 * task's callback builds the table through state.activity, which restoreState re-points, so rows
 * appear in whichever instance is current when the read finishes. Tapping a row opens an email
 * draft describing that event.
 */
package com.britevex.birthday.activities.contact;

import com.britevex.R;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableLayout.LayoutParams;
import android.widget.TableRow;
import android.widget.TextView;

import com.britevex.birthday.activities.helpers.ThemedMockedFragmentActivity;
import com.britevex.birthday.domain.contacts.data.DebugEvent_Data;
import com.britevex.birthday.domain.licenses.LicenseFeatures;
import com.britevex.birthday.domain.licenses.LicenseManager;
import com.britevex.birthday.domain.mail.SendMail;
import com.britevex.birthday.permissions.PermissionReadContacts;
import com.britevex.birthday.tasks.contacts.DebugEvents_ReadEventsTask;
import com.britevex.cursor.ApplicationMode;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;

import java.util.ArrayList;

public class DebugEvents extends ThemedMockedFragmentActivity
{
    /**
     * Passed from an old instance to its replacement through
     * onRetainCustomNonConfigurationInstance.
     */
    static class DebugEventsState
    {
        /**
         * Starts empty, so initTable in onCreate draws no rows while the read is running; the task
         * later replaces the list.
         */
        ArrayList<DebugEvent_Data> events = new ArrayList<DebugEvent_Data>();
        DebugEvents_ReadEventsTask readTask = null;
        /**
         * Target for the task's callback, updated on each recreation so the table is built in the
         * live instance.
         */
        DebugEvents activity = null;
    }

    DebugEventsState state;
    TableLayout table;

    @SuppressLint("InflateParams") private void initTable()
    {
        // state is still null while the permission request is pending, leaving the table empty.
        if ( (state!=null) && (state.events!=null) )
        {
            table = (TableLayout) findView(R.id.TableLayout);
            
            LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows are appended without clearing. initTable runs in onCreate and when a read
            // finishes, and on a fresh start the list is still empty in onCreate, so each event
            // gets one row.
            for (DebugEvent_Data event : state.events)
            {
                int rowId = R.layout.item_debug_table_row;
                ViewGroup rootView = null;
                // Inflated without a parent; the row's layout parameters are given in addView
                // below.
                TableRow row = (TableRow) inflater.inflate(rowId, rootView);
                
                TextView displayName = (TextView) findView(row, R.id.DisplayName);
                TextView source = (TextView) findView(row, R.id.Source);
                TextView originalText = (TextView) findView(row, R.id.OriginalText);
                TextView format = (TextView) findView(row, R.id.Format);
                TextView day = (TextView) findView(row, R.id.Day);
                TextView month = (TextView) findView(row, R.id.Month);
                TextView year = (TextView) findView(row, R.id.Year);
    
                
                displayName.setText(event.displayName);
                source.setText(event.source);
                originalText.setText(event.originalText);
                format.setText(event.format);
                day.setText(event.day);
                month.setText(event.month);
                year.setText(event.year);
                
                // The event is kept as the row's tag so the click handler can read it back from
                // the clicked view.
                row.setTag(event);
                
                table.addView(row,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
                
                row.setOnClickListener(new OnClickListener()
                {
                    
                    @Override
                    public void onClick(View v)
                    {
                        Object eventObject = v.getTag();
                        if (eventObject!=null)
                        {
                            DebugEvent_Data event = (DebugEvent_Data) eventObject;
                            sendMailAbout(event);
                        }
                    }

                });
            }
        }
    }

    private void restoreState()
    {
        Object o = getLastCustomNonConfigurationInstance();
        if (o!=null)
        {
            state = (DebugEvents.DebugEventsState) o;
            // The retained events or running task are kept, and only the callback target changes.
            state.activity = this;
        }
        else
        {
            // With no retained state this either starts a read or requests the permission, in
            // which case state stays null.
            startNewTask();
        }
    }
    
    private void startNewTask()
    {
        boolean permissionOk = PermissionReadContacts.isGranted(this);
        if (!permissionOk)
        {
            String[] permissions = new String[]{Manifest.permission.READ_CONTACTS};
            ActivityCompat.requestPermissions(this, permissions, DebugEvents.PERMISSIONS_REQUEST_READ_CONTACTS);
        }
        else
        {
            state = new DebugEventsState();
            state.activity = this;
            state.readTask = new DebugEvents_ReadEventsTask()
            {
    
                @Override
                protected void onPostExecute(ArrayList<DebugEvent_Data> events)
                {
                    onEventsRead(events);
                }

                // Uses the state of the instance that started the task, the same object later
                // instances get back, and builds the table through state.activity.
                protected void onEventsRead(ArrayList<DebugEvent_Data> events)
                {
                    state.events = events;
                    state.readTask=null;
                    state.activity.initTable();
                }
                
            };
            state.readTask.executeTask(getApplication());
        }
    }
    
    @Override
    protected int getLayoutResource()
    {
        return R.layout.activity_debug_events;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setActionbarActions(ShowTitle.TITLE_HIDDEN, AppIcon.BACK);
        restoreState();
        initTable();
    }
    
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 1;
    
    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions,
            int[] grantResults)
    {
        boolean finish;
        // Empty results mean the request was cancelled; cancellation and denial both close the
        // screen.
        if (grantResults.length == 0)
        {
            // permission request cancelled
            finish = true;
        }
        else
        {
            finish = (grantResults[0] != PackageManager.PERMISSION_GRANTED);
        }
        if (finish)
        {
            finish();
        }
        else if (requestCode==PERMISSIONS_REQUEST_READ_CONTACTS)
        {
            // The grant is recorded with PermissionReadContacts.save before the read starts.
            PermissionReadContacts.save(this,true);
            startNewTask();
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance()
    {
        // Includes a read still in progress, which restoreState reattaches to.
        return state;
    }
    
    public void sendMailAbout(DebugEvent_Data event)
    {
        String[] EMAIL = {"free-support@mail.example"};
        // Licensed users get a different support address.
        if (LicenseManager.isLicensed(this, LicenseFeatures.DEFAULT_THEME_LICENSE))
            EMAIL[0] = "support@mail.example";
        
        String versionName = ApplicationMode.getVersionName(this);
        if ( ApplicationMode.isDebugModeActive(this) )
        {
            versionName += " - Debug";
        }
        // The body puts blank lines first, then version, original text and the parsed date in
        // Day.Month.Year order, for example day 3, month 12, year 1980 gives 3.12.1980, followed
        // by source and format.
        SendMail.startEmailIntent
        (
            this,
            EMAIL,
            "Event Format Problem",
            "\n\n--------------------------------------------"+
            "\nVersion: "+versionName+
            "\nOriginal Text: "+event.originalText+
            "\nInterpreted as Day.Month.Year:"+event.day+"."+event.month+"."+event.year+
            "\nSource: "+event.source+
            "\nFormat: "+event.format+
            "\n--------------------------------------------\n\n"
        );
    }
    
}
