package com.britevex.birthday.domain.calendar;

import android.content.Context;

import com.britevex.birthday.domain.utils.Convert;
import com.britevex.c.ResourceIds;
import com.britevex.date.DateTimeHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.joda.time.LocalDate;

/**
 * Loads once per process from two raw resources and keeps the result; the Context passed to later
 * getInstance calls is ignored.
 */
public class ChineseCalendar {
    protected static ChineseCalendar instance = null;

    String linkToWikipedia = "http://en.wikipedia.org/wiki/Chinese_zodiac";

    // The Chinese new year, keyed by the Gregorian year it falls in
    HashMap<Integer,ChineseYear> newYears = new HashMap<Integer,ChineseYear>(1000);

    protected ChineseCalendar() {
    }

    /**
     * Each entry is "date;index", where the index selects a sign and a bitmap and must lie in
     * 0..59, or the array lookup throws. The map key is the Gregorian year of the parsed new-year
     * date, so a later line for the same year replaces an earlier one.
     */
    private void add(String entry) {
        String[] splittedString = entry.split(";");

        String dateAsString = splittedString[0];
        int    index        = Integer.parseInt(splittedString[1]);

        LocalDate newYear = DateTimeHelper.toLocalDate(Convert.fromMonthYear(dateAsString));
        int resourceId = zodiacSigns[index];
        int bitmapId = zodiacBitmaps[index];
        newYears.put(newYear.getYear(),new ChineseYear(newYear,resourceId,bitmapId));
    }

    /**
     * The first call reads the data. Every later call returns the same object, whatever Context it
     * is given.
     */
    public static ChineseCalendar getInstance(Context context) {
        if (instance!=null) return instance;

        // The instance is assigned before its data is read, so a call made while loading is still
        // running gets a partly filled calendar.
        instance = new ChineseCalendar();

        InputStream inputStream = context.getResources().openRawResource(ResourceIds.RawIds.chinese_new_year);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        try {
            String line;
            // Reading stops at the first null line, which marks the end of the resource. An
            // IOException ends the loop early and keeps the years added so far.
            do {
                line = bufferedReader.readLine();
                if (line==null) break;
                instance.add(line);
            } while (true);

        } catch (IOException e) {

        }

        // Only the first line of this resource is used, and it replaces the default link. If the
        // resource is empty, readLine returns null and the link becomes null.
        InputStream inputStream2 = context.getResources().openRawResource(ResourceIds.RawIds.chinese_zodiac_signs);
        BufferedReader bufferedReader2 = new BufferedReader(new InputStreamReader(inputStream2));
            try {
                String line;
                line = bufferedReader2.readLine();
                instance.setLinkToWikipedia(line);
            } catch (IOException e) {
            }


        return instance;
    }


    private void setLinkToWikipedia(String link) {
        linkToWikipedia=link;
    }

    public String getLinkToWikipedia() {
        return linkToWikipedia;
    }

