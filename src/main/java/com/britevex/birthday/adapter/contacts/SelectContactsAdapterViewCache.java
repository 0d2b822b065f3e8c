/*
 * Per-row holder stored in a row's tag by SelectContactsAdapter. It keeps the row's views and
 * reusable PhotoRequest, plus the contact, position and listener rewritten on each bind.
 */
package com.britevex.birthday.adapter.contacts;

import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevex.birthday.domain.contacts.SelectableContact;
import com.britevex.contacts2.cache.PhotoRequest;

public class SelectContactsAdapterViewCache {
public SelectableContact contact;
public int position;
public TextView name;
public CompoundButton selected;
public ImageView photo;
public SelectedContactsChangedListener onSelectionChangedListener;
public PhotoRequest contactReference;
}
