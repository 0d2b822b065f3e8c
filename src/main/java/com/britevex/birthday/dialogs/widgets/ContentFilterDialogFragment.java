/*
 * Multi-choice dialog that edits a widget's event-type filter, a bit mask with one bit per list
 * item (1, 2, 4, 8) where 0 means no filtering. onCreateDialog restores filter and widgetId from
 * saved state when there is one, and turns the mask into checked flags and a list of selected
 * indexes. The dialog's own onClick keeps that list in step with the check boxes. OK rebuilds a
 * mask from the list, stores it for the widget and calls the listener once. The listener is
 * dropped after that call or on dismiss, so it must be set again each time the dialog is shown.
 */
package com.britevex.birthday.dialogs.widgets;

import com.britevex.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.britevex.birthday.preferences.Preferences;

import java.util.ArrayList;

public class ContentFilterDialogFragment extends DialogFragment implements DialogInterface.OnMultiChoiceClickListener
{
    /**
     * Indexes of the checked items. The list is created anew in each onCreateDialog call and
     * shared by getCheckedItems, onClick and onFilterChanged.
     */
    protected ArrayList<Integer> selectedItems;

    protected int filter;
    protected int widgetId;

    protected ContentFilterChanged onContentFilterChangedListener;

    public interface ContentFilterChanged
    {
        public void onContentFilterChanged();
    }

    /**
     * Used by the framework to recreate the dialog; onCreateDialog then restores filter and
     * widgetId from the saved state.
     */
    public ContentFilterDialogFragment() {
        super();
    }

    /**
     * The framework does not keep constructor arguments when it recreates the fragment, which is
     * why onSaveInstanceState writes both values out.
     */
    public ContentFilterDialogFragment(int filter, int widgetId) {
        super();
        
        this.filter = filter;
        this.widgetId = widgetId;
    }

    // The filter is a bit mask (1, 2, 4, 8) over the four list items; 0 shows all of them
    public boolean[] getCheckedItems(ArrayList<Integer> selectedItems)
    {
        boolean[] checkedItems;

        if (this.filter == 0)
        {
            selectedItems.add(0);
            selectedItems.add(1);
            selectedItems.add(2);
            selectedItems.add(3);
            checkedItems = new boolean[] {true, true, true, true};
        }
        else
        {
            // Example: filter 5 (1|4) gives flags {true, false, true, false} and adds 0 and 2 to
            // selectedItems.
            boolean showBirthdays = (this.filter & 1) != 0;
            boolean showAnniversaries = (this.filter & 2) != 0;
            boolean showTodos = (this.filter & 4) != 0;
            boolean showChristian = (this.filter & 8) != 0;

            if (showBirthdays) selectedItems.add(0);
            if (showAnniversaries) selectedItems.add(1);
            if (showTodos) selectedItems.add(2);
            if (showChristian) selectedItems.add(3);

            checkedItems = new boolean[] {showBirthdays, showAnniversaries, showTodos, showChristian};
        }
        return checkedItems;
    }

    public void onClick(DialogInterface dialog, int which, boolean isChecked)
    {
        // Integer.valueOf makes remove pick the List.remove(Object) overload, so it drops the
        // value which and not the element at position which.
        if (isChecked)
            selectedItems.add(which);
        else if (selectedItems.contains(which))
            selectedItems.remove(Integer.valueOf(which));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        selectedItems = new ArrayList<Integer>();
        // savedInstanceState is non-null only after recreation. In that case filter and widgetId
        // must come from it, since the no-argument constructor leaves them at 0.
        if (savedInstanceState != null) {
            filter = savedInstanceState.getInt(FILTER);
            widgetId = savedInstanceState.getInt(WIDGET_ID);
        }

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.fragment_preferences_content_filter);

        // selectedItems must be filled here before the dialog shows, because onClick only records
        // changes made after that.
        boolean[] checkedItems = getCheckedItems(selectedItems);
        
        builder.setMultiChoiceItems(R.array.type_array, checkedItems, this);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                onFilterChanged();
            }
        });
        // Cancel passes no listener, so neither the stored filter nor the listener is touched;
        // onDismiss still clears the listener.
        builder.setNegativeButton(android.R.string.cancel, null);

        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt(FILTER, filter);
        outState.putInt(WIDGET_ID, widgetId);
    }

    private static final String FILTER = "filter";
    private static final String WIDGET_ID = "widgetId";

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);

        onContentFilterChangedListener = null;
    }

    public void onFilterChanged()
    {
        int filter = 0;
        // With all four items checked the loop is skipped and filter stays 0, the same value that
        // shows everything. With no item checked it also ends at 0. With items 1 and 3 checked it
        // gives 2|8 = 10.
        if (selectedItems.size() < 4)
        {
            for (Integer selectedItem : selectedItems)
            {
                switch (selectedItem.intValue())
                {
                    case 0: {
                        filter |= 1;
                        break;
                    }
                    case 1:
                    {
                        filter |= 2;
                        break;
                    }
                    case 2:
                    {
                        filter |= 4;
                        break;
                    }
                    case 3:
                    {
                        filter |= 8;
                        break;
                    }
                }
            }
        }
        
        // A negative widgetId skips saving, but the listener is still notified.
        if (this.widgetId >= 0)
            Preferences.setWidgetFilter(getActivity(), filter, widgetId);
        if (onContentFilterChangedListener != null)
            onContentFilterChangedListener.onContentFilterChanged();

        // Clearing the listener here and in onDismiss makes each registration fire at most once.
        onContentFilterChangedListener = null;
    }

    public void setOnContentFilterChangedListener(ContentFilterChanged callback)
    {
        this.onContentFilterChangedListener = callback;
    }
}
