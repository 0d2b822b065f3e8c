/*
 * Presents a list dialog for choosing how age is shown, titled with the configured minimum year.
 * Tapping a row turns the row index into a ShowAgeType and hands it to the registered listener.
 * The dialog itself saves nothing, so persisting the choice is the listener's job. The listener
 * must be set before the dialog is shown, and it is dropped when the dialog is dismissed.
 */
package com.britevex.birthday.fragments.preferences.date_and_calendar;

import com.britevex.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.britevex.birthday.domain.utils.TextUtils;
import com.britevex.birthday.preferences.widgets.ShowAgeInWidgetPreference;
import com.britevex.preferences.MinimumYearPreference;

public class DefineAgeAndDaysFragment extends DialogFragment {

    OnAgeAndDaysChangedListener onChangedListener;

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        String message = getString(R.string.fragment_preferences_age);
        int year = MinimumYearPreference.loadMinimumYear(getActivity());
        // The "year" parameter in the title string is filled with the stored minimum year, the
        // same substitution the minimum-year screens use.
        message = TextUtils.replaceParam("year", year, message);

        builder.setTitle(message);

        builder.setItems(R.array.fragment_preferences_age_array, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ShowAgeInWidgetPreference.ShowAgeType ageAndDaysOption = ShowAgeInWidgetPreference.ShowAgeType.DO_NOT_SHOW;
                        // Row 1 maps to SHORT_VERSION and row 2 to LONG_VERSION. Row 0, or any
                        // index the switch does not list, keeps the DO_NOT_SHOW default.
                        switch (which) {
                            case 1:
                                ageAndDaysOption = ShowAgeInWidgetPreference.ShowAgeType.SHORT_VERSION;
                                break;
                            case 2:
                                ageAndDaysOption = ShowAgeInWidgetPreference.ShowAgeType.LONG_VERSION;
                                break;
                        }
                        // When no listener is registered, for example in an instance the system
                        // recreated, the pick is discarded.
                        if (onChangedListener != null) onChangedListener.onAgeAndDaysChanged(ageAndDaysOption);
                    }
                }
        );

        builder.setNegativeButton(android.R.string.cancel, null);

        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the listener on dismiss stops the dialog from holding a reference to its caller
        // once it is gone.
        onChangedListener = null;
    }
    /*
     * Receives the option picked in this dialog.
     */
    public interface OnAgeAndDaysChangedListener {
        public void onAgeAndDaysChanged(ShowAgeInWidgetPreference.ShowAgeType value);
    }

    /**
     * Call this before show, because the dialog reads the field when a row is tapped.
     */
    public void setOnAgeAndDaysChangedListener(OnAgeAndDaysChangedListener listener) {
        onChangedListener = listener;
    }

}
