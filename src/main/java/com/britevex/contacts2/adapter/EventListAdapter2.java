/*
 * Binds contact events to list rows with name, weekday, event type, age-and-days and date text,
 * plus a photo and a background colour. getView gets a row from initView2, copies the five strings
 * already stored on the ContactEvent, then calls updatePhoto and updateBackground. The photo path
 * shows a cached bitmap directly, or else shows a placeholder and sends the row's PhotoRequest to
 * the sink. The background is set to grey, to a colour chosen by event kind, or back to the first
 * inflated row's own background. It is set on every bind, so a recycled row never keeps the colour
 * of the event it showed before.
 */
package com.britevex.contacts2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevex.calendar.CalendarType;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactEvent;
import com.britevex.contacts2.cache.ContactPhotoLoader;
import com.britevex.contacts2.cache.PhotoCache;
import com.britevex.contacts2.cache.PhotoRequest;
import com.britevex.contacts2.cache.PhotoRequestSink;
import com.britevex.contacts2.data.EventItem;
import com.britevex.contacts2.preferences.AlternateCalendarDates;
import com.britevex.widgets.SafeArrayAdapter;

import org.joda.time.LocalDate;

public class EventListAdapter2 extends SafeArrayAdapter<ContactEvent> {
    PhotoRequestSink imageManager;
    boolean showPhoto;

    int layoutResource;
    int nameResourceId;
    int imageViewResourceId;
    int eventTypeResourceId;
    int dayOfWeekResourceId;
    int dateResourceId;
    int ageAndDaysResourceId;
    /**
     * A true answer from isBeforeInCalendar for the event's date and calendar turns the row grey,
     * ahead of every other background rule.
     */
    AlternateCalendarDates showMissedBirthdays;

    /**
     * Together these hold the background of the first row ever inflated, which updateBackground
     * restores on uncoloured rows. The flag stops later inflations from replacing it, even when
     * that first background was null.
     */
    boolean defaultRowBackgroundSelected = false;
    Drawable defaultRowBackground = null;

    public EventListAdapter2(Context context, ContactEvent[] events, PhotoRequestSink manager, int layoutResource, int nameResourceId, int imageViewResourceId, int eventTypeResourceId, int dayOfWeekResourceId, int ageAndDaysResourceId, int dateResourceId, boolean showPhoto) {
        super(context, layoutResource, events);
        this.imageManager = manager;
        this.layoutResource = layoutResource;
        this.nameResourceId = nameResourceId;
        this.imageViewResourceId = imageViewResourceId;
        this.eventTypeResourceId = eventTypeResourceId;
        this.dayOfWeekResourceId = dayOfWeekResourceId;
        this.dateResourceId = dateResourceId;
        this.ageAndDaysResourceId = ageAndDaysResourceId;

        this.showPhoto = showPhoto;

        this.showMissedBirthdays = new AlternateCalendarDates(context);
    }

    class ViewHolder {
        public TextView nameView;
        public TextView eventTypeView;
        public TextView dayOfWeekView;
        public TextView ageAndDaysView;
        public TextView dateView;
        public ImageView photoView;
        public PhotoRequest photoRequest;
    }

