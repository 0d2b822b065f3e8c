/*
 * Shows a grid of the contacts that pass ValidContactFilter, as one of the lists built on
 * ContactDataFragmentBase. On each data update the base calls onUpdateAdapter, which narrows the
 * source with that filter and builds a ContactListAdapter from the shared photo loader and the
 * photo preference. It then reapplies the remembered search text. A click maps the grid position
 * back to a contact through the grid's own adapter.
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
import com.britevex.contacts2.filter.ValidContactFilter;
import com.britevex.contacts2.source.FilteredContactSource;
import com.britevex.contacts2.source.FilteredSourcePair;

public class ContactListFragment extends ContactDataFragmentBase {

    ContactListAdapter adapter;

    @Override
    public void onApplyFilter(String newText) {
        // Kept so that a rebuilt list is filtered again; before the first data update there is no
        // adapter yet.
        filterText = newText;
        if (adapter == null) return;
        if (adapter.getFilter() == null) return;
        adapter.getFilter().filter(newText);
    }

    @Override
    protected ListAdapter onUpdateAdapter(Context context, FilteredSourcePair filteredSources) {
        ValidContactFilter validContactFilter = new ValidContactFilter();
        FilteredContactSource filteredContacts =
                new FilteredContactSource(filteredSources.getSource(), validContactFilter, context);
        Contact[] contacts = filteredContacts.getContactArray();
        boolean showPhotos = ShowPhotoPreference.load(context);
        adapter = new ContactListAdapter(context, contacts, getPhotoManager(), R.layout.item_contact_entry,
                R.id.Name, R.id.DateOfBirth, R.id.Photo, showPhotos);
        // Reapplies text from an earlier search or from the saved state, so a reload does not
        // bring back the unfiltered list.
        onApplyFilter(filterText);
        return adapter;
    }

    @Override
    protected Contact getContact(AdapterView<?> l, int position) {
        ContactListAdapter adapter = (ContactListAdapter) l.getAdapter();
        // Null means no adapter is set yet, and showContactDetails in the base ignores a null
        // contact.
        if (adapter == null) return null;
        return adapter.getItem(position);
    }
}
