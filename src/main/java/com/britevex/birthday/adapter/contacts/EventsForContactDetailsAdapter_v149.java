/*
 * Renders one contact-details row per ContactEvent, showing its event type, weekday,
 * human-readable date and age text.
 */
package com.britevex.birthday.adapter.contacts;

import com.britevex.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britevex.contacts2.ContactEvent;
import com.britevex.widgets.SafeArrayAdapter;

public class EventsForContactDetailsAdapter_v149 extends SafeArrayAdapter<ContactEvent> {
public EventsForContactDetailsAdapter_v149 (Context context, final ContactEvent[] data) {
super(context, R.layout.item_contact_entry, data);
}

@SuppressLint("ViewHolder")
@Override public View getView(int position, View convertView, ViewGroup parent) {
// A new row is inflated on every call and convertView is never reused, which is why the ViewHolder
// lint warning is suppressed.
LayoutInflater inflater=(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

ContactEvent item = getItem(position);

View rowView = inflater.inflate(R.layout.item_event_entry_contact_details, parent, false);
TextView txtView = (TextView) rowView.findViewById(R.id.EventType);
txtView.setText(item.getEventType());

TextView txtWeekday = (TextView) rowView.findViewById(R.id.Weekday);
// Only the weekday view is null-checked, so a layout without it still binds; the other three views
// must exist.
if (txtWeekday!=null) txtWeekday.setText(item.getDayOfWeek());

txtView = (TextView) rowView.findViewById(R.id.Birthday);
txtView.setText(item.getHumanDate());

txtView = (TextView) rowView.findViewById(R.id.Age);
txtView.setText(item.getAgeAndDays());

return rowView;
}
}
