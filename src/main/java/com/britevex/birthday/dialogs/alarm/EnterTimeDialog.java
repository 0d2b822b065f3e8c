/*
 * Time picker dialog built from three circular dials in a ViewFlipper: a 12-hour hour dial, a
 * 24-hour hour dial and a minute dial. EntryState picks which dial is visible and listening. Dial
 * events write the position into hours or minutes, and a completed selection waits 150 ms before
 * advancing from hours to minutes and then to completion. Completion converts 12-hour input to
 * 24-hour and posts EnterTimeDialogCompleted through the InstanceHolder singleton. Every
 * dismissal, including the one after completion, posts EnterTimeDialogCanceled. The fields are
 * restored in onCreate from the arguments and then from the saved state, before the views are
 * connected.
 */
package com.britevex.birthday.dialogs.alarm;

import com.britevex.R;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.britevex.birthday.ui.alarm.CircularSelection;
import com.britevex.birthday.ui.alarm.CircularSelectionListener;
import com.britevex.singletons.InstanceHolder;

public class EnterTimeDialog extends DialogFragment implements CircularSelectionListener {
    private static final int DELAY_UNTIL_NEXT_STATE_IN_MS = 150;
    /**
     * The same keys are used for the creation arguments and the saved instance state.
     */
    private static final String HOURS = "hours";
    private static final String MINUTES = "minutes";
    private static final String IS_AM = "AmPmSelection";
    private static final String STATE = "State";
    private static final String SHOW_AM_PM = "ShowAmPm";

    private static final String TWO_DIGITS = "%02d";

    /**
     * Stored in bundles by its name and read back with valueOf, so renaming a constant breaks
     * restoring saved dialogs.
     */
    private enum EntryState {
        ENTERING_HOURS,
        ENTERING_HOURS_24,
        ENTERING_MINUTES,
    }

    /**
     * Runs the delayed advance to the next dial. Its pending callbacks are cleared on completion
     * and on dismiss.
     */
    Handler handler = new Handler();

    boolean isAM;
    boolean showAM_PM;
    int hours;
    int minutes;

    /**
     * Initial values only. onConnectViews replaces both with the hours text color and a resource
     * color.
     */
    int defaultTextColor = 0xFFFFFFFF;
    int selectedTextColor = 0xFFFF0000;

    EntryState state;

    TextView amPM;

    ViewFlipper viewFlipper;
    CircularSelection selectHour;
    CircularSelection selectMinute;
    CircularSelection selectHour_24;

    TextView hoursTextView;
    TextView minutesTextView;

    Button ok;

