/*
 * Picks the introductory screen to show before the birthday list: if neither the stored
 * friends-setting key nor the welcome flag is present, the user gets the welcome wizard; otherwise
 * the what's-new screen appears unless it was already shown for CURRENT_VERSION. A child screen
 * that returns without RESULT_OK finishes this activity; otherwise the version is saved and
 * showBirthdays finishes with RESULT_OK.
 */
package com.britevex.birthday.activities.birthdays;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.britevex.birthday.activities.welcome.ShowWhatIsNew;
import com.britevex.birthday.activities.welcome.WelcomeWizard;
import com.britevex.birthday.preferences.Preferences;
import com.britevex.birthday.preferences.welcome.ShowWhatIsNewPreference;
import com.britevex.birthday.preferences.welcome.WelcomeScreenShown;
import com.britevex.standardfragments.StartOnceActivity;

public class DynamicBirthdayEntryPoint extends StartOnceActivity {
    public static final int CURRENT_VERSION = 175;

    protected static final int STARTUP_WIZARD = 571;
    protected static final int WHAT_IS_NEW = 573;

    private boolean facebookPreferenceSet() {
        SharedPreferences prefs = Preferences.get(this);

        // Missing preferences count as unset, which leads to the welcome wizard unless the welcome
        // flag is saved.
        if (prefs==null) return false;

        return prefs.contains("com.britevex.fb.preferences.FacebookEnabledPreference");
    }

    @Override
    protected void startActivityOnce() {
        boolean fbPreferencesSet = facebookPreferenceSet();
        boolean welcomeScreenShown = WelcomeScreenShown.load(this);

        boolean showWhatIsNew = fbPreferencesSet || welcomeScreenShown;

        if (showWhatIsNew) {
            showWhatIsNew();
        } else {
            showWelcomeWizard();
        }
    }

    public void showWelcomeWizard() {
        Intent intent = new Intent(this, WelcomeWizard.class);
        startActivityForResult(intent, STARTUP_WIZARD);
    }

    public void showWhatIsNew() {
        int lastShownVersion = ShowWhatIsNewPreference.load(this);

        // A stored version equal to CURRENT_VERSION means this what's-new screen was already seen,
        // so it is skipped.
        if (lastShownVersion==CURRENT_VERSION) {
            showBirthdays();
        } else {
            Intent intent = new Intent(this, ShowWhatIsNew.class);
            startActivityForResult(intent, WHAT_IS_NEW);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode!= Activity.RESULT_OK) {
            finish();
            return;
        }

        switch (requestCode) {
            case WHAT_IS_NEW:
                ShowWhatIsNewPreference.save(this,CURRENT_VERSION);
                showBirthdays();
                break;
            // Both branches save CURRENT_VERSION, so after finishing the wizard a user does not
            // see what's-new until the constant changes.
            case STARTUP_WIZARD:
                ShowWhatIsNewPreference.save(this,CURRENT_VERSION);
                showBirthdays();
                break;
            default:
                break;
        }
    }

    public void showBirthdays() {
        setResult(RESULT_OK);
        finish();
    }
}
