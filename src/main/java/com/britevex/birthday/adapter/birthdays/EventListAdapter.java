package com.britevex.birthday.adapter.birthdays;

import android.content.Context;

import com.britevex.resources.ResourceIds;
import com.britevex.contacts2.ContactEvent;
import com.britevex.contacts2.adapter.EventListAdapter2;
import com.britevex.contacts2.cache.PhotoRequestSink;

/**
 * Binds the birthday event row layout and its view ids to the shared event list adapter.
 */
public class EventListAdapter extends EventListAdapter2 {
public EventListAdapter (Context context, final ContactEvent[] data, PhotoRequestSink manager, boolean zodiac) {
// The view ids must exist in item_event_entry_birthdays, in the order the base constructor
// expects.
super(context,data,manager, ResourceIds.LayoutIds.item_event_entry_birthdays, ResourceIds.ViewIds.heading,ResourceIds.ViewIds.photo,ResourceIds.ViewIds.Type,ResourceIds.ViewIds.DayOfWeek,ResourceIds.ViewIds.AgeAndDays,ResourceIds.ViewIds.DateOfBirth, zodiac);
}
}
