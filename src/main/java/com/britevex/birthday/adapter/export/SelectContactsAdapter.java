/*
 * Shows contacts as checkable rows whose checked state mirrors a selected array supplied by the
 * caller and indexed by list position. getView inflates or reuses a row, records the position in
 * the row's holder, and then binds the text and the photo. Toggling the check box, directly or by
 * tapping the row, writes into that shared array through setSelected and posts a
 * SelectionChangedEvent through the InstanceHolder instance. A photo is taken from PhotoCache when
 * it is there. Otherwise a placeholder is shown and the holder's PhotoRequest is submitted to the
 * PhotoLoader given to the constructor.
 */
package com.britevex.birthday.adapter.export;

import com.britevex.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevex.birthday.preferences.contacts.ShowPhotoPreference;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.cache.ContactPhotoLoader;
import com.britevex.contacts2.cache.PhotoCache;
import com.britevex.contacts2.cache.PhotoLoader;
import com.britevex.contacts2.cache.PhotoRequest;
import com.britevex.singletons.InstanceHolder;
import com.britevex.widgets.SafeArrayAdapter;

public class SelectContactsAdapter extends SafeArrayAdapter<Contact> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = initView(convertView, parent);
        SelectContactsViewHolder holder = (SelectContactsViewHolder) v.getTag();
        // The position must be set before updateContact calls setChecked, because a change there
        // fires the holder's listener, which writes to selected at holder.position. With the new
        // position, that write stores the value already in the array, so nothing changes and
        // notifyDataSetChanged is skipped.
        holder.position = position;
        Contact contact = getItem(position);
        updateContact(holder, contact, position);
        updatePhoto(holder, contact);
        return v;
    }

    private View initView(View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates against the parent for layout params but does not attach, because the list
            // attaches rows itself.
            v = inflater.inflate(R.layout.item_import_contacts, parent, false);
            SelectContactsViewHolder holder = new SelectContactsViewHolder();

            holder.photoView = (ImageView) v.findViewById(R.id.photo);
            holder.headingView = (TextView) v.findViewById(R.id.heading);
            holder.birthdayView = (TextView) v.findViewById(R.id.birthday);
            holder.selectView = (CompoundButton) v.findViewById(R.id.select);
            holder.dividerView = v.findViewById(R.id.divider);
            holder.isNewView = (TextView) v.findViewById(R.id.isNew);

            // Each row gets one PhotoRequest bound to its ImageView, and it is reused each time
            // the row is recycled.
            holder.photoLoader = new PhotoRequest(holder.photoView);

            v.setTag(holder);
            v.setClickable(true);
            // Tapping anywhere on the row toggles its check box, which then runs the holder's
            // checked-change listener.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CompoundButton selectView = (CompoundButton) v.findViewById(R.id.select);
                    if (selectView != null) {
                        selectView.toggle();
                    }
                }
            });
            // The holder is the listener, so a change always applies to the position the row was
            // last bound to.
            holder.selectView.setOnCheckedChangeListener(holder);
        }
        return v;
    }

    private void updateContact(SelectContactsViewHolder holder, Contact contact, int position) {
        holder.headingView.setText(contact.getId());
        String note = contact.getNote();
        holder.birthdayView.setText(note);
        // The array needs at least getCount() entries; a shorter one throws
        // ArrayIndexOutOfBoundsException for later rows.
        boolean selected = this.selected[position];
        holder.selectView.setChecked(selected);
        // The new-contact marker is always hidden in this list.
        holder.isNewView.setVisibility(View.GONE);
    }

    private void updatePhoto(SelectContactsViewHolder holder, Contact contact) {
        // showPhoto is read once in the constructor, so a changed preference only affects adapters
        // created afterwards.
        if (showPhoto) {
            Bitmap bitmap = PhotoCache.getInstance().getBitmap(contact);
            // On a cache hit the request is still updated so it tracks this contact, and the
            // cached bitmap is set directly without submitting a load.
            if (bitmap != null) {
                synchronized (holder.photoLoader) {
                    holder.photoLoader.update(contact.getAndroidContactId(),contact.getPrimaryPhoto(),contact.getLookupKeys());
                }
                holder.photoView.setImageBitmap(bitmap);
            } else {
                synchronized (holder.photoLoader) {
                    // The placeholder is shown and the request submitted only when update returns
                    // true; when it returns false the row keeps its current image. Locking the
                    // request keeps the update and the submit together against other code that
                    // locks the same object.
                    if (holder.photoLoader.update(contact.getAndroidContactId(),contact.getPrimaryPhoto(),contact.getLookupKeys())) {
                        holder.photoView.setImageBitmap(ContactPhotoLoader.getPlaceholderBitmap(getContext()));
                        photoManager.submit(holder.photoLoader);
                    }
                }
            }
        }
    }

    class SelectContactsViewHolder implements CompoundButton.OnCheckedChangeListener {
        public ImageView photoView;
        public TextView headingView;
        public TextView birthdayView;
        public CompoundButton selectView;
        public View dividerView;
        public TextView isNewView;
        public PhotoRequest photoLoader;
        /**
         * Position of the row this holder was last bound to; getView resets it on every bind.
         */
        public int position;

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            setSelected(position,isChecked);
            // Posted on every checked-change callback, including the ones caused by setChecked
            // while a row is being rebound.
            InstanceHolder.getInstance().post(new SelectionChangedEvent());
        }
    }

    /**
     * Stores the new state in the shared array and refreshes the list only when the stored value
     * actually changed.
     */
    protected void setSelected(int position,boolean state) {
        boolean previousState = selected[position];
        selected[position]=state;
        if (previousState!=state) {
            notifyDataSetChanged();
        }
    }

    boolean showPhoto;
    PhotoLoader photoManager;
    /**
     * Holds the caller's own array reference, so selections made here are visible to whoever
     * passed it in.
     */
    boolean[] selected;

    public SelectContactsAdapter(Context context, Contact[] contacts, PhotoLoader photoManager, boolean[] selected) {
        super(context, R.layout.item_friend_listing,contacts);
        this.showPhoto = ShowPhotoPreference.load(context);
        this.photoManager = photoManager;
        this.selected = selected;
    }
}
