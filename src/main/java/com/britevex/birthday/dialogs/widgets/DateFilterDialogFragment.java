/*
 * Lists a day-range filter for a widget: an entry for all events, one for one day, and formatted
 * entries for 2 through 60 days, 61 items in all. A tapped position therefore equals its day
 * count, with position 0 meaning all. Tapping saves that position through
 * ShowEventsInDaysWidgetPreference and notifies a listener once. The listener is cleared after the
 * click and on dismiss.
 */
package com.britevex.birthday.dialogs.widgets;

import com.britevex.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.britevex.birthday.domain.utils.TextUtils;
import com.britevex.birthday.preferences.widgets.ShowEventsInDaysWidgetPreference;

import java.util.ArrayList;

public class DateFilterDialogFragment extends DialogFragment implements DialogInterface.OnClickListener
{
    protected DateFilterChanged onFilterChangedListener;

    public interface DateFilterChanged
    {
        public void onDateFilterChanged();
    }

    public CharSequence[] initItems()
    {
        ArrayList<CharSequence> items = new ArrayList<CharSequence>();

        items.add(getResources().getString(R.string.widget_preferences_upcoming_events_filter_all));
        items.add(getResources().getString(R.string.preferences_warning_period_one_day));
        String itemFormat = getResources().getString(R.string.preferences_warning_period);
        // Each item fills the days parameter of the warning-period format with i. For example, i =
        // 7 inserts "7", so positions 2 to 60 hold i days.
        for (int i=2; i<=60; i++)
        {
            String value = Integer.toString(i);
            CharSequence item = TextUtils.replaceParam("days", value, itemFormat);
            items.add(item);
        }
        
        CharSequence[] chars = new CharSequence[items.size()];

        items.toArray(chars);

        return chars;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // The raw position is saved, so 0 stores the all-events entry and 1 to 60 store that many
        // days. The order built in initItems must stay as it is for the saved value to keep its
        // meaning.
        ShowEventsInDaysWidgetPreference.save(getActivity(), which);

        if (onFilterChangedListener != null)
            onFilterChangedListener.onDateFilterChanged();

        onFilterChangedListener = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.fragment_preferences_date_filter);

        builder.setItems(initItems(), this);
        // Cancel saves nothing and notifies no one; onDismiss still clears the listener.
        builder.setNegativeButton(android.R.string.cancel, null);

        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);

        onFilterChangedListener = null;
    }

    public void setOnDateFilterChangedListener(DateFilterChanged callback)
    {
        onFilterChangedListener = callback;
    }
}
