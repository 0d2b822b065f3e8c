/*
 * Shows contacts with a name, an optional photo and a hidden check box. Each inflated row gets one
 * SelectContactsAdapterViewCache in its tag, and binding only rewrites that holder's fields.
 * Photos come from PhotoCache or are queued on the PhotoLoader. Check changes flow through
 * SelectContactsOnCheckedChangeListener into the SelectableContact, then to the listener set with
 * setSelectionChangedListener.
 */
package com.britevex.birthday.adapter.contacts;

import com.britevex.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevex.birthday.domain.contacts.SelectableContact;
import com.britevex.birthday.preferences.contacts.ShowPhotoPreference;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.cache.ContactPhotoLoader;
import com.britevex.contacts2.cache.PhotoCache;
import com.britevex.contacts2.cache.PhotoLoader;
import com.britevex.contacts2.cache.PhotoRequest;
import com.britevex.widgets.SafeArrayAdapter;

public class SelectContactsAdapter extends SafeArrayAdapter<SelectableContact> {
PhotoLoader manager;
protected SelectedContactsChangedListener selectionChangedListener = null;
/**
 * Fixed in the constructor from ShowPhotoPreference; GONE skips all photo work in getView.
 */
private int photoVisibility;

public SelectContactsAdapter(Context context, PhotoLoader manager, final SelectableContact[] data) {
super (context, R.layout.item_contact_entry, data);
this.manager = manager;
photoVisibility = ShowPhotoPreference.load(context) ? View.VISIBLE : View.GONE;
}

/**
 * Holder, check box listener and PhotoRequest are created once, only for a newly inflated row; a
 * recycled row keeps them and is rebound through the holder.
 */
private View getRow(View convertView)
{
View row;
if (convertView == null) {
LayoutInflater inflater= (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
row = inflater.inflate(R.layout.item_select_contact, null);
SelectContactsAdapterViewCache viewCache = new SelectContactsAdapterViewCache();
viewCache.name = (TextView)row.findViewById(R.id.name);
viewCache.photo = (ImageView) row.findViewById(R.id.photo);
viewCache.selected = (CompoundButton)row.findViewById(R.id.selected);
viewCache.selected.setOnCheckedChangeListener(new SelectContactsOnCheckedChangeListener(viewCache));
viewCache.contactReference = new PhotoRequest(viewCache.photo);
row.setTag(viewCache);
} else {
row = convertView;
}
return row;
}

/**
 * Both branches update the row's PhotoRequest while holding its own lock, so the request's contact
 * fields change as one step.
 */
private void updatePhoto(SelectContactsAdapterViewCache viewCache, Contact contact)
{
Bitmap photo = null;
PhotoCache cache = PhotoCache.getInstance();
photo = cache.getBitmap(contact);
if (photo!=null) {
// Points any pending load at this contact so an earlier contact's photo cannot replace this one.
synchronized (viewCache.contactReference) {
viewCache.contactReference.update(contact.getAndroidContactId(), contact.getPrimaryPhoto(),contact.getLookupKeys());
}
viewCache.photo.setImageBitmap(photo);
}
else {
synchronized (viewCache.contactReference) {
// Only when update returns true is the placeholder shown and the request submitted; on false the
// current image stays and nothing is queued.
if (viewCache.contactReference.update(contact.getAndroidContactId(), contact.getPrimaryPhoto(),contact.getLookupKeys())) {
viewCache.photo.setImageBitmap(ContactPhotoLoader.getPlaceholderBitmap(getContext()));
manager.submit(viewCache.contactReference);
}
}
}
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
SelectableContact selectableContact = this.getItem(position);
Contact contact = selectableContact.getContact();
boolean selected = selectableContact.isSelected();

View row = getRow(convertView);
SelectContactsAdapterViewCache viewCache = (SelectContactsAdapterViewCache) row.getTag();
viewCache.position = position;
viewCache.onSelectionChangedListener = null; // prevent listener from firing when we set "selected"
// Must be assigned before setChecked: the checked listener writes the state into
// viewCache.contact, so with the old holder value the previous contact would receive this
// contact's state.
viewCache.contact = selectableContact;
viewCache.name.setText(contact.getId());
// This fires the checked listener, which writes the same value back into the contact but notifies
// no one, because the listener field is null at this point.
viewCache.selected.setChecked(selected);
viewCache.photo.setVisibility(photoVisibility);
viewCache.onSelectionChangedListener = selectionChangedListener;
// The check box is hidden on every bind, yet its checked state still drives the contact's
// selection.
viewCache.selected.setVisibility(View.GONE);

boolean updatePhoto = (photoVisibility!=View.GONE);
if (updatePhoto) updatePhoto(viewCache,contact);

return row;
}

/**
 * Rows pick up the new listener at their next bind; rows already on screen keep the one set when
 * they were last bound.
 */
public void setSelectionChangedListener(SelectedContactsChangedListener l)
{
selectionChangedListener = l;
}

}
