/*
 * Shows every contact from the source, with no further contact filter, in the shared grid.
 * onUpdateAdapter builds a ContactListAdapter from the full contact array using the shared photo
 * loader and the photo preference, then reapplies the remembered search text. Clicks resolve the
 * grid position through the grid's adapter.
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
import com.britevex.contacts2.source.FilteredSourcePair;

public class EverybodyListFragment extends ContactDataFragmentBase {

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
        // Every contact in the source is taken, without the ValidContactFilter or FlaggedFilter
        // step the sibling lists use.
        Contact[] contacts = filteredSources.getSource().getContactArray();
        boolean showPhotos = ShowPhotoPreference.load(context);
        adapter = new ContactListAdapter(context, contacts, getPhotoManager(), R.layout.item_contact_entry,
                R.id.Name, R.id.DateOfBirth, R.id.Photo, showPhotos);
        // Reapplies the saved search text so a reload stays filtered.
        onApplyFilter(filterText);
        return adapter;
    }

    @Override
    protected Contact getContact(AdapterView<?> l, int position) {
        ContactListAdapter adapter = (ContactListAdapter) l.getAdapter();
        // Null when no adapter is set, and the base then opens nothing.
        if (adapter == null) return null;
        return adapter.getItem(position);
    }
}
