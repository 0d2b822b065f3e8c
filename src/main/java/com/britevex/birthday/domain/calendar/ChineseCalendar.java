/*
 * Loads a table of Chinese new year dates from a raw resource into a map keyed by Gregorian year,
 * and answers which Chinese year a birthday falls in, together with that year's sign text and
 * animal picture. getInstance builds one shared instance on its first call, parsing each line
 * through add, and then reads the first line of a second raw resource as the reference link. Later
 * calls return that same instance and ignore their Context. getZodiacSign needs the entries for
 * the birthday's year and for the year before it, and chooses between them by comparing the
 * birthday with that year's new year date.
 */
package com.britevex.birthday.domain.calendar;

import com.britevex.R;

import android.content.Context;

import com.britevex.birthday.domain.utils.Convert;
import com.britevex.date.DateTimeHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.joda.time.LocalDate;

public class ChineseCalendar {
    /**
     * Shared instance, created and filled by the first getInstance call; it stays null until then.
     */
    protected static ChineseCalendar instance = null;

    /**
     * Default reference link; getInstance replaces it with the first line of the
     * chinese_zodiac_signs resource, or with null if that resource is empty.
     */
    String linkToWikipedia = "http://en.wikipedia.org/wiki/Chinese_zodiac";

    // The Chinese new year, keyed by the Gregorian year it falls in
    HashMap<Integer,ChineseYear> newYears = new HashMap<Integer,ChineseYear>(1000);

    /**
     * Leaves the map empty, because only getInstance fills it; an instance built here directly has
     * no entries.
     */
    protected ChineseCalendar() {
    }

    /**
     * Parses one line of the form date;index, where the index selects both the sign text and the
     * animal picture. A missing field or an index outside 0 to 59 throws
     * ArrayIndexOutOfBoundsException, and a non-numeric index throws NumberFormatException.
     */
    private void add(String entry) {
        String[] splittedString = entry.split(";");

        String dateAsString = splittedString[0];
        int    index        = Integer.parseInt(splittedString[1]);

        LocalDate newYear = DateTimeHelper.toLocalDate(Convert.fromMonthYear(dateAsString));
        int resourceId = zodiacSigns[index];
        int bitmapId = zodiacBitmaps[index];
        // The key is the Gregorian year of the parsed date itself, so if two lines have dates in
        // the same year, only the later line stays in the map.
        newYears.put(newYear.getYear(),new ChineseYear(newYear,resourceId,bitmapId));
    }

    public static ChineseCalendar getInstance(Context context) {
        if (instance!=null) return instance;

        // The instance is stored before loading, so add and setLinkToWikipedia fill the shared
        // object in place.
        instance = new ChineseCalendar();

        InputStream inputStream = context.getResources().openRawResource(R.raw.chinese_new_year);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        // Reads until readLine returns null. An IOException stops the reading but keeps the
        // entries added so far, and the reader is closed in every case.
        try {
            String line;
            do {
                line = bufferedReader.readLine();
                if (line==null) break;
                instance.add(line);
            } while (true);

        } catch (IOException e) {

        } finally {
            try {
                bufferedReader.close();
            } catch (IOException e) {
            }
        }

        // Only the first line of this resource is read; any further lines are ignored.
        InputStream inputStream2 = context.getResources().openRawResource(R.raw.chinese_zodiac_signs);
        BufferedReader bufferedReader2 = new BufferedReader(new InputStreamReader(inputStream2));
            try {
                String line;
                line = bufferedReader2.readLine();
                instance.setLinkToWikipedia(line);
            } catch (IOException e) {
            } finally {
                try {
                    bufferedReader2.close();
                } catch (IOException e) {
                }
            }


        return instance;
    }


