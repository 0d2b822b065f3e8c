/*
 * Loads zodiac signs from a raw resource into a list, each with its date range, text, picture and
 * reference text, and finds the sign whose range holds a birthday. getInstance creates one shared
 * instance whose constructor reads the resource line by line through add; later calls return the
 * same instance. getSign walks the list in file order and returns the first sign whose
 * ZodiacSign.isInThisSign accepts the birthday.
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
import java.util.ArrayList;
import java.util.Iterator;

import org.joda.time.LocalDate;

public class Zodiacs {
    protected static Zodiacs instance = null;

    /**
     * Kept in the order of the resource lines. The capacity of 12 only sizes the list at the
     * start, and more lines are still added.
     */
    ArrayList<ZodiacSign> signs = new ArrayList<ZodiacSign>(12);

    /**
     * An IOException stops the reading but keeps the signs added so far; the reader is closed in
     * every case.
     */
    protected Zodiacs(Context context) {
        InputStream inputStream = context.getResources().openRawResource(R.raw.zodiac_signs);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            try {
                String line;
                do {
                    line = bufferedReader.readLine();
                    if (line==null) break;
                    add(line);
                } while (true);

            } catch (IOException e) {

            } finally {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
    }

    /**
     * Parses lines of the form begin;end;index;text. ZodiacSign compares a birthday moved into the
     * year 2000 against these dates, and a begin date later than the end date marks a range that
     * crosses the turn of the year.
     */
    private void add(String entry) {
        String[] splittedString = entry.split(";");

        String beginsAtAsString = splittedString[0];
        String endsAtAsString = splittedString[1];

        LocalDate beginsAt = DateTimeHelper.toLocalDate(Convert.fromMonthYear(beginsAtAsString));
        LocalDate endsAt = DateTimeHelper.toLocalDate(Convert.fromMonthYear(endsAtAsString));

        // The index must be 0 to 11 and picks both the string and the picture; any other value
        // throws ArrayIndexOutOfBoundsException.
        int    index        = Integer.parseInt(splittedString[2]);
        int resourceId = resourceIds[index];
        int bitmapId = bitmaps[index];
        // The fourth field is stored as it stands; a line with fewer than four fields throws
        // ArrayIndexOutOfBoundsException.
        String wikipedia = splittedString[3];
        ZodiacSign sign = new ZodiacSign(beginsAt, endsAt, resourceId, bitmapId, wikipedia);
        signs.add(sign);
    }

    public static Zodiacs getInstance(Context context) {
        if (instance!=null) return instance;
        // Unlike ChineseCalendar, the instance is assigned only after the constructor has finished
        // loading.
        instance = new Zodiacs(context);

        return instance;
    }

    /**
     * String resources of the twelve zodiac signs, indexed by the sign number in the raw data
     */
    protected int[] resourceIds =
            { R.string.zodiac_sign_01,
              R.string.zodiac_sign_02,
              R.string.zodiac_sign_03,
              R.string.zodiac_sign_04,
              R.string.zodiac_sign_05,
              R.string.zodiac_sign_06,
              R.string.zodiac_sign_07,
              R.string.zodiac_sign_08,
              R.string.zodiac_sign_09,
              R.string.zodiac_sign_10,
              R.string.zodiac_sign_11,
              R.string.zodiac_sign_12,

            };

    /**
     * Same order as resourceIds; index 9, for example, gives R.drawable.capricorn together with
     * R.string.zodiac_sign_10.
     */
    protected int[] bitmaps = {
            R.drawable.aries,
            R.drawable.taurus,
            R.drawable.gemini,
            R.drawable.cancer,
            R.drawable.leo,
            R.drawable.virgin,
            R.drawable.libra,
            R.drawable.scorpio,
            R.drawable.sagitarius,
            R.drawable.capricorn,
            R.drawable.aquarius,
            R.drawable.pisces,

    };

    /**
     * Return the sign of the given birthday
     *
     * @param birthday the birthday
     * @return the sign of the given birthday, or null if none matches
     */
    public ZodiacSign getSign(LocalDate birthday) {
        // A null birthday matches no sign, so the result stays null. If ranges overlap, the sign
        // from the earlier line in the resource wins.
        ZodiacSign result = null;
        Iterator<ZodiacSign> iterator = signs.iterator();
        while (iterator.hasNext()) {
            ZodiacSign sign = iterator.next();
            if (sign.isInThisSign(birthday)) {
                result = sign;
                break;
            }
        }
        return result;
    }
}