    /**
     * Expects hours in 0..23. In 12-hour mode, 15:30 is stored as hours 3 with isAM false, and
     * 12:00 as hours 0 with PM, which fromAmPmTo24Hours turns back into 12. In 24-hour mode the
     * hours are stored unchanged.
     */
    public static EnterTimeDialog createInstance(int hours, int minutes, boolean is24Hours) {
        boolean isPM = (hours >= 12);
        if (!is24Hours && isPM) {
            hours = hours - 12;
        }

        EnterTimeDialog dialog = new EnterTimeDialog();

        Bundle data = new Bundle();

        data.putInt(HOURS, hours);
        data.putInt(MINUTES, minutes);
        data.putBoolean(IS_AM, !isPM);
        data.putBoolean(SHOW_AM_PM, !is24Hours);
        if (is24Hours) {
            data.putString(STATE, EntryState.ENTERING_HOURS_24.toString());
        } else {
            data.putString(STATE, EntryState.ENTERING_HOURS.toString());
        }

        dialog.setArguments(data);

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(HOURS, hours);
        outState.putInt(MINUTES, minutes);
        outState.putBoolean(SHOW_AM_PM, showAM_PM);
        outState.putBoolean(IS_AM, isAM);
        // state is always non-null at this point because onRestoreState sets it in onCreate.
        outState.putString(STATE, state.toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before onCreateDialog, so all fields are set by the time the views are connected
        // and onResume positions the dials.
        onRestoreState(savedInstanceState);
    }

    public void onRestoreState(Bundle savedInstanceState) {
        // The arguments are read first, unconditionally, so the dialog must be built with
        // createInstance. They act as defaults when no saved state exists.
        hours = getArguments().getInt(HOURS);
        minutes = getArguments().getInt(MINUTES);
        showAM_PM = getArguments().getBoolean(SHOW_AM_PM);
        isAM = getArguments().getBoolean(IS_AM);
        state = EntryState.valueOf(getArguments().getString(STATE));

        if (savedInstanceState != null) {
            // The bundle can be non-null without this class's keys, so saved values replace the
            // defaults only when STATE is present.
            if (savedInstanceState.containsKey(STATE)) {
                hours = savedInstanceState.getInt(HOURS);
                minutes = savedInstanceState.getInt(MINUTES);
                showAM_PM = savedInstanceState.getBoolean(SHOW_AM_PM);
                isAM = savedInstanceState.getBoolean(IS_AM);
                state = EntryState.valueOf(savedInstanceState.getString(STATE));
            }
        }
    }

    public void onConnectViews(View view) {
        viewFlipper = (ViewFlipper) view.findViewById(R.id.viewFlipper);
        hoursTextView = (TextView) view.findViewById(R.id.hours);
        minutesTextView = (TextView) view.findViewById(R.id.minutes);
        amPM = (TextView) view.findViewById(R.id.amPM);

        // Captured before any color change, so it is the layout's own default color used for the
        // texts that are not highlighted.
        defaultTextColor = hoursTextView.getTextColors().getDefaultColor();

        Resources resources = getResources();
        selectedTextColor = resources.getColor(R.color.contrast_color_muted);

        addOnClickListenersToTimeTexts();

        selectHour = (CircularSelection) view.findViewById(R.id.selectHour);
        selectMinute = (CircularSelection) view.findViewById(R.id.selectMinute);
        selectHour_24 = (CircularSelection) view.findViewById(R.id.selectHour24);
    }

    private void addOnClickListenersToTimeTexts() {
        hoursTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSwitchToHours();
            }
        });
        minutesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSwitchToMinutes();
            }
        });
        amPM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onToggleAM_PM();
            }
        });
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // A null root is acceptable here because AlertDialog places the view in its own container.
        View view = inflater.inflate(R.layout.dialog_enter_time, null);
        onConnectViews(view);

        builder.setView(view);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                onEnterTimeCompleted();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Dismissing triggers onDismiss, which posts the cancel event.
                dismissAllowingStateLoss();
            }
        });

        return builder.create();
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // Drops any pending delayed advance so it cannot act on the views after dismissal.
        handler.removeCallbacksAndMessages(null);

        InstanceHolder.getInstance().post(new EnterTimeDialogCanceled());
    }

    @Override
    public void onResume() {
        super.onResume();

        // All three dials are positioned from the stored values. In 12-hour mode, hours is already
        // in 0..11.
        selectHour_24.setSelectedSegment(hours);
        selectHour.setSelectedSegment(hours);
        selectMinute.setSelectedSegment(minutes);

        updateTexts();
        updateTextColor();
        // Shows the dial that matches the restored state and attaches the listener to that dial
        // only.
        switchToActiveView();
    }

    @Override
    public void onSegmentSelected(int position) {
        updateValues(position);
    }

    @Override
    public void onSelectionCompleted(int position) {
        updateValues(position);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switchToNextValue();
            }
        }, DELAY_UNTIL_NEXT_STATE_IN_MS);

    }

    /**
     * The dial position is interpreted by state: hour states write hours and the minute state
     * writes minutes. The texts are then refreshed.
     */
    private void updateValues(int position) {
        switch (state) {
            case ENTERING_HOURS:
            case ENTERING_HOURS_24:
                hours = position;
                break;
            case ENTERING_MINUTES:
                minutes = position;
                break;
        }
        updateTexts();
    }

    protected void onSwitchToHours() {
        // The 12-hour dial is used whenever AM/PM is shown, the 24-hour dial otherwise
        if (showAM_PM) {
            // Returning early avoids re-flipping to a dial that is already shown.
            if (state == EntryState.ENTERING_HOURS) return;
            state = EntryState.ENTERING_HOURS;
        } else {
            if (state == EntryState.ENTERING_HOURS_24) return;
            state = EntryState.ENTERING_HOURS_24;
        }

        switchToActiveView();
    }

    protected void onSwitchToMinutes() {
        // Returning early avoids re-flipping to a dial that is already shown.
        if (state == EntryState.ENTERING_MINUTES) return;

        state = EntryState.ENTERING_MINUTES;
        switchToActiveView();
    }

    protected void onToggleAM_PM() {
        // Only the flag and the label change. The stored hours stay in 0..11 until completion
        // converts them.
        isAM = !isAM;
        updateTexts();
    }

    private void switchToNextValue() {
        // Both hour states advance to minutes, and the minute state finishes the dialog.
        // switchToActiveView still runs after finishing.
        switch (state) {
            case ENTERING_HOURS:
                state = EntryState.ENTERING_MINUTES;
                break;
            case ENTERING_MINUTES:
                onEnterTimeCompleted();
                break;
            case ENTERING_HOURS_24:
                state = EntryState.ENTERING_MINUTES;
                break;
        }
        switchToActiveView();
    }

    private void onEnterTimeCompleted() {
        // Clears pending advances so a queued callback cannot complete a second time.
        handler.removeCallbacksAndMessages(null);
        // Only 12-hour input is converted, and the converted value overwrites hours.
        if (showAM_PM) {
            hours = fromAmPmTo24Hours();
        }
        InstanceHolder.getInstance().post(new EnterTimeDialogCompleted(hours, minutes));

        dismissAllowingStateLoss();
    }

    private int fromAmPmTo24Hours() {
        // For example, hours 7 with PM gives 19, hours 0 with PM gives 12, and hours 0 with AM
        // gives 0.
        return (isAM ? hours : hours + 12);
    }

    private void switchToActiveView() {
        // All listeners are cleared first so only the dial for the current state reports
        // selections.
        selectHour.setSelectionListener(null);
        selectMinute.setSelectionListener(null);
        selectHour_24.setSelectionListener(null);

        viewFlipper.setAnimateFirstView(false);

        switch (state) {
            case ENTERING_HOURS:
                // The child indexes must match the layout order: 0 is the 24-hour dial, 1 the
                // 12-hour dial and 2 the minute dial.
                viewFlipper.setDisplayedChild(1);
                selectHour.setSelectionListener(this);
                break;
            case ENTERING_MINUTES:
                viewFlipper.setDisplayedChild(2);
                selectMinute.setSelectionListener(this);
                break;
            case ENTERING_HOURS_24:
                viewFlipper.setDisplayedChild(0);
                selectHour_24.setSelectionListener(this);
                break;
        }
        updateTextColor();
    }

    private void updateTextColor() {
        final int defaultColor = defaultTextColor;
        final int selectedColor = selectedTextColor;

        // All texts are reset to the default color, then the one for the current state is
        // highlighted. The AM/PM text is never highlighted.
        hoursTextView.setTextColor(defaultColor);
        minutesTextView.setTextColor(defaultColor);
        amPM.setTextColor(defaultColor);

        switch (state) {
            case ENTERING_HOURS:
                hoursTextView.setTextColor(selectedColor);
                break;
            case ENTERING_MINUTES:
                minutesTextView.setTextColor(selectedColor);
                break;
            case ENTERING_HOURS_24:
                hoursTextView.setTextColor(selectedColor);
                break;
        }
    }

    public void updateTexts() {
        // Values are zero-padded to two digits, so 7 shows as "07". Negative values show as "00".
        if (hours >= 0) {
            hoursTextView.setText(String.format(TWO_DIGITS, hours));
        } else {
            hoursTextView.setText("00");
        }
        if (minutes >= 0) {
            minutesTextView.setText(String.format(TWO_DIGITS, minutes));
        } else {
            minutesTextView.setText("00");
        }

        // Hidden first and shown again only in 12-hour mode, which covers a recycled visibility
        // state.
        amPM.setVisibility(View.GONE);
        if (showAM_PM) {
            amPM.setVisibility(View.VISIBLE);
            if (isAM) {
                amPM.setText(R.string.am);
            } else {
                amPM.setText(R.string.pm);
            }
        }
    }
}
