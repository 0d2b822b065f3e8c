/*
 * Holds the notification colour settings in static fields shared across the process, with the
 * preferences store as backing. load resets every field to the built-in defaults and then overlays
 * any stored values; the setters change memory only, and nothing persists until save writes all
 * four values in one commit. Until load runs, useDefaultColors reads true and the three colours
 * read 0, the int default.
 */
package com.britevex.birthday.preferences.notifications;

import com.britevex.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.britevex.birthday.preferences.Preferences;

public class NotificationColorPreference {
    private static String USE_DEFAULT_COLORS = "com.britevex.notifications.NotificationColorPreference.useDefaultColors";
    private static String BACKGROUND_COLOR = "com.britevex.notifications.NotificationColorPreference.backgroundColor";
    private static String HEADING_COLOR = "com.britevex.notifications.NotificationColorPreference.headingColor";
    private static String SUBTITLE_COLOR = "com.britevex.notifications.NotificationColorPreference.subtitleColor";

    /**
     * Static state is shared by every caller, so a setter call is seen by all readers and is
     * undone by the next load unless save runs in between.
     */
    protected static boolean useDefaultColors = true;
    protected static int backgroundColor;
    protected static int headingColor;
    protected static int subtitleColor;

    public static int getBackgroundColor() {
        return backgroundColor;
    }

    public static int getHeadingColor() {
        return headingColor;
    }

    public static int getSubtitleColor() {
        return subtitleColor;
    }

    public static boolean isUseDefaultColors() {
        return useDefaultColors;
    }

    public static void load(Context context) {
        Resources resources = context.getResources();

        // Defaults are set before reading the store so that each getInt or getBoolean falls back
        // to them per key: with only the heading colour saved, the background stays the white
        // resource and the subtitle the black one.
        useDefaultColors = true;
        backgroundColor = resources.getColor(R.color.white);
        headingColor = resources.getColor(R.color.black);
        subtitleColor = resources.getColor(R.color.black);

        SharedPreferences settings = Preferences.get(context);
        // A null preferences object leaves the resource defaults in place rather than failing.
        if (settings != null) {
            useDefaultColors = settings.getBoolean(USE_DEFAULT_COLORS, useDefaultColors);
            backgroundColor = settings.getInt(BACKGROUND_COLOR, backgroundColor);
            headingColor = settings.getInt(HEADING_COLOR, headingColor);
            subtitleColor = settings.getInt(SUBTITLE_COLOR, subtitleColor);
        }
    }

    /**
     * Writes the current in-memory values, so load or the setters must run first or the zero
     * defaults are saved.
     */
    public static void save(Context context) {
        SharedPreferences.Editor editor = Preferences.getEditor(context);

        if (editor == null) return;

        try {
            editor.putBoolean(USE_DEFAULT_COLORS, useDefaultColors);
            editor.putInt(BACKGROUND_COLOR, backgroundColor);
            editor.putInt(HEADING_COLOR, headingColor);
            editor.putInt(SUBTITLE_COLOR, subtitleColor);
        } finally {
            editor.commit();
        }
    }

    public static void setBackgroundColor(int backgroundColor) {
        NotificationColorPreference.backgroundColor = backgroundColor;
    }

    public static void setHeadingColor(int headingColor) {
        NotificationColorPreference.headingColor = headingColor;
    }

    public static void setSubtitleColor(int subtitleColor) {
        NotificationColorPreference.subtitleColor = subtitleColor;
    }

    public static void setUseDefaultColors(boolean useDefaultColors) {
        NotificationColorPreference.useDefaultColors = useDefaultColors;
    }
}