    /**
     * String resources of the 60 Chinese zodiac signs, indexed by the sign number in the raw data.
     */
    int[] zodiacSigns =
        {ResourceIds.string.chinese_zodiac_sign_00,
         ResourceIds.string.chinese_zodiac_sign_01,
         ResourceIds.string.chinese_zodiac_sign_02,
         ResourceIds.string.chinese_zodiac_sign_03,
         ResourceIds.string.chinese_zodiac_sign_04,
         ResourceIds.string.chinese_zodiac_sign_05,
         ResourceIds.string.chinese_zodiac_sign_06,
         ResourceIds.string.chinese_zodiac_sign_07,
         ResourceIds.string.chinese_zodiac_sign_08,
         ResourceIds.string.chinese_zodiac_sign_09,
         ResourceIds.string.chinese_zodiac_sign_10,
         ResourceIds.string.chinese_zodiac_sign_11,
         ResourceIds.string.chinese_zodiac_sign_12,
         ResourceIds.string.chinese_zodiac_sign_13,
         ResourceIds.string.chinese_zodiac_sign_14,
         ResourceIds.string.chinese_zodiac_sign_15,
         ResourceIds.string.chinese_zodiac_sign_16,
         ResourceIds.string.chinese_zodiac_sign_17,
         ResourceIds.string.chinese_zodiac_sign_18,
         ResourceIds.string.chinese_zodiac_sign_19,
         ResourceIds.string.chinese_zodiac_sign_20,
         ResourceIds.string.chinese_zodiac_sign_21,
         ResourceIds.string.chinese_zodiac_sign_22,
         ResourceIds.string.chinese_zodiac_sign_23,
         ResourceIds.string.chinese_zodiac_sign_24,
         ResourceIds.string.chinese_zodiac_sign_25,
         ResourceIds.string.chinese_zodiac_sign_26,
         ResourceIds.string.chinese_zodiac_sign_27,
         ResourceIds.string.chinese_zodiac_sign_28,
         ResourceIds.string.chinese_zodiac_sign_29,
         ResourceIds.string.chinese_zodiac_sign_30,
         ResourceIds.string.chinese_zodiac_sign_31,
         ResourceIds.string.chinese_zodiac_sign_32,
         ResourceIds.string.chinese_zodiac_sign_33,
         ResourceIds.string.chinese_zodiac_sign_34,
         ResourceIds.string.chinese_zodiac_sign_35,
         ResourceIds.string.chinese_zodiac_sign_36,
         ResourceIds.string.chinese_zodiac_sign_37,
         ResourceIds.string.chinese_zodiac_sign_38,
         ResourceIds.string.chinese_zodiac_sign_39,
         ResourceIds.string.chinese_zodiac_sign_40,
         ResourceIds.string.chinese_zodiac_sign_41,
         ResourceIds.string.chinese_zodiac_sign_42,
         ResourceIds.string.chinese_zodiac_sign_43,
         ResourceIds.string.chinese_zodiac_sign_44,
         ResourceIds.string.chinese_zodiac_sign_45,
         ResourceIds.string.chinese_zodiac_sign_46,
         ResourceIds.string.chinese_zodiac_sign_47,
         ResourceIds.string.chinese_zodiac_sign_48,
         ResourceIds.string.chinese_zodiac_sign_49,
         ResourceIds.string.chinese_zodiac_sign_50,
         ResourceIds.string.chinese_zodiac_sign_51,
         ResourceIds.string.chinese_zodiac_sign_52,
         ResourceIds.string.chinese_zodiac_sign_53,
         ResourceIds.string.chinese_zodiac_sign_54,
         ResourceIds.string.chinese_zodiac_sign_55,
         ResourceIds.string.chinese_zodiac_sign_56,
         ResourceIds.string.chinese_zodiac_sign_57,
         ResourceIds.string.chinese_zodiac_sign_58,
         ResourceIds.string.chinese_zodiac_sign_59
    };

