/*
 * Binds contact events to the birthdays event row by handing its layout, its view ids and the
 * zodiac flag to EventListAdapter2; it adds no logic of its own.
 */
package com.britevex.birthday.adapter.birthdays;

import com.britevex.R;

import android.content.Context;

import com.britevex.contacts2.ContactEvent;
import com.britevex.contacts2.adapter.EventListAdapter2;
import com.britevex.contacts2.cache.PhotoRequestSink;

public class EventListAdapter extends EventListAdapter2 {
public EventListAdapter (Context context, final ContactEvent[] data, PhotoRequestSink manager, boolean zodiac) {
super(context,data,manager, R.layout.item_event_entry_birthdays, R.id.heading,R.id.photo,R.id.Type,R.id.DayOfWeek,R.id.AgeAndDays,R.id.DateOfBirth, zodiac);
}
}