    private View initView2(View convertView) {
        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            rowView = inflater.inflate(layoutResource, null);

            // Only the first inflated row is sampled; the rows inflated after it are assumed to
            // share its layout and default background.
            if (!defaultRowBackgroundSelected) {
                defaultRowBackground = rowView.getBackground();
                defaultRowBackgroundSelected = true;
            }

            ViewHolder holder = new ViewHolder();
            rowView.setTag(holder);

            holder.nameView = (TextView) rowView.findViewById(nameResourceId);
            holder.eventTypeView = (TextView) rowView.findViewById(eventTypeResourceId);
            holder.dayOfWeekView = (TextView) rowView.findViewById(dayOfWeekResourceId);
            holder.ageAndDaysView = (TextView) rowView.findViewById(ageAndDaysResourceId);
            holder.dateView = (TextView) rowView.findViewById(dateResourceId);
            holder.photoView = (ImageView) rowView.findViewById(imageViewResourceId);
            // Visibility is set here for new rows and again in updatePhoto on every bind.
            holder.photoView.setVisibility(showPhoto ? View.VISIBLE : View.GONE);
            holder.photoRequest = new PhotoRequest(holder.photoView);
        }
        return rowView;
    }

    @SuppressLint("NewApi")
    private void updateBackground(View rowView, ContactEvent values){
        // The checks run in a fixed order: the grey check wins, then precision 0 picks a colour by
        // kind, and any other precision restores the default background. For example, a birthday
        // with precision 0 that isBeforeInCalendar rejects gets rgb(0, 153, 204).
        int precision = values.getDatePrecision();
        EventItem.EventKind type = values.getSortName();
        LocalDate birthday = values.getBirthday();
        CalendarType calendar = values.getEventDate();

        if (showMissedBirthdays.isBeforeInCalendar(birthday, calendar)){
           rowView.setBackgroundColor(Color.GRAY);
        }
        else if (precision==0){
            // Any kind other than birthday or anniversary, with precision 0, falls through to
            // rgb(255, 136, 0).
            if (type.equals(EventItem.EventKind.BIRTHDAY)) rowView.setBackgroundColor(Color.rgb(0, 153, 204));
            else if (type.equals(EventItem.EventKind.ANNIVERSARY)) rowView.setBackgroundColor(Color.rgb(102, 153, 0));
            else rowView.setBackgroundColor(Color.rgb(255, 136, 0));
        }
        else {
            // setBackground only exists from Jelly Bean on, so older releases use
            // setBackgroundDrawable; the SuppressLint on the method covers the newer call.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                rowView.setBackgroundDrawable(defaultRowBackground);
            }
            else {
                rowView.setBackground(defaultRowBackground);
            }
        }
    }

    private void updatePhoto(ViewHolder holder, ContactEvent values){
        // Visibility is applied on every bind, not only when the row is inflated.
        if (!showPhoto) {
            holder.photoView.setVisibility(View.GONE);
        }
        else {
            holder.photoView.setVisibility(View.VISIBLE);

            Contact contact = values.getContact();
            Bitmap bitmap = PhotoCache.getInstance().getBitmap(contact);
            if (bitmap != null) {
                // Point the shared request at this contact so a pending load for an earlier
                // contact does not land in this row.
                synchronized (holder.photoRequest) {
                    holder.photoRequest.update(contact.getAndroidContactId(), contact.getPrimaryPhoto(), contact.getLookupKeys());
                }
                holder.photoView.setImageBitmap(bitmap);
            }
            else {
                // The placeholder and the submission happen only when update returns true, both
                // under the request's lock, so a request that update rejects is never resubmitted
                // from here.
                synchronized (holder.photoRequest) {
                    if (holder.photoRequest.update(contact.getAndroidContactId(), contact.getPrimaryPhoto(), contact.getLookupKeys())) {
                        holder.photoView.setImageBitmap(ContactPhotoLoader.getPlaceholderBitmap(getContext()));
                        imageManager.submit(holder.photoRequest);
                    }
                }
            }
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = initView2(convertView);
        ContactEvent values = getItem(position);
        ViewHolder holder = (ViewHolder) rowView.getTag();

        // Unlike ContactListAdapter there are no null checks, so the layout must contain every id
        // passed to the constructor.
        holder.nameView.setText(values.getId());
        holder.dayOfWeekView.setText(values.getDayOfWeek());
        holder.eventTypeView.setText(values.getEventType());
        holder.ageAndDaysView.setText(values.getAgeAndDays());
        holder.dateView.setText(values.getHumanDate());

        // The photo and the background are set independently of each other; both only read the
        // event.
        updatePhoto(holder, values);
        updateBackground(rowView, values);

        return rowView;
    }
}
