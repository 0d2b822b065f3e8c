/*
 * Shows, in the shared grid, the contacts accepted by a FlaggedFilter built with true. On each
 * data update the base calls onUpdateAdapter, which filters the source, builds a
 * ContactListAdapter with the shared photo loader and the photo preference, and reapplies the
 * remembered search text. A click maps the grid position back to a contact through the grid's own
 * adapter.
 */
package com.britevex.birthday.fragments.birthdays;

import com.britevex.R;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.britevex.birthday.fragments.contacts.ContactDataFragmentBase;
import com.britevex.birthday.preferences.contacts.ShowPhotoPreference;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.adapter.ContactListAdapter;
import com.britevex.contacts2.filter.FlaggedFilter;
import com.britevex.contacts2.source.FilteredContactSource;
import com.britevex.contacts2.source.FilteredSourcePair;

public class FriendListFragment extends ContactDataFragmentBase{

    ContactListAdapter adapter;

    @Override
    public void onApplyFilter(String newText) {
        // Kept so that a rebuilt list is filtered again, also when it comes before the adapter.
        filterText = newText;
        if (adapter == null) return;
        if (adapter.getFilter() == null) return;
        adapter.getFilter().filter(newText);
    }

    @Override
    protected ListAdapter onUpdateAdapter(Context context, FilteredSourcePair filteredSources) {
        // A new filter and filtered source are built from the current source on every data update.
        FlaggedFilter filter = new FlaggedFilter(true);
        FilteredContactSource source = new FilteredContactSource(filteredSources.getSource(), filter, context);
        boolean showPhotos = ShowPhotoPreference.load(context);
        Contact[] contacts = source.getContactArray();
        adapter = new ContactListAdapter(context, contacts, getPhotoManager(), R.layout.item_contact_entry,
                R.id.Name, R.id.DateOfBirth, R.id.Photo, showPhotos);
        // Reapplies text from an earlier search or from the saved state, so the rebuilt list stays
        // filtered.
        onApplyFilter(filterText);
        return adapter;
    }

    @Override
    protected Contact getContact(AdapterView<?> l, int position) {
        ContactListAdapter adapter = (ContactListAdapter) l.getAdapter();
        // Null means no adapter is set yet, and the base then ignores the click.
        if (adapter == null) return null;
        return adapter.getItem(position);
    }

}
