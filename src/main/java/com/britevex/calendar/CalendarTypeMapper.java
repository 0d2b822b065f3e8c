/*
 * Translates a calendar between an index 0 to 5, a string name and a CalendarType, with the same
 * index order in every method here and in CalendarUtils.chronologyOf, so a new type must be added
 * to all of them. USE_DEFAULT pairs with -1, but the string names have no -1 entry.
 */
package com.britevex.calendar;

/**
 * Change these settings if you want to introduce a new calendar type
 */
public class CalendarTypeMapper {
    public static String dataKey = "data10";

    /**
     * Any index outside 0 to 5, including -1, returns null.
     */
    public static String nameOf(int number) {
        String result = null;

        switch (number) {
            case 0: result = "com.britevex.GREGORIAN"; break;
            case 1: result = "com.britevex.HEBREW"; break;
            case 2: result = "com.britevex.ISLAMIC"; break;
            case 3: result = "com.britevex.BUDDHIST"; break;
            case 4: result = "com.britevex.COPTIC"; break;
            case 5: result = "com.britevex.ETHIOPIC"; break;
        }

        return result;
    }

    /**
     * Exact, case-sensitive match; null or any unknown name gives -1, the same value indexOf uses
     * for USE_DEFAULT.
     */
    public static int indexOfName(String name) {
        int result = -1;

        if (name != null) {
            if (name.equals("com.britevex.GREGORIAN")) result = 0;
            else if (name.equals("com.britevex.HEBREW")) result = 1;
            else if (name.equals("com.britevex.ISLAMIC")) result = 2;
            else if (name.equals("com.britevex.BUDDHIST")) result = 3;
            else if (name.equals("com.britevex.COPTIC")) result = 4;
            else if (name.equals("com.britevex.ETHIOPIC")) result = 5;
        }

        return result;
    }

    public static int indexOf(CalendarType calendarType) {
        int result = -1;

        // A null calendarType makes this switch throw NullPointerException.
        switch (calendarType) {
            case GREGORIAN: result = 0; break;
            case HEBREW: result = 1; break;
            case ISLAM: result = 2; break;
            case BUDDHIST: result = 3; break;
            case COPTIC: result = 4; break;
            case ETHIOPIC: result = 5; break;
            case USE_DEFAULT: result = -1; break;
        }

        return result;
    }

    /**
     * Unknown numbers other than -1 fall back to GREGORIAN, while -1 gives USE_DEFAULT, so
     * typeOf(indexOfName(x)) turns an unknown name into USE_DEFAULT.
     */
    public static CalendarType typeOf(int number) {
        CalendarType result = CalendarType.GREGORIAN;

        switch (number) {
            case 0: result = CalendarType.GREGORIAN; break;
            case 1: result = CalendarType.HEBREW; break;
            case 2: result = CalendarType.ISLAM; break;
            case 3: result = CalendarType.BUDDHIST; break;
            case 4: result = CalendarType.COPTIC; break;
            case 5: result = CalendarType.ETHIOPIC; break;
            case -1: result = CalendarType.USE_DEFAULT; break;
        }

        return result;
    }
}
