/*
 * Pairs a Contact with one of its events and caches display text for it. fillDisplayFields asks
 * EventInfo for days until the next occurrence, weekday, readable date, age text and type label,
 * then stores them; until it runs the strings are null and daysUntil is 0. The ContactInfo methods
 * take names from the contact and the date, kind and age from the event, while getDatePrecision
 * returns the cached day count.
 */
package com.britevex.contacts2;

import android.content.Context;

import com.britevex.calendar.CalendarType;
import com.britevex.contacts2.source.EventInfo;
import com.britevex.contacts2.data.comparators.ContactInfo;
import com.britevex.contacts2.data.EventItem;
import com.britevex.cursor.StringUtil;

import org.joda.time.LocalDate;

/**
 * This class is responsible for managing information about an upcoming event of a contact. It is not related
 * to any specific date of birth or wedding - it is only concerned with the most upcoming event.
 * 
 */
public class ContactEvent implements ContactInfo
{
	private Contact contact = null;
	private EventItem event;

	private String humanDate;
	private String dayOfWeek;
	private String ageAndDays;
	private int daysUntil=0;
	private String eventType;
	
	public ContactEvent(Contact contact, EventItem event)
	{
		// contact and event must not be null for the name, date, kind and rank methods, which call
		// into them.
		this.contact = contact;
		this.event = event;
	}
	
	public Contact getContact()
	{
		return contact;
	}

	public void setDaysUntil(int value)
	{
		daysUntil = value;
	}
	
	public void fillDisplayFields(Context context, EventInfo info)
	{
		EventItem upcomingEvent = getEvent();
		
		// Computed first because getAgeAndDays takes the day count as input.
		int daysUntilEvent = info.getDaysUntilNextEvent(upcomingEvent);
		String dayOfWeek = info.getDayOfWeek(upcomingEvent);
		String hDate = info.getHumandReadableDate(upcomingEvent);
		String ageDays = info.getAgeAndDays(upcomingEvent,daysUntilEvent);
		String eventType = info.getEventType(upcomingEvent);
		
		setAgeAndDays(ageDays);
		setDayOfWeek(dayOfWeek);
		setDaysUntil(daysUntilEvent);
		setEventType(eventType);
		setHumanDate(hDate);
	}

	public void setAgeAndDays(String value)
	{
		ageAndDays = value;
	}
	
	public EventItem getEvent()
	{
		return event;
	}

	public void setDayOfWeek(String value)
	{
		dayOfWeek = value;
	}

	public CalendarType getEventDate()
	{
		return event.getEffectiveCalendarType();
	}

	public void setHumanDate(String value)
	{
		humanDate = value;
	}

	@Override
	public LocalDate getBirthday() {
		return event.getConvertedDate();
	}

	public void setEventType(String value)
	{
		eventType = value;
	}

	@Override
	public int getDatePrecision() {
		// Returns the cached days until the event, 0 until fillDisplayFields or setDaysUntil runs.
		return daysUntil;
	}

	@Override
	public EventItem.EventKind getSortName() {
		return event.getKind();
	}

	@Override
	public String getId() {
		// The contact's sort name; when null it falls back to given and family name joined by a
		// space with nulls made empty, so given "Ann" and no family name give "Ann ".
		String id = contact.getId();
		return id == null ? StringUtil.nullToEmpty(contact.getGivenName()) + " " + StringUtil.nullToEmpty(contact.getFamilyName()) : id;
	}

	@Override
	public String getFamilyName()
	{
		return contact.getFamilyName();
	}

	public String getAgeAndDays()
	{
		return ageAndDays;
	}

	@Override
	public String getGivenName()
	{
		return contact.getGivenName();
	}

	public String getDayOfWeek()
	{
		return dayOfWeek;
	}

	public String getHumanDate()
	{
		return humanDate;
	}

	public String getEventType()
	{
		return eventType;
	}

	@Override
	public String toString()
	{
		return contact+"; "+event;
	}

    @Override
    public int getRank()
    {
        return event.getAge();
    }
}
