/*
 * Converts a Gregorian year, month and day into a Hebrew year, month index and day of month held
 * in fields. The constructor turns the date into a Julian day number. computeFromDay subtracts a
 * fixed offset, and computeYearParts and loadCycleParts step through 19-year cycles and single
 * years in parts (1080 per hour) to reach a year start. dayIndexOf moves that start by the
 * postponement rules, and months are counted forward from it or back from the next start.
 * cycleCount, yearInCycle, dayHigh and dayLow are overwritten at each step, so the calls must keep
 * this order.
 */
package com.britevex.calendar;

/**
 * Converts Gregorian dates into Hebrew calendar dates.
 */
public class HebrewCalendar {
    protected int jdOffset = 32045;
    protected int monthCoefficient = 153;
    protected int yearLengthQuad = 1461;
    protected int cycleDays = 146097;

    protected int partsPerHour = 1080;
    protected int partsPerDay = partsPerHour * 24;
    protected int monthPartsLength = partsPerDay * 29 + 13753;
    /**
     * 235 is the sum of monthsPerYear (19 × 12 plus 7 thirteen-month slots); 235 × 765433 parts
     * per month = 179876755 fits an int, but multiplied by cycleCount it does not, hence the split
     * arithmetic in loadCycleParts.
     */
    protected int cyclePartsLength = 235 * monthPartsLength;
    /**
     * Used as a day count: computeFromDay subtracts it from the Julian day number.
     */
    protected int epochParts = 347997;
    protected int epochOffsetParts = 31524;

    /**
     * Thresholds in parts for dayIndexOf: A = 19440, B = 9924, C = 16789.
     */
    protected int adarCutoffA = 18 * partsPerHour;
    protected int adarCutoffB = 9 * partsPerHour + 204;
    protected int adarCutoffC = 15 * partsPerHour + 589;


    /**
     * dayIndexOf reads days % 7 against these, so remainder 0 is Sunday and 6 is Saturday.
     */
    int sundayIndex = 0;
    int mondayIndex = sundayIndex + 1;
    int tuesdayIndex = mondayIndex + 1;
    int wednesdayIndex = tuesdayIndex + 1;
    int thursdayIndex = wednesdayIndex + 1;
    int fridayIndex = thursdayIndex + 1;
    int saturdayIndex = fridayIndex + 1;

    /**
     * These stay 0 with the no-argument constructor, as does year, so formatDate then returns an
     * empty string.
     */
    int monthIndex = 0;
    int dayOfMonth = 0;

    int year = 0;
    int cycleCount = 0;         // cycles of 19 years (called machzorim)
    int yearInCycle = 0;        // 0-18
    int dayHigh = 0;            // days since the epoch
    int dayLow = 0;             // remaining parts of the current day

    String dayNames[] = {"Sun", "Mon", "Tues", "Wednes", "Thurs", "Fri", "Satur"};

    String gregorianMonthNames[] = {
            "January", "February", "March", "April", "May", "June", "July", "August",
            "September", "October", "November", "December"
    };
    String hebrewMonthNames[] = {
            "Tishri", "Heshvan", "Kislev", "Tevet", "Shevat", "AdarI", "AdarII", "Nisan", "Iyyar", "Sivan",
            "Tammuz", "Av", "Elul"
    };

    /**
     * The 13-month slots 2, 5, 7, 10, 13, 16 and 18 are exactly those flagged isAdarA in
     * dayIndexOf.
     */
    int monthsPerYear[] = {12, 12, 13, 12, 12, 13, 12, 13, 12, 12, 13, 12, 12, 13, 12, 12, 13, 12, 13};
    int monthLengths[] = {30, 30, 29};

