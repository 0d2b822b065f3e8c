/*
 * Stores the count of past days for which missed birthdays are shown, 0 by default. An instance
 * reads that count once at construction and derives a comparison date from it, so it reflects the
 * setting as it was then.
 */
package com.britevex.birthday.preferences.notifications;

import android.content.Context;

import com.britevex.birthday.preferences.Preferences;
import com.britevex.date.DateClock;

import org.joda.time.LocalDate;

public class MissedBirthdaysPreference {
    public final static int DEFAULT = 0;
    static final String KEY = "com.britevex.contacts.MissedBirthdaysPreference";

    /**
     * Zero until the constructor loads the saved count.
     */
    int days = 0;

    LocalDate dateToCompareAgainst;

    public static void clear(Context context) {
        Preferences.remove(context,KEY);
    }

    public static boolean exists(Context context){
        return Preferences.contains(context,KEY);
    }

    public static int load(Context context){
        return Preferences.getInt(context,KEY,DEFAULT);
    }

    public static void save(Context context, int value) {
        Preferences.putInt(context,KEY,value);
    }

    public MissedBirthdaysPreference(Context context) {
        days = load(context);

        dateToCompareAgainst = DateClock.today();
        // Steps back days+1 days, then forward one year: with days set to 3, the date is four days
        // before today, moved one year ahead.
        dateToCompareAgainst = dateToCompareAgainst.minusDays(days+1).plusYears(1);
    }

    /**
     * True only for a positive count, so the default 0 and any negative stored value disable the
     * feature.
     */
    public boolean showMissedBirthdays(){
        return days > 0;
    }
}
