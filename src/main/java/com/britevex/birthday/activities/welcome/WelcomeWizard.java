/*
 * Runs the first-start sequence as a chain of activities started for result. For a licensed paid
 * version with the free edition installed, the free-version warning comes first and then the
 * welcome page; otherwise the welcome page is shown directly. Each OK result moves to the next
 * step, and the welcome page's OK finishes the wizard with OK. Any non-OK result finishes the
 * wizard without setting a result. startActivityOnce is the entry point called by the base class.
 */
package com.britevex.birthday.activities.welcome;

import com.britevex.R;

import android.content.Intent;

import com.britevex.birthday.activities.helpers.ThemedStartActivityOnlyOnce;
import com.britevex.birthday.domain.licenses.LicenseFeatures;
import com.britevex.birthday.domain.licenses.LicenseManager;

public class WelcomeWizard extends ThemedStartActivityOnlyOnce {
    /**
     * The request codes handled in onActivityResult are WARN_ABOUT_FREE_VERSION (1) and
     * SHOW_WELCOME_PAGE (2); STARTUP has the same value, 2.
     */
    public static final int STARTUP = 2*1;

    public static final int WARN_ABOUT_FREE_VERSION = 1;
    public static final int SHOW_WELCOME_PAGE = 2*1;

    protected static final String STATE = "state";

    public static final int STEP_1 = 3;
    public static final int STEP_2 = 4;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode==RESULT_OK) {
            // An OK result with a request code outside these two cases is ignored, and the wizard
            // stays open.
            switch (requestCode) {
                case WARN_ABOUT_FREE_VERSION: {
                    showWelcomePage();
                    break;
                }
                case SHOW_WELCOME_PAGE : {
                    wizardCompleted();
                    break;
                }
            }
        }
        else {
            finish();
        }
    }

    private void wizardCompleted() {
        setResult(RESULT_OK);
        finish();
    }

    protected void showWelcomePage() {
        Intent intent = new Intent(this,WelcomePage.class);
        overridePendingTransition(R.anim.animation_fade_in,R.anim.animation_fade_out);
        startActivityForResult(intent,SHOW_WELCOME_PAGE);
    }

    @Override
    protected void startActivityOnce() {
        // The free-version check only runs for the paid license; every other path goes straight to
        // the welcome page.
        if (LicenseManager.isLicensed(this, LicenseFeatures.PAID_VERSION)) {
            if (WarnAboutFreeVersion.isFreeVersionInstalled(this)) {
                startActivityForResult(new Intent(this,WarnAboutFreeVersion.class),WARN_ABOUT_FREE_VERSION);
            }
            else {
                showWelcomePage();
            }
        }
        else {
            showWelcomePage();
        }
    }
}
