/*
 * Shows a list of day counts built by Charsequence60Days and posts a Select60DayPeriodDefinedEvent
 * with the tapped index and a flag fixed at creation. newInstance stores the flag in the fragment
 * arguments, onCreate reads it back into a field, and the click handler reads that field. The
 * dialog must therefore be made through newInstance for the flag to reach the event.
 */
package com.britevex.birthday.dialogs.preferences;

import com.britevex.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.britevex.birthday.domain.preferences.Charsequence60Days;
import com.britevex.birthday.events.preferences.Select60DayPeriodDefinedEvent;
import com.britevex.singletons.InstanceHolder;

public class Select60DayPeriodDialog extends DialogFragment
{
    private static final String SELECT_DAYS_IN_ADVANCE = "selectDaysInAdvance";
    /**
     * Copied from the arguments in onCreate and read only by the click handler, so the event
     * carries the value given to newInstance.
     */
    boolean selectDaysInAdvance = false;

    /**
     * Create a new instance of Select60DayPeriodDialog, providing "selectDaysInAdvance"
     * as an argument.
     */
    static public Select60DayPeriodDialog newInstance(boolean selectDaysInAdvance)
    {
        Select60DayPeriodDialog f = new Select60DayPeriodDialog();

        // Supply selectDaysInAdvance as an argument.
        Bundle args = new Bundle();
        args.putBoolean(SELECT_DAYS_IN_ADVANCE, selectDaysInAdvance);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Reading the flag from the arguments, rather than only keeping the value given to
        // newInstance, lets it survive the framework recreating the fragment, because arguments
        // are kept across recreation.
        selectDaysInAdvance = getArguments().getBoolean(SELECT_DAYS_IN_ADVANCE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.preferences_select_days_dialog_title);
        builder.setItems(Charsequence60Days.createItems(getActivity()), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int selectedItem) {
                // selectedItem is the raw list position; turning it into a number of days is left
                // to the event's receiver.
                InstanceHolder.getInstance().post(new Select60DayPeriodDefinedEvent(selectedItem, selectDaysInAdvance));
            }
        });

        // Create the AlertDialog object and return it
        return builder.create();
    }

}
