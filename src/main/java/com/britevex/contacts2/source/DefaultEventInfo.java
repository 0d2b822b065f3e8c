/*
 * Computes the display strings and the day count for one EventItem: age-and-days text, weekday
 * name, days until the event, a localized type label and a formatted date. Each String-returning
 * method gives an empty string for a null event. getDaysUntilNextEvent gives 366 for a null event
 * or one with no converted date. Day counts start from the event's converted date, and
 * Islamic-calendar events get an extra shift in days from the Hijri adjustment preference.
 */
package com.britevex.contacts2.source;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Event;

import com.britevex.calendar.CalendarType;
import com.britevex.preferences.DateFormatPreference;
import com.britevex.preferences.HijiriCalendarPreference;
import com.britevex.contacts2.data.DateFormatter;
import com.britevex.contacts2.data.EventItem;
import com.britevex.cursor.AndroidVersion;
import com.britevex.date.DateClock;
import com.britevex.date.DateDifference;
import com.britevex.date.FlexibleDate;

import org.joda.time.LocalDate;

public class DefaultEventInfo implements EventInfo {
    Context context;

    public DefaultEventInfo(Context context) {
        this.context = context;
        // The date-format preference is loaded once, here, before any date is formatted.
        DateFormatPreference.loadDateFormat(context);
    }

    /**
     * Gives the age alone, outside the EventInfo interface; an age of -99999 gives an empty
     * string.
     */
    public String getAge(EventItem event) {
        String result;

        if (event ==null) result="";
        else {
            int Age = event.getAge();
            if (Age != -99999) result = Integer.toString(Age);
            else result = "";
        }

        return result;
    }

    @Override
    public String getAgeAndDays(EventItem event, int daysUntil){
        /* Get the age */

        String result ="";

        if (event ==null) result= "";
        else {
            int Age = event.getAge();

            // For example, age 30 with daysUntil 5 gives "30 in 5", while age -99999 gives just
            // "in 5".
            if (Age != -99999) result = Integer.toString(Age) + " ";

            /* Get the days until the next event */
            result += "in " + Integer.toString(daysUntil);
        }

        return result;
    }


    protected Context getContext() {
        return context;
    }

    @Override
    public String getDayOfWeek(EventItem event){
        return event==null ? "" : FlexibleDate.getWeekdayName(event.getConvertedDate(), context.getResources());
    }

    @Override
    public int getDaysUntilNextEvent(EventItem event){

        int daysUntil;

        /* If this event has no date associated with it, default the days until 1 year*/
        daysUntil = 366;

        if (event !=null) {
            LocalDate birthday = event.getConvertedDate();
            if (birthday !=null){

                // For an Islamic-calendar event with a nonzero adjustment, today is shifted by
                // that many days. With an adjustment of 1, a converted date equal to tomorrow
                // counts as 0.
                int hijiriAdjustment = HijiriCalendarPreference.getHijiriAdjustment();

                if (event.getEffectiveCalendarType().equals(CalendarType.ISLAM) && hijiriAdjustment !=0){
                    LocalDate today = DateClock.today().plusDays(hijiriAdjustment);
                    LocalDate nextBirthday = birthday;

                    // The shifted day counts as 0 only when the year, month and day all match; any
                    // other date goes through daysBetween from the shifted today.
                    boolean sameYearMonthAndDay= today.getDayOfMonth()==nextBirthday.getDayOfMonth()
                                    && today.getMonthOfYear()==nextBirthday.getMonthOfYear()
                                    && today.getYear()==nextBirthday.getYear();

                    if (sameYearMonthAndDay) daysUntil = 0;
                    else daysUntil = DateDifference.daysBetween(today, nextBirthday);
                }
                else {
                    // Without the adjustment, isToday decides the 0 case and other dates are
                    // counted from the unshifted DateClock.today().
                    boolean isToday = FlexibleDate.isToday(birthday);
                    if (isToday) daysUntil = 0;
                    else {
                        daysUntil = DateDifference.daysBetween(DateClock.today(), birthday);
                    }
                }
            }
        }

        return daysUntil;
    }

    @Override
    @SuppressLint("NewApi")
    public String getEventType(EventItem event){
        String result;

        if (event==null) result = "";
        else {
            int eventType = event.getKindIndex();
            // The note stands in as the label for custom types.
            result = event.getNote();
            // On Honeycomb and newer, Event.getTypeLabel gives the localized label for the type
            // and returns the passed note for a custom type.
            if (AndroidVersion.isHoneycombOrNewer())
                result = Event.getTypeLabel(context.getResources(), eventType, result).toString();
            else {
                int resource = Event.getTypeResource(eventType);
                // On older releases a custom type keeps the note unchanged, and every other type
                // uses the string resource from Event.getTypeResource.
                if (eventType ==Event.TYPE_CUSTOM) { /* nothing */ }
                else {
                    result = context.getString(resource);
                }
            }
        }

        return result;
    }

    @Override
    public String getHumandReadableDate(EventItem event){
        // Formats from the event's calendar type, raw date and isShowYear flag, not from the
        // converted date used for day counts.
        return event==null ? "" : DateFormatter.formatDate(event.getCalendarType(), event.getDate(), event.isShowYear(), 0, context);
    }
}
