/*
 * Persists the additional notification alarm as one JSON string under a single preference key.
 * load starts from a fresh additional Alarm and fills it through fromJSON; save serialises through
 * toJSON. When fromJSON reports that a stored record lacks the hour entry, load writes the alarm
 * straight back, so later loads find hour, minute and blink. Parse failures are logged and leave
 * the alarm in whatever state it had reached.
 */
package com.britevex.birthday.preferences.notifications;

import android.content.Context;
import android.content.SharedPreferences;

import com.britevex.birthday.domain.alarm.AlarmDefinition2;
import com.britevex.birthday.domain.utils.LogEx;
import com.britevex.birthday.preferences.Preferences;
import com.britevex.contacts2.alarm.Alarm;

import org.json.JSONException;
import org.json.JSONObject;

public class AdditionalNotificationPreference {
    protected static final String NAME = "com.britevex.birthdayviewer.preferences.AdditionalNotificationPreference";
    protected static final String ALARM_TIME = "alarmtime";
    protected static final String PLAYING_SOUND = "playingsound";
    protected static final String VIBRATE = "vibrate";
    protected static final String BLINK = "blink";
    protected static final String HOUR = "hour";
    protected static final String MINUTE = "minute";
    protected static final String ACTIVE = "active";
    protected static final String INACTIVE = "inactive";

    public static void clear(Context context) { Preferences.remove(context,NAME); }

    /**
     * Checks only that the key is present, not that its content parses; a null SharedPreferences
     * counts as absent.
     */
    public static boolean exists(Context context) {
        SharedPreferences preferences = Preferences.get(context);
        if (preferences == null) return false;
        return (preferences.contains(NAME));
    }

    /**
     * Returns true only when the required fields were read but no hour entry exists, telling load
     * to rewrite the record. Any missing required key makes org.json throw; the catch swallows it,
     * so setters already called keep their values and the result stays false.
     */
    private static boolean fromJSON(JSONObject json,Alarm alarm) {
        boolean updateRequired = false;
        if (json == null) return updateRequired;
        if (alarm == null) return updateRequired;

        try {
            final long time = json.getLong(ALARM_TIME);
            final boolean playingSound = json.getBoolean(PLAYING_SOUND);
            final boolean vibrate = json.getBoolean(VIBRATE);

            // ACTIVE wins over INACTIVE, which is stored negated; with neither key present the
            // alarm ends up inactive.
            boolean active = false;
            if (json.has(ACTIVE)) active = json.getBoolean(ACTIVE);
            else if (json.has(INACTIVE)) active = !json.getBoolean(INACTIVE);

            alarm.setActive(active);
            alarm.setTime(time);
            alarm.setSound(playingSound);
            alarm.setVibrate(vibrate);

            // Only the hour key is tested; minute and blink are then read unconditionally, and if
            // either is missing the exception skips setTimeOfDay and setBlinking.
            if (json.has(HOUR)) {
                final int hour = json.getInt(HOUR);
                final int minute = json.getInt(MINUTE);
                final boolean blinking = json.getBoolean(BLINK);
                
                alarm.setTimeOfDay(time,hour,minute);
                alarm.setBlinking(blinking);
            } else
                updateRequired = true;
        } catch (JSONException je) {
        }
        return updateRequired;
    }

    /**
     * The "{}" default parses to an empty object, so with nothing stored fromJSON fails on its
     * first read and the freshly created additional alarm is returned unchanged. This catch only
     * sees a string that is not valid JSON.
     */
    public static Alarm load(Context context) {
        Alarm alarm = Alarm.createAdditional();
        final SharedPreferences preferences = Preferences.get(context);
        if (preferences != null) {
            try {
                final String string = preferences.getString(NAME, "{}");
                final JSONObject object = new JSONObject(string);
                final boolean updateRequired = fromJSON(object,alarm);
                // Saving here makes the hour, minute and blink fields that toJSON always writes
                // present, so the next load no longer takes the rewrite path.
                if (updateRequired) save(context,alarm);
            } catch (JSONException je) {
                LogEx.e(AdditionalNotificationPreference.class.getName(),je);
            }
        }
        return alarm;
    }

    /**
     * A null alarm is ignored, leaving any stored value untouched.
     */
    public static void save(Context context,Alarm alarm) {
        if (alarm != null) {
            JSONObject value = toJSON(alarm);
            final String string = value.toString();
            Preferences.putString(context,NAME, string);
        }
    }

    /**
     * Writes every field fromJSON reads, using ACTIVE rather than INACTIVE, so a round trip
     * through save and load keeps the active state.
     */
    private static JSONObject toJSON(Alarm alarm) {
        JSONObject result = new JSONObject();
        try {
            result.put(ALARM_TIME, alarm.getTime());
            result.put(HOUR,alarm.getHour());
            result.put(MINUTE, alarm.getMinute());
            result.put(PLAYING_SOUND, alarm.isSound());
            result.put(VIBRATE, alarm.isVibrate());
            result.put(BLINK,alarm.isBlinking());
            result.put(ACTIVE,alarm.isActive());
        } catch (JSONException je) {
            LogEx.e(AlarmDefinition2.class.getName(),je);
        }
        return result;
    }
}
