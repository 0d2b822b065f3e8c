/*
 * Models one alarm: a trigger time in epoch milliseconds, a Calendar kept at that time, the hour
 * and minute cached from it, an on/off state, sound, vibrate and blink flags, a source type and an
 * optional contact. The two factory methods schedule the next full hour, either active with a
 * contact or inactive without one. setTime and setTimeOfDay update time, calendar, hour and minute
 * together, because formatAge and toString read the cached hour and minute. The static helpers and
 * getTiming measure against the current clock truncated to the minute.
 */
package com.britevex.contacts2.alarm;

import android.content.Context;

import com.britevex.contacts2.ContactIntent;
import com.britevex.date.DateClock;
import com.britevex.util.DisplayUtils;
import com.britevex.util.StringUtils;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.MutableDateTime;

public class Alarm {

    /**
     * Calendar set to the alarm time; formatAge compares its day of year with today's, and
     * toString prints it.
     */
    protected Calendar calendar;
    protected long id;
    protected long time;
    protected boolean sound;
    protected AlarmType source;
    protected boolean vibrate;
    protected ContactIntent contact;
    protected boolean blinking;
    /**
     * Hour of day (0 to 23) and minute, cached from calendar whenever time is set.
     */
    protected int hour;
    protected int minute;
    protected boolean active;

    public enum AlarmTiming { PAST, NOW, FUTURE }

    /**
     * Rounds the clock down to the full hour and adds 60 minutes, so 14:37:12 gives 15:00:00.000;
     * the alarm starts inactive, silent, vibrating, not blinking and with no contact.
     */
    public static Alarm createAdditional() {
        Calendar calendar = DateClock.getCalendar();
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);
        // Adding minutes lets Calendar roll over the day, so 23:15 becomes 00:00 of the next day.
        calendar.add(Calendar.MINUTE,60);

