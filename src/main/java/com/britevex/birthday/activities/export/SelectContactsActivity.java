/*
 * Lets the user pick contacts from the contact list already loaded by the birthday viewer, and
 * returns the picks as a boolean array in the "Selection" extra. The array has one entry per
 * contact, in the same order as the contacts shown in the grid. It survives configuration changes
 * as the non-configuration instance, and the grid's scroll position is kept in the saved bundle.
 * The apply action is visible only while at least one entry is true; select all, select none and
 * adapter selection events refresh it.
 */
package com.britevex.birthday.activities.export;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.britevex.birthday.activities.birthdays.DynamicBirthdayActivity;
import com.britevex.birthday.activities.helpers.ThemedMockedFragmentActivity;
import com.britevex.birthday.adapter.export.SelectContactsAdapter;
import com.britevex.birthday.adapter.export.SelectionChangedEvent;
import com.britevex.birthday.ui.general.EnsureListViewsDoNotChange;
import com.britevex.R;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.cache.ContactPhotoLoader;
import com.britevex.contacts2.cache.PhotoLoader;
import com.britevex.contacts2.source.ContactSource;
import com.britevex.contacts2.source.FilteredSourcePair;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;

public class SelectContactsActivity extends ThemedMockedFragmentActivity {

    protected SelectContactsAdapter adapter;
    protected FilteredSourcePair source;

    private int firstVisible = 0;

    private PhotoLoader photoManager;

    /**
     * Handed to the adapter in initList, so entry i belongs to contact i of the shown array;
     * selectAll writes into it and then tells the adapter to redraw.
     */
    protected boolean[] selected = null;

    private static final int REQUEST_CODE_EXPORT = 10;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_select_friends;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result for request code 10 closes this screen too, whatever its result code.
        if (requestCode == REQUEST_CODE_EXPORT) {
            finish();
        }

    }

    @Override
    protected void onApply() {
        Intent data = new Intent();

        // The caller reads the array under this key and matches it by index against the same
        // contact array.
        data.putExtra("Selection", selected);

        setResult(Activity.RESULT_OK, data);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setMenuResourceId(R.menu.menu_apply_select_all_none);
        setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);

        // Contacts are read from the viewer's static field; null means they were never loaded in
        // this process, so the screen shows a toast and closes before any view setup.
        source = DynamicBirthdayActivity.contactsAndEvents;

        if (source == null) {
            // what to do? Switch to starter activity and load from there?
            // or show error message and switch to viewer activity?
            Toast.makeText(this, R.string.export_import_data_not_loaded, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        firstVisible = EnsureListViewsDoNotChange.restoreInstanceState(savedInstanceState);

        photoManager = new PhotoLoader(this, new Handler(), new ContactPhotoLoader());

        // Null on a fresh start; initSelected then builds an all-false array. This must run before
        // initList, which hands the array to the adapter.
        selected = (boolean[]) getLastCustomNonConfigurationInstance();
        initList();
        updateApply();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (photoManager != null) {
            photoManager.stop();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class gets the item first, so its actions win over select all and select none.
        if (super.onOptionsItemSelected(item)) return true;
        if (item.getItemId() == R.id.menu_select_all) {
            selectAll(true);
            updateApply();
            return true;
        }
        if (item.getItemId() == R.id.menu_select_none) {
            selectAll(false);
            updateApply();
            return true;
        }
        return false;
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return selected;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        EnsureListViewsDoNotChange.onSaveInstanceState(outState, (GridView) findView(R.id.ListFriendsForSelection));
    }

    @Subscribe
    public void onSelectionChanged(SelectionChangedEvent message) {
        updateApply();
    }

    private void initSelected(Contact[] data) {
        // A retained array is kept only if its length still matches, e.g. 5 retained entries
        // against 7 contacts gives a new array of 7 false entries.
        if ((selected == null) || (selected.length != data.length)) {
            selected = new boolean[data.length];
            for (int index = 0; index < selected.length; index++) {
                selected[index] = false;
            }
        }
    }

    private void initList() {
        GridView list = (GridView) findViewById(R.id.ListFriendsForSelection);

        ContactSource data = source.getSource();

        // With no contact source, no adapter is created, selectAll does nothing and the apply
        // action stays hidden unless a retained array has a true entry.
        if (data != null) {
            Contact[] array = data.getContactArray();
            initSelected(array);

            adapter = new SelectContactsAdapter(this, array, photoManager, selected);
            list.setAdapter(adapter);

            // Clamps a restored scroll position that lies beyond the list. An empty list scrolls
            // to position 0.
            if (firstVisible >= array.length) {
                firstVisible = Math.max(0, array.length - 1);
            }
            list.setSelection(firstVisible);
        }
    }

    /**
     * Returns false for a null array, an empty one or one with every entry false.
     */
    private boolean isAtLeastOneSelected() {
        if (selected != null) {
            for (boolean value : selected) {
                if (value) {
                    return true;
                }
            }
        }
        return false;
    }

    private void selectAll(boolean value) {
        // Does nothing until initList has created both the array and the adapter.
        if ((selected != null) && (adapter != null)) {
            for (int index = 0; index < selected.length; index++) {
                selected[index] = value;
            }
            // Needed so the check marks shown in the grid follow the changed array.
            adapter.notifyDataSetChanged();
        }
    }

    private void updateApply() {
        boolean isActive = isAtLeastOneSelected();
        setMenuVisible(R.id.menu_apply, isActive);
    }

}
