/*
 * Persists a UserMessageManager as a JSON string in shared preferences under the preference's name
 * and rebuilds it through fromJSON on load.
 */
package com.britevex.birthday.messaging;

import android.content.SharedPreferences;

import com.britevex.birthday.domain.messaging.UserMessageManager;
import com.britevex.birthday.domain.utils.LogEx;
import com.britevex.birthday.preferences.obsolete.PreferenceObject;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMessagesPreference extends PreferenceObject<UserMessageManager> {
    @Override
    public UserMessagesPreference load(SharedPreferences prefs) {

        try {
            // A missing key yields "{}", so an empty JSON object is parsed instead of failing.
            String rawValue = prefs.getString(
                    getName(),
                    "{}"
            );

            UserMessageManager manager = UserMessageManager.fromJSON(new JSONObject(rawValue));
            // A null manager leaves the current value in place. Malformed JSON is logged and also
            // leaves it unchanged, and the method returns this in every case.
            if (manager!=null) set(manager);
        } catch (JSONException error) {
            LogEx.e(UserMessagesPreference.class.getName(), error);
        }

        return this;
    }

    @Override
    public void save(SharedPreferences.Editor editor) {
        // get() must be non-null, since toJSON is called on it directly.
        editor.putString(
                getName(),
                get().toJSON().toString()
        );
    }
}