        long time = calendar.getTimeInMillis();
        return new Alarm(false,time,false,AlarmType.ADDITIONAL,true,false,null);
    }

    /**
     * Same next full hour as createAdditional, but the alarm starts active and holds the given
     * contact.
     */
    public static Alarm createForContact(ContactIntent contact) {
        Calendar calendar = DateClock.getCalendar();
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);
        calendar.add(Calendar.MINUTE,60);

        long time = calendar.getTimeInMillis();
        return new Alarm(true,time,false,AlarmType.CONTACT,true,false,contact);
    }

    /**
     * Counts whole hours from the current minute to time with Joda-Time, truncating, so 14:05 to
     * 16:50 gives 2; a past time gives zero or a negative count.
     */
    public static int hoursUntil(long time) {
        MutableDateTime currentTime = new MutableDateTime(DateClock.getCalendar().getTimeInMillis());
        currentTime.setSecondOfMinute(0);
        currentTime.setMillisOfSecond(0);

        DateTime alarmTime = new DateTime(time);
        return Hours.hoursBetween(currentTime,alarmTime).getHours();
    }

    /**
     * Moves time back by hoursUntil's whole hours, then counts minutes from the current minute:
     * 14:05 to 16:50 becomes 14:05 to 14:50, which gives 45.
     */
    public static int minutesUntil(long time) {
        MutableDateTime currentTime = new MutableDateTime(DateClock.getCalendar().getTimeInMillis());
        currentTime.setSecondOfMinute(0);
        currentTime.setMillisOfSecond(0);

        // minutes left over after the whole hours
        DateTime alarmTime = new DateTime(time);
        alarmTime = alarmTime.minusHours(hoursUntil(time));
        return Minutes.minutesBetween(currentTime,alarmTime).getMinutes();
    }

    public Alarm(boolean active, long time, boolean sound, AlarmType source, boolean vibrate, boolean blinking, ContactIntent contact) {
        this.calendar = DateClock.getCalendar();
        this.id = -1;

        this.sound = true;
        this.source = AlarmType.CONTACT;
        this.vibrate = true;
        this.blinking = false;
        this.hour = 0;
        this.minute = 0;

        this.active = active;
        this.time = time;
        this.sound = sound;
        this.source = source;
        this.vibrate = vibrate;
        this.contact = contact;
        this.blinking = blinking;

        // Hour and minute are derived from time rather than passed in, so the cached fields match
        // time from the start.
        this.calendar.setTimeInMillis(this.time);
        this.hour = calendar.get(Calendar.HOUR_OF_DAY);
        this.minute = calendar.get(Calendar.MINUTE);
    }

    /**
     * Chooses the same-day pattern when the alarm's day of year equals today's, otherwise the
     * multi-day one, and replaces its age placeholder with the cached hour and minute formatted by
     * DisplayUtils.
     */
    public String formatAge(Context context, int sameDayPattern, int multiDayPattern) {
        boolean isToday = DateClock.getCalendar().get(Calendar.DAY_OF_YEAR) == this.calendar.get(Calendar.DAY_OF_YEAR);
        String datePattern = context.getResources().getString(sameDayPattern);
        if (!isToday) datePattern = context.getResources().getString(multiDayPattern);
        String result = StringUtils.replacePlaceholder("age",DisplayUtils.formatTime(hour, minute, context),datePattern);
        return result;
    }

    public void setTime(long time) {
        this.time = time;
        this.calendar.setTimeInMillis(time);
        this.hour = calendar.get(Calendar.HOUR_OF_DAY);
        this.minute = calendar.get(Calendar.MINUTE);
    }

    /**
     * Keeps the day's seconds and milliseconds, so a day of 00:00:30 with 7 and 15 gives 07:15:30;
     * pass a value truncated to the minute if getTiming should be able to return NOW.
     */
    public void setTimeOfDay(long day, int hour, int minute) {
        calendar.setTimeInMillis(day);
        calendar.set(Calendar.HOUR_OF_DAY,hour);
        calendar.set(Calendar.MINUTE,minute);

        this.time = calendar.getTimeInMillis();
        this.hour = hour;
        this.minute = minute;
    }

    public void setBlinking(boolean blinking) {
        this.blinking = blinking;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void setSound(boolean soundEnabled) {
        this.sound = soundEnabled;
    }

    public boolean isBlinking() {
        return blinking;
    }

    public long getTime() {
        return time;
    }

    public void setVibrate(boolean vibrateEnabled) {
        this.vibrate = vibrateEnabled;
    }

    public ContactIntent getContact() {
        return contact;
    }

    public int getHour() {
        return hour;
    }

    public long getId() {
        return id;
    }

    /**
     * Truncates now to the minute and compares exactly: equal gives NOW, later gives FUTURE,
     * earlier gives PAST, so a time with nonzero seconds is never NOW; the factory methods produce
     * whole minutes.
     */
    public AlarmTiming getTiming() {
        Calendar calendar = DateClock.getCalendar();
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);
        long now = calendar.getTimeInMillis();

        if (this.time==now) return AlarmTiming.NOW;
        if (this.time>now) return AlarmTiming.FUTURE;
        return AlarmTiming.PAST;
    }

    public boolean isSound() {
        return sound;
    }

    public int getMinute() {
        return minute;
    }

    public AlarmType getSource() {
        return source;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    /**
     * Debug text: the id, then either the contact's lookup keys and local id or "additional alarm"
     * when contact is null, then the raw calendar, hour:minute without zero padding such as 7:5,
     * and the flags.
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();

        result.append("Id: ");
        result.append(id);

        if (contact==null) {
            result.append("; additional alarm");
        } else {
            result.append("; Lookup keys: ");
            result.append(contact.getLookupKeySet());
            result.append("; Local Contact Id: ");
            result.append(contact.getLocalContactId());
        }

        result.append("; Alarm: ");
        result.append(calendar);
        result.append("; ");
        result.append(hour);
        result.append(":");
        result.append(minute);
        result.append("; Active: ");
        result.append(active);
        result.append("; Vibrate: ");
        result.append(vibrate);
        result.append("; Sound: ");
        result.append(sound);
        result.append("; Blinking: ");
        result.append(blinking);

        return result.toString();
    }
}