    // The twelve animals repeat five times, matching the 60 signs above
    int[] zodiacBitmaps =
            {ResourceIds.drawable.chinese_zodiac_mouse,
             ResourceIds.drawable.chinese_zodiac_cow,
             ResourceIds.drawable.chinese_zodiac_tiger,
             ResourceIds.drawable.chinese_zodiac_rabbit,
             ResourceIds.drawable.chinese_zodiac_dragon,
             ResourceIds.drawable.chinese_zodiac_snake,
             ResourceIds.drawable.chinese_zodiac_horse,
             ResourceIds.drawable.chinese_zodiac_goat,
             ResourceIds.drawable.chinese_zodiac_monkey,
             ResourceIds.drawable.chinese_zodiac_rooster,
             ResourceIds.drawable.chinese_zodiac_dog,
             ResourceIds.drawable.chinese_zodiac_pig,

             ResourceIds.drawable.chinese_zodiac_mouse,
             ResourceIds.drawable.chinese_zodiac_cow,
             ResourceIds.drawable.chinese_zodiac_tiger,
             ResourceIds.drawable.chinese_zodiac_rabbit,
             ResourceIds.drawable.chinese_zodiac_dragon,
             ResourceIds.drawable.chinese_zodiac_snake,
             ResourceIds.drawable.chinese_zodiac_horse,
             ResourceIds.drawable.chinese_zodiac_goat,
             ResourceIds.drawable.chinese_zodiac_monkey,
             ResourceIds.drawable.chinese_zodiac_rooster,
             ResourceIds.drawable.chinese_zodiac_dog,
             ResourceIds.drawable.chinese_zodiac_pig,

             ResourceIds.drawable.chinese_zodiac_mouse,
             ResourceIds.drawable.chinese_zodiac_cow,
             ResourceIds.drawable.chinese_zodiac_tiger,
             ResourceIds.drawable.chinese_zodiac_rabbit,
             ResourceIds.drawable.chinese_zodiac_dragon,
             ResourceIds.drawable.chinese_zodiac_snake,
             ResourceIds.drawable.chinese_zodiac_horse,
             ResourceIds.drawable.chinese_zodiac_goat,
             ResourceIds.drawable.chinese_zodiac_monkey,
             ResourceIds.drawable.chinese_zodiac_rooster,
             ResourceIds.drawable.chinese_zodiac_dog,
             ResourceIds.drawable.chinese_zodiac_pig,

             ResourceIds.drawable.chinese_zodiac_mouse,
             ResourceIds.drawable.chinese_zodiac_cow,
             ResourceIds.drawable.chinese_zodiac_tiger,
             ResourceIds.drawable.chinese_zodiac_rabbit,
             ResourceIds.drawable.chinese_zodiac_dragon,
             ResourceIds.drawable.chinese_zodiac_snake,
             ResourceIds.drawable.chinese_zodiac_horse,
             ResourceIds.drawable.chinese_zodiac_goat,
             ResourceIds.drawable.chinese_zodiac_monkey,
             ResourceIds.drawable.chinese_zodiac_rooster,
             ResourceIds.drawable.chinese_zodiac_dog,
             ResourceIds.drawable.chinese_zodiac_pig,

             ResourceIds.drawable.chinese_zodiac_mouse,
             ResourceIds.drawable.chinese_zodiac_cow,
             ResourceIds.drawable.chinese_zodiac_tiger,
             ResourceIds.drawable.chinese_zodiac_rabbit,
             ResourceIds.drawable.chinese_zodiac_dragon,
             ResourceIds.drawable.chinese_zodiac_snake,
             ResourceIds.drawable.chinese_zodiac_horse,
             ResourceIds.drawable.chinese_zodiac_goat,
             ResourceIds.drawable.chinese_zodiac_monkey,
             ResourceIds.drawable.chinese_zodiac_rooster,
             ResourceIds.drawable.chinese_zodiac_dog,
             ResourceIds.drawable.chinese_zodiac_pig
        };


    /**
     * One Chinese year: the Gregorian date it starts on, plus the string and drawable resources of
     * its sign.
     */
    public class ChineseYear {
        public LocalDate newYear;
        public int resourceId;
        public int bitmapId;

        public ChineseYear(LocalDate newYear, int resourceId, int bitmapId) {
            this.newYear = newYear;
            this.resourceId = resourceId;
            this.bitmapId = bitmapId;
        }
    }

    /**
     * Returns the zodiac sign
     * @param birthday the birthday
     * @return the zodiac sign, or null if the birthday is null or out of range
     */
    public ChineseYear getZodiacSign(LocalDate birthday) {
        if (birthday == null) return null;
        // Both the entry for the birthday's year and the one for the year before are needed.
        // Example: for 2000-01-15, the entries keyed 1999 and 2000 are looked up. If 2000-01-15
        // falls before the 2000 new-year date, the 1999 entry is returned.
        int year = birthday.getYear();
        int lastNewYear = year-1;
        // Years below 1646 or above 2644 give null rather than an exception, because either year
        // of the pair could be absent there.
        if ( (lastNewYear<1645) || (year>2644))  return null;
        // A birthday before this year's Chinese new year belongs to the previous Chinese year.
        ChineseYear[] newYears = new ChineseYear[]{ this.newYears.get(new Integer(lastNewYear)),this.newYears.get(new Integer(year))};
        if (newYears[0]==null) throw new RuntimeException("No zodiac sign for birthday in year "+year);
        if (newYears[1]==null) throw new RuntimeException("No zodiac sign for previous year "+lastNewYear);

        // A birthday on the new-year date itself is not before it, so it belongs to the new
        // Chinese year.
        return ( (birthday.isBefore(newYears[1].newYear)) ? newYears[0] : (newYears[1]) );
    }
}
