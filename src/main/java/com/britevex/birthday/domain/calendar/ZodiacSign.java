package com.britevex.birthday.domain.calendar;

import org.joda.time.LocalDate;

/**
 * A Western sign covering a range of days. The range is compared by month and day only.
 */
public class ZodiacSign {
    public LocalDate beginsAt;
    public LocalDate endsAt;
    public int resourceId;
    public int bitmapId;
    public String wikipedia;
    protected boolean isCapricorn;

    public ZodiacSign(LocalDate beginsAt, LocalDate endsAt, int resourceId, int bitmapId, String wikipedia) {
        this.beginsAt = beginsAt;
        this.endsAt = endsAt;
        this.resourceId = resourceId;
        this.bitmapId = bitmapId;
        this.wikipedia = wikipedia;
        // A begin date after the end date means the range runs past December 31 into January.
        this.isCapricorn = beginsAt.isAfter(endsAt);
    }

    public boolean isInThisSign(LocalDate birthday) {
        if (birthday==null) return false;
        // Only month and day are compared. Mapping onto the leap year 2000 keeps February 29
        // valid. beginsAt and endsAt must also carry the year 2000, or the comparison is off.
        LocalDate inTestYear = new LocalDate(2000,birthday.getMonthOfYear(),birthday.getDayOfMonth());
        // The first and the last day of the range belong to this sign.
        if ( (inTestYear.isEqual(beginsAt))||(inTestYear.isEqual(endsAt)) ) return true;
        boolean afterBegin = inTestYear.isAfter(beginsAt);
        boolean beforeEnd = inTestYear.isBefore(endsAt);
        if (isCapricorn) {
            return afterBegin || beforeEnd; // the range wraps around the end of the year
        } else {
            return afterBegin && beforeEnd; // the range lies within one year
        }
    }
}