    /**
     * Private, so the link is only set while getInstance loads the data.
     */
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
        {R.string.chinese_zodiac_sign_00,
         R.string.chinese_zodiac_sign_01,
         R.string.chinese_zodiac_sign_02,
         R.string.chinese_zodiac_sign_03,
         R.string.chinese_zodiac_sign_04,
         R.string.chinese_zodiac_sign_05,
         R.string.chinese_zodiac_sign_06,
         R.string.chinese_zodiac_sign_07,
         R.string.chinese_zodiac_sign_08,
         R.string.chinese_zodiac_sign_09,
         R.string.chinese_zodiac_sign_10,
         R.string.chinese_zodiac_sign_11,
         R.string.chinese_zodiac_sign_12,
         R.string.chinese_zodiac_sign_13,
         R.string.chinese_zodiac_sign_14,
         R.string.chinese_zodiac_sign_15,
         R.string.chinese_zodiac_sign_16,
         R.string.chinese_zodiac_sign_17,
         R.string.chinese_zodiac_sign_18,
         R.string.chinese_zodiac_sign_19,
         R.string.chinese_zodiac_sign_20,
         R.string.chinese_zodiac_sign_21,
         R.string.chinese_zodiac_sign_22,
         R.string.chinese_zodiac_sign_23,
         R.string.chinese_zodiac_sign_24,
         R.string.chinese_zodiac_sign_25,
         R.string.chinese_zodiac_sign_26,
         R.string.chinese_zodiac_sign_27,
         R.string.chinese_zodiac_sign_28,
         R.string.chinese_zodiac_sign_29,
         R.string.chinese_zodiac_sign_30,
         R.string.chinese_zodiac_sign_31,
         R.string.chinese_zodiac_sign_32,
         R.string.chinese_zodiac_sign_33,
         R.string.chinese_zodiac_sign_34,
         R.string.chinese_zodiac_sign_35,
         R.string.chinese_zodiac_sign_36,
         R.string.chinese_zodiac_sign_37,
         R.string.chinese_zodiac_sign_38,
         R.string.chinese_zodiac_sign_39,
         R.string.chinese_zodiac_sign_40,
         R.string.chinese_zodiac_sign_41,
         R.string.chinese_zodiac_sign_42,
         R.string.chinese_zodiac_sign_43,
         R.string.chinese_zodiac_sign_44,
         R.string.chinese_zodiac_sign_45,
         R.string.chinese_zodiac_sign_46,
         R.string.chinese_zodiac_sign_47,
         R.string.chinese_zodiac_sign_48,
         R.string.chinese_zodiac_sign_49,
         R.string.chinese_zodiac_sign_50,
         R.string.chinese_zodiac_sign_51,
         R.string.chinese_zodiac_sign_52,
         R.string.chinese_zodiac_sign_53,
         R.string.chinese_zodiac_sign_54,
         R.string.chinese_zodiac_sign_55,
         R.string.chinese_zodiac_sign_56,
         R.string.chinese_zodiac_sign_57,
         R.string.chinese_zodiac_sign_58,
         R.string.chinese_zodiac_sign_59
    };

