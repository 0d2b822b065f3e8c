/*
 * Shows a NumberPicker dialog for choosing the minimum year and saves the value when OK is
 * pressed. The title shows the currently stored year. After saving, the registered listener is
 * told so it can reload the stored value. Before Honeycomb no dialog is built, because
 * NumberPicker first appeared in that Android release.
 */
package com.britevex.birthday.fragments.preferences.date_and_calendar;

import com.britevex.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.britevex.birthday.domain.utils.TextUtils;
import com.britevex.preferences.MinimumYearPreference;
import com.britevex.cursor.AndroidVersion;

public class DefineMinimumYearFragment extends DialogFragment {

    OnMinimumYearChangedListener onDurationChangedListener;
    NumberPicker defineMinimumYear = null;

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returning null here means no dialog is produced, which is why the caller hides its entry
        // on older versions.
        if (!AndroidVersion.isHoneycombOrLater()) return null;

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        String message = getString(R.string.fragment_preferences_minimum_year);
        int year = MinimumYearPreference.loadMinimumYear(getActivity());
        message = TextUtils.replaceParam("year", year, message);
        builder.setTitle(message);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View defineView = inflater.inflate(R.layout.dialog_define_minimum_year, null);
        defineMinimumYear = (NumberPicker) defineView.findViewById(R.id.defineYear);

        builder.setView(defineView);

        // The maximum is set before the minimum, and setValue comes last so the stored year is
        // placed inside the range just configured.
        defineMinimumYear.setMaxValue(1860);
        defineMinimumYear.setMinValue(0);
        defineMinimumYear.setValue(year);

        // Add the buttons
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (defineMinimumYear != null) {
                    // Clearing focus commits any number typed into the picker's text field, so
                    // that getValue returns it rather than the previous value.
                    defineMinimumYear.clearFocus();
                    int newYear = defineMinimumYear.getValue();
                    // The value is saved before the listener is notified, because the listener
                    // reads the preference back rather than receiving the year.
                    MinimumYearPreference.saveMinimumYear(getActivity(), newYear);
                    if (onDurationChangedListener != null) {
                        onDurationChangedListener.onMinimumYearChanged();
                    }
                }
            }
        });

        builder.setNegativeButton(android.R.string.cancel, null);

        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is released on dismiss, so a dialog that is dismissed and then reused
        // reports to no one until a listener is set again.
        onDurationChangedListener = null;
    }

    /*
     * Notified after a new minimum year has been saved.
     */
    public interface OnMinimumYearChangedListener {
        public void onMinimumYearChanged();
    }

    public void setOnDurationChangedListener(OnMinimumYearChangedListener listener) {
        onDurationChangedListener = listener;
    }

}
