/*
 * Persists the custom notification sound as a JSON string, delegating the conversion to
 * CustomSound's own toJSON and fromJSON. load never returns null: a missing preferences object or
 * unparsable text yields a new default CustomSound. clear and save write through an editor and
 * commit, which writes to storage synchronously before returning.
 */
package com.britevex.birthday.preferences.notifications;

import android.content.Context;
import android.content.SharedPreferences;

import com.britevex.birthday.domain.notifications.CustomSound;
import com.britevex.birthday.domain.utils.LogEx;
import com.britevex.birthday.preferences.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomSoundPreference {
    private final static String NAME = "com.britevex.notifications.CustomSoundPreference";

    /**
     * Private so the class is used only through its static methods.
     */
    private CustomSoundPreference() {
    }

    public static void clear(Context context) {
        SharedPreferences.Editor editor = Preferences.getEditor(context);
        // A null editor makes clear a no-op rather than a failure.
        if (editor == null) return;
        editor.remove(CustomSoundPreference.NAME);
        editor.commit();
    }

    public static CustomSound load(Context context) {
        CustomSound sound;

        final SharedPreferences settings = Preferences.get(context);
        if (settings == null) sound = new CustomSound();
        else {
            try {
                // The "{}" default means an absent entry still reaches CustomSound.fromJSON as an
                // empty object instead of going through the catch.
                final String string = settings.getString(CustomSoundPreference.NAME, "{}");
                final JSONObject object = new JSONObject(string);
                sound = CustomSound.fromJSON(object);
            } catch (JSONException je) {
                LogEx.e("com.britevex.birthdayviewer", je);
                sound = new CustomSound();
            }
        }
        return sound;
    }

    public static void save(final Context context, final CustomSound sound) {
        // Null sounds and a missing editor both leave the stored value as it was.
        if (sound == null) return;

        final SharedPreferences.Editor editor = Preferences.getEditor(context);
        if (editor == null) return;

        final String string = sound.toJSON().toString();
        editor.putString(CustomSoundPreference.NAME, string);
        editor.commit();
    }
}