    // The twelve animals repeat five times, matching the 60 signs above
    int[] zodiacBitmaps =
            {R.drawable.chinese_zodiac_mouse,
             R.drawable.chinese_zodiac_cow,
             R.drawable.chinese_zodiac_tiger,
             R.drawable.chinese_zodiac_rabbit,
             R.drawable.chinese_zodiac_dragon,
             R.drawable.chinese_zodiac_snake,
             R.drawable.chinese_zodiac_horse,
             R.drawable.chinese_zodiac_goat,
             R.drawable.chinese_zodiac_monkey,
             R.drawable.chinese_zodiac_rooster,
             R.drawable.chinese_zodiac_dog,
             R.drawable.chinese_zodiac_pig,

             R.drawable.chinese_zodiac_mouse,
             R.drawable.chinese_zodiac_cow,
             R.drawable.chinese_zodiac_tiger,
             R.drawable.chinese_zodiac_rabbit,
             R.drawable.chinese_zodiac_dragon,
             R.drawable.chinese_zodiac_snake,
             R.drawable.chinese_zodiac_horse,
             R.drawable.chinese_zodiac_goat,
             R.drawable.chinese_zodiac_monkey,
             R.drawable.chinese_zodiac_rooster,
             R.drawable.chinese_zodiac_dog,
             R.drawable.chinese_zodiac_pig,

             R.drawable.chinese_zodiac_mouse,
             R.drawable.chinese_zodiac_cow,
             R.drawable.chinese_zodiac_tiger,
             R.drawable.chinese_zodiac_rabbit,
             R.drawable.chinese_zodiac_dragon,
             R.drawable.chinese_zodiac_snake,
             R.drawable.chinese_zodiac_horse,
             R.drawable.chinese_zodiac_goat,
             R.drawable.chinese_zodiac_monkey,
             R.drawable.chinese_zodiac_rooster,
             R.drawable.chinese_zodiac_dog,
             R.drawable.chinese_zodiac_pig,

             R.drawable.chinese_zodiac_mouse,
             R.drawable.chinese_zodiac_cow,
             R.drawable.chinese_zodiac_tiger,
             R.drawable.chinese_zodiac_rabbit,
             R.drawable.chinese_zodiac_dragon,
             R.drawable.chinese_zodiac_snake,
             R.drawable.chinese_zodiac_horse,
             R.drawable.chinese_zodiac_goat,
             R.drawable.chinese_zodiac_monkey,
             R.drawable.chinese_zodiac_rooster,
             R.drawable.chinese_zodiac_dog,
             R.drawable.chinese_zodiac_pig,

             R.drawable.chinese_zodiac_mouse,
             R.drawable.chinese_zodiac_cow,
             R.drawable.chinese_zodiac_tiger,
             R.drawable.chinese_zodiac_rabbit,
             R.drawable.chinese_zodiac_dragon,
             R.drawable.chinese_zodiac_snake,
             R.drawable.chinese_zodiac_horse,
             R.drawable.chinese_zodiac_goat,
             R.drawable.chinese_zodiac_monkey,
             R.drawable.chinese_zodiac_rooster,
             R.drawable.chinese_zodiac_dog,
             R.drawable.chinese_zodiac_pig
        };


    /**
     * An inner, non-static class: each ChineseYear is tied to the ChineseCalendar that created it,
     * and its public fields can be changed by any caller.
     */
    public class ChineseYear {
        /**
         * The Gregorian date on which this Chinese year starts; getZodiacSign compares birthdays
         * with it.
         */
        public LocalDate newYear;
        /**
         * String resource id from zodiacSigns; the bitmap id below comes from zodiacBitmaps at the
         * same index, so index 14 pairs chinese_zodiac_sign_14 with the tiger picture (14 mod 12
         * is 2).
         */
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
        int year = birthday.getYear();
        int lastNewYear = year-1;
        // Accepts birthday years 1646 through 2644 only. For 1645, lastNewYear is 1644 and the
        // method returns null, so both years it looks up lie between 1645 and 2644.
        if ( (lastNewYear<1645) || (year>2644))  return null;
        // A birthday before this year's Chinese new year belongs to the previous Chinese year.
        ChineseYear[] newYears = new ChineseYear[]{ this.newYears.get(new Integer(lastNewYear)),this.newYears.get(new Integer(year))};
        // Inside that range, a year that has no line in the data raises a RuntimeException instead
        // of returning null.
        if (newYears[0]==null) throw new RuntimeException("No zodiac sign for birthday in year "+year);
        if (newYears[1]==null) throw new RuntimeException("No zodiac sign for previous year "+lastNewYear);

        // Example: for a birthday on 20 January 2000, where the year-2000 entry starts later, in
        // February, the birthday is before that date, so the 1999 entry is returned. A birthday on
        // the new year date itself is not before it and gets the 2000 entry.
        return ( (birthday.isBefore(newYears[1].newYear)) ? newYears[0] : (newYears[1]) );
    }
}