    public HebrewCalendar() {

    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public HebrewCalendar(int year, int month, int day) {
        int julianDay = julianDayOf(year, month, day);

        computeFromDay(julianDay);
    }

    protected void computeFromDay(int absoluteDay) {
        int day = absoluteDay - epochParts;

        // Leaves dayHigh at the first year start in the cycle above day − 74, else at slot 18; in
        // the first case a day on or after the postponed start is at most 73 days in, which is why
        // the forward branch stops at month 3.
        computeYearParts(day);

        int currentYearStartDay = dayIndexOf(yearInCycle, dayHigh, dayLow);
        int previousYearStartDay;
        int nextYearStartDay;
        int currentYearLength;
        int nextMonthStartDay;

        if (day >= currentYearStartDay) {
            year = cycleCount * 19 + yearInCycle + 1;

            previousYearStartDay = currentYearStartDay;

            // Month 1 has 30 days, so offset 30 from the start gives month 2 day 1.
            if (day < currentYearStartDay + 59) {
                if (day < currentYearStartDay + 30) {
                    monthIndex = 1;
                    dayOfMonth = 1 + (day - previousYearStartDay);
                } else {
                    monthIndex = 2;
                    dayOfMonth = day - previousYearStartDay - 29;
                }
            } else {        // dayIndex >= currentYearStartDay + 59
                // Advances dayHigh and dayLow to next year's start to measure this year's length;
                // from here on the fields describe the next year.
                dayLow += (monthsPerYear[yearInCycle] * monthPartsLength);
                dayHigh += Math.floor(dayLow / partsPerDay);
                dayLow = dayLow % partsPerDay;
                nextYearStartDay = dayIndexOf((yearInCycle + 1) % 19, dayHigh, dayLow);
                currentYearLength = nextYearStartDay - previousYearStartDay;
                dayOfMonth = day - previousYearStartDay - 29;

                // Years of 355 or 385 days give month 2 thirty days; other lengths give it 29.
                if ((currentYearLength == 355) || (currentYearLength == 385)) {
                    if (dayOfMonth <= 30) {
                        monthIndex = 2;
                    } else {
                        monthIndex = 3;
                        dayOfMonth = dayOfMonth - 30;
                    }
                } else {
                    if (dayOfMonth <= 29) {
                        monthIndex = 2;
                    } else {
                        monthIndex = 3;
                        dayOfMonth = dayOfMonth - 29;
                    }
                }
            }
        } else {
            // day precedes the found start, so it belongs to the previous year and months are
            // counted backwards from that start.
            year = cycleCount * 19 + yearInCycle;

            nextYearStartDay = currentYearStartDay;

            // Months 13 down to 8 take 29, 30, 29, 30, 29 and 30 days, 177 in all, back from the
            // next start: day = start − 1 gives month 13 day 29, and day = start − 177 gives month
            // 8 day 1.
            if (day >= currentYearStartDay - 177) {
                if (day > currentYearStartDay - 30) {
                    monthIndex = 13;
                    dayOfMonth = day - nextYearStartDay + 30;
                } else {
                    if (day > currentYearStartDay - 60) {
                        monthIndex = 12;
                        dayOfMonth = day - nextYearStartDay + 60;
                    } else {
                        if (day > currentYearStartDay - 89) {
                            monthIndex = 11;
                            dayOfMonth = day - nextYearStartDay + 89;
                        } else {
                            if (day > currentYearStartDay - 119) {
                                monthIndex = 10;
                                dayOfMonth = day - nextYearStartDay + 119;
                            } else {
                                if (day > currentYearStartDay - 148) {
                                    monthIndex = 9;
                                    dayOfMonth = day - nextYearStartDay + 148;
                                } else {
                                    monthIndex = 8;
                                    dayOfMonth = day - nextYearStartDay + 178;
                                }
                            }
                        }
                    }
                }
            } else {
                // (year − 1) % 19 is this year's slot. Counting resumes 207 = 177 + 30 days before
                // the next start: 13-month years begin at index 7 and fall back through two 30-day
                // months, 12-month years begin at index 6 and fall back through one.
                if (monthsPerYear[(year - 1) % 19] == 13) {
                    monthIndex = 7;
                    dayOfMonth = day - nextYearStartDay + 207;
                    if (dayOfMonth > 0) {
                    } else {
                        monthIndex--;
                        dayOfMonth += 30;
                        if (dayOfMonth > 0) {
                        } else {
                            monthIndex--;
                            dayOfMonth += 30;
                        }
                    }
                } else {
                    monthIndex = 6;
                    dayOfMonth = day - nextYearStartDay + 207;
                    if (dayOfMonth > 0) {
                    } else {
                        monthIndex--;
                        dayOfMonth += 30;
                    }
                }

                // Then one 29-day month; a day before even that lies in month 2 or 3, which
                // depends on this year's length, so the year start is recomputed from a point 365
                // days before dayHigh.
                if (dayOfMonth > 0) {
                } else {
                    monthIndex--;
                    dayOfMonth += 29;
                    if (dayOfMonth > 0) {
                    } else {
                        computeYearParts(dayHigh - 365);
                        previousYearStartDay = dayIndexOf(yearInCycle, dayHigh, dayLow);
                        currentYearLength = nextYearStartDay - previousYearStartDay;
                        nextMonthStartDay = day - previousYearStartDay - 29;

                        if ((currentYearLength == 355) || (currentYearLength == 385)) {
                            if (nextMonthStartDay <= 30) {
                                monthIndex = 2;
                                dayOfMonth = nextMonthStartDay;
                            } else {
                                monthIndex = 3;
                                dayOfMonth = nextMonthStartDay - 30;
                            }
                        } else {
                            if (nextMonthStartDay <= 29) {
                                monthIndex = 2;
                                dayOfMonth = nextMonthStartDay;
                            } else {
                                monthIndex = 3;
                                dayOfMonth = nextMonthStartDay - 29;
                            }
                        }
                    }
                }
            }
        }
    }

    protected int dayIndexOf(int yearInCycle, int dayHighParts, int dayLowParts) {
        int days = dayHighParts;
        int day = days % 7;
        int dayOfWeek;

        // Postponement rules for the start of the year
        boolean isAdarA = (yearInCycle == 2 || yearInCycle == 5 || yearInCycle == 7
                || yearInCycle == 10 || yearInCycle == 13 || yearInCycle == 16
                || yearInCycle == 18);
        // isAdarB marks each slot right after a 13-month slot, with 0 following 18.
        boolean isAdarB = (yearInCycle == 3 || yearInCycle == 6 || yearInCycle == 8
                || yearInCycle == 11 || yearInCycle == 14 || yearInCycle == 17
                || yearInCycle == 0);

        // Postpones one day when parts reach A, or reach B on a Tuesday in a non-isAdarA year, or
        // reach C on a Monday in an isAdarB year.
        if (
                (dayLowParts >= adarCutoffA) ||
                        (!isAdarA && day == tuesdayIndex && dayLowParts >= adarCutoffB) ||
                        (isAdarB && day == mondayIndex && dayLowParts >= adarCutoffC)
                ) {
            days++;
            dayOfWeek = day + 1;
            if (dayOfWeek == 7) {
                dayOfWeek = 0;
            }
        } else {
            dayOfWeek = day;
        }

        // A start on Wednesday, Friday or Sunday moves one more day: Tuesday with 10000 parts in a
        // non-isAdarA year passes B = 9924, becomes Wednesday, then Thursday.
        if ((dayOfWeek == wednesdayIndex) || (dayOfWeek == fridayIndex) || (dayOfWeek == sundayIndex)) {

            return (days + 1);
        } else {
            return (days);
        }
    }

    protected void computeYearParts(int dayIndex) {
        // 6940 is near cyclePartsLength / partsPerDay ≈ 6939.7, so this is an estimate that the
        // loop below corrects one cycle at a time.
        cycleCount = (int) (Math.floor((dayIndex + 310) / 6940));

        loadCycleParts();

        while (dayHigh < dayIndex - 6940 + 310) {
            cycleCount++;
            dayLow += cyclePartsLength;
            dayHigh += Math.floor(dayLow / partsPerDay);
            dayLow = dayLow % partsPerDay;
        }

        for (yearInCycle = 0; yearInCycle < 18; yearInCycle++) {
            if (dayHigh > dayIndex - 74) {
                break;
            } else {
                dayLow += (monthsPerYear[yearInCycle] * monthPartsLength);
                dayHigh += Math.floor(dayLow / partsPerDay);
                dayLow = dayLow % partsPerDay;
            }
        }
    }

    public int getMonthIndex() {
        return monthIndex;
    }

    public int getYear() {
        return year;
    }

    public String formatDate() {
        String result = "";

        if ((dayOfMonth != 0) && (monthIndex != 0) && (year != 0)) {
            // monthIndex is 1-based: index 1 prints as Tishri.
            result = dayOfMonth + " " + hebrewMonthNames[monthIndex-1] + " " + year;
        }

        return result;
    }

    /**
     * The low half's bits above 16 carry into the high half; dividing the high half by partsPerDay
     * first keeps offsetDayLow below partsPerDay × 65536, so days fits in 16 bits and the final OR
     * acts as an addition, leaving whole days in dayHigh and leftover parts in dayLow.
     */
    protected void loadCycleParts() {
        // Splits the 32 bit arithmetic into 16 bit halves to get days and remaining parts of the cycle start
        int shiftedDayLow = (cyclePartsLength & 65535) * cycleCount + (epochOffsetParts);
        int shiftedDayHigh = ((cyclePartsLength >> 16) & 65535) * cycleCount + (shiftedDayLow >> 16);
        int offsetDayHigh = (int) Math.floor(shiftedDayHigh / partsPerDay);
        int offsetDayLow = (shiftedDayLow & 65535) | ((shiftedDayHigh - partsPerDay * offsetDayHigh) << 16);
        int days = (int) Math.floor(offsetDayLow / partsPerDay);
        int parts = offsetDayLow - partsPerDay * days;
        dayHigh = days | (offsetDayHigh << 16);
        dayLow = parts;
    }

    @Override
    public String toString() {
        return formatDate();
    }

    protected int julianDayOf(int year, int month, int day) {
        // Julian day number of a Gregorian date

        int adjustedYear;
        int adjustedMonth;
        int cycleCounter;
        int j;

        // Negative years skip year zero: year −1 gets adjusted year 4800, the same as year 0.
        if (year < 0) {
            adjustedYear = year + 4801;
        } else {
            adjustedYear = year + 4800;
        }


        // January and February count as months 10 and 11 of the previous year, so a leap day ends
        // the shifted year and March is 0.
        if (month > 2) {
            adjustedMonth = month - 3;
        } else {
            adjustedMonth = month + 9;
            adjustedYear--;
        }

        cycleCounter = (int) Math.floor(Math.floor(adjustedYear / 100) * cycleDays / 4);
        cycleCounter = (int) (cycleCounter + Math.floor(adjustedYear % 100 * yearLengthQuad / 4));
        // (adjustedMonth × 153 + 2) / 5 counts days before the month in the shifted year: March 0,
        // April 31, May 61.
        j = (int) (cycleCounter + Math.floor((adjustedMonth * monthCoefficient + 2) / 5));
        j = j + (day - jdOffset);

        return j;
    }
}
