/*
 * Shows a list of notifications, one row each with the contact's photo, the display name, and
 * either a remove button or a "removed" label depending on whether the notification was dismissed.
 * The adapter keeps its own list and overrides getCount and getItem to read from it. Rows reuse a
 * ViewHolder that also acts as the remove button's click listener. Tapping remove posts a
 * NotificationRemovedEvent through the InstanceHolder singleton, and the adapter does not change
 * its list itself. Photos are loaded by reusing each row's PhotoRequest, which is updated with the
 * contact's IDs and queued on the supplied PhotoLoader.
 */
package com.britevex.birthday.adapter.notifications;

import com.britevex.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevex.birthday.events.notifications.NotificationRemovedEvent;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.cache.ContactPhotoLoader;
import com.britevex.contacts2.cache.PhotoLoader;
import com.britevex.contacts2.cache.PhotoRequest;
import com.britevex.contacts2.data.model.NotificationData;
import com.britevex.singletons.InstanceHolder;
import com.britevex.widgets.SafeArrayAdapter;

import java.util.List;

public class NotificationOverviewAdapter extends SafeArrayAdapter<NotificationData> {
    /**
     * Receives every row's PhotoRequest whenever an update reports true.
     */
    PhotoLoader manager;
    /**
     * The parent constructor gets no list, so row data comes only from this field through the
     * getCount and getItem overrides.
     */
    List<NotificationData> notifications;
    Context context;

    public NotificationOverviewAdapter(Context context, List<NotificationData> notifications, PhotoLoader photoLoader) {
        super(context, R.layout.item_notfication_overview);

        this.context = context;
        this.notifications = notifications;
        this.manager = photoLoader;
    }

    /**
     * One holder per inflated row. The notification field is reassigned on every bind, so a click
     * always refers to the item the row currently shows.
     */
    static class ViewHolder implements View.OnClickListener {
        public PhotoRequest photoLoader;

        public ImageView photo;
        public TextView heading;
        public TextView info;
        public TextView removedLabel;
        public View removeButton;
        public View divider;

        public NotificationData notification;

        @Override
        public void onClick(View view) {
            InstanceHolder.getInstance().post(new NotificationRemovedEvent(notification));
        }
    }

    @Override
    public int getCount() {
        // A null list gives an empty adapter.
        return notifications == null ? 0 : notifications.size();
    }

    @Override
    public NotificationData getItem(int position) {
        // List.get throws IndexOutOfBoundsException when the position is outside the list.
        return notifications.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView = initView(view, parent);
        ViewHolder holder = (ViewHolder) rowView.getTag();

        NotificationData notification = getItem(position);
        holder.notification = notification;

        Contact entry = notification.getContact();
        // A notification without a contact leaves the photo request untouched and nothing is
        // submitted.
        if (entry != null) {
            boolean photoWasFound = holder.photoLoader.update(entry.getAndroidContactId(), entry.getPrimaryPhoto(), entry.getLookupKeys());
            // When update returns true, the placeholder bitmap is shown first and the request is
            // queued on the shared loader.
            if (photoWasFound) {
                holder.photo.setImageBitmap(ContactPhotoLoader.getPlaceholderBitmap(this.getContext()));
                manager.submit(holder.photoLoader);
            }
        }

        String name = notification.getDisplayName();
        holder.heading.setText(name);
        // Cleared on every bind so a recycled row does not keep old info text.
        holder.info.setText("");
        // The removed label and the remove button are shown in exactly opposite cases.
        holder.removedLabel.setVisibility(notification.isDismissed() ? View.VISIBLE : View.GONE);
        holder.removeButton.setVisibility(notification.isDismissed() ? View.GONE : View.VISIBLE);
        // The divider is hidden only on the last row. For example, with 3 items, rows 0 and 1 show
        // it and row 2 does not.
        holder.divider.setVisibility(((position != (getCount() - 1)) ? View.VISIBLE : View.GONE));
        return rowView;
    }

    /**
     * Inflates and wires a new row only when there is no recycled view. A recycled view is assumed
     * to carry a ViewHolder tag set here.
     */
    protected View initView(View view, ViewGroup parent) {
        View rowView = view;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.item_notfication_overview, parent, false);

            ViewHolder holder = new ViewHolder();

            holder.photo = (ImageView) rowView.findViewById(R.id.photo);
            holder.heading = (TextView) rowView.findViewById(R.id.heading);
            holder.info = (TextView) rowView.findViewById(R.id.info);
            holder.removedLabel = (TextView) rowView.findViewById(R.id.isRemoved);
            holder.removeButton = rowView.findViewById(R.id.remove);
            holder.divider = rowView.findViewById(R.id.divider);

            // The PhotoRequest is bound to this row's ImageView once and reused for every later
            // item shown in the row.
            holder.photoLoader = new PhotoRequest(holder.photo);
            rowView.setTag(holder);
            holder.removeButton.setOnClickListener(holder);
        }
        return rowView;
    }
}
