/*
 * Lets the user pick a Hijri calendar adjustment from a string-array list. On a tap it saves the
 * tapped index through HijiriCalendarPreference and flags a refresh through Refresh.requested. It
 * then converts the index into an adjustment value with toHijiriAdjustment and posts that value in
 * a HijiriAdjustmentSelectedEvent.
 */
package com.britevex.birthday.dialogs.preferences;

import com.britevex.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.britevex.birthday.domain.contacts.db.Refresh;
import com.britevex.birthday.events.preferences.HijiriAdjustmentSelectedEvent;
import com.britevex.preferences.HijiriCalendarPreference;
import com.britevex.singletons.InstanceHolder;

public class SelectHijriAdjustmentDialog extends DialogFragment
{

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Use the Builder class for convenient dialog construction
        Context context = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(R.string.preferences_date_and_calendar_hijri_calendar_title);

        CharSequence[] items = context.getResources().getStringArray(R.array.preferences_date_and_calendar_hijri_calendar_values);
        
        
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int selectedAdjustment) {
                // The preference stores the list index, not the converted adjustment. It is saved
                // before the event is posted, so anything reading the preference while handling
                // the event sees the new choice.
                HijiriCalendarPreference.saveHijiriAdjustment(getActivity(), selectedAdjustment);
                Refresh.requested();

                // The event carries the converted value, so receivers need not know the order of
                // the values array.
                int hijriAdjustment = HijiriCalendarPreference.toHijiriAdjustment(selectedAdjustment);

                InstanceHolder.getInstance().post(new HijiriAdjustmentSelectedEvent(hijriAdjustment));
            }
        });

        // Create the AlertDialog object and return it
        return builder.create();
    }

}
