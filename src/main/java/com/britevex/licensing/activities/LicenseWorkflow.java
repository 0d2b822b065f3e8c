/*
 * Chains the acceptance steps. startActivityOnce shows the license screen (request 2) unless the
 * license is already accepted, then checkAdvertisements shows the advertisement screen (request 5)
 * unless advertisements are already enabled, and then the network check runs (request 6). Each OK
 * is stored in preferences before the next step starts.
 */
package com.britevex.licensing.activities;

import android.content.Intent;

import com.britevex.licensing.settings.AdvertisementsPreference;
import com.britevex.licensing.settings.LicensePreference;
import com.britevex.standardfragments.StartOnceActivity;

public class LicenseWorkflow extends StartOnceActivity {
    boolean advertisementsRequested = false;
    boolean advertisementsAccepted = false;

    boolean licenseAccepted = false;

    protected void checkAdvertisements() {
        // Without this extra set to true by the caller, advertisements are skipped and the
        // workflow succeeds right after the license step.
        advertisementsRequested = getIntent().getBooleanExtra("Advertisements", false);

        if (!advertisementsRequested) {
            setResult(RESULT_OK);
            finish();
            return;
        }

        advertisementsAccepted = AdvertisementsPreference.isAdvertisementsEnabled(this);
        if (!advertisementsAccepted)
            startActivityForResult(new Intent(this, CheckIfUserAcceptsAdvertisements.class), 5);
        else
            startNetworkCheck();
    }

    protected void startNetworkCheck() {
        startActivityForResult(new Intent(this, CheckNetworkAndAdvertisements.class), 6);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 2) && (resultCode == RESULT_OK)) {
            LicensePreference.setLicenseAccepted(this, true);
            checkAdvertisements();
        } else if ((requestCode == 5) && (resultCode == RESULT_OK)) {
            AdvertisementsPreference.setAdvertisementsEnabled(getApplicationContext(), true);
            startNetworkCheck();
        } else {
            // This branch covers cancellation of steps 2 and 5 and every result of step 6, so the
            // caller sees the last step's result code.
            setResult(resultCode);
            finish();
        }
    }

    @Override
    protected void startActivityOnce() {
        licenseAccepted = LicensePreference.isLicenseAccepted(this);

        if (!licenseAccepted)
            startActivityForResult(new Intent(this, CheckIfUserAcceptsLicense.class), 2);
        else
            checkAdvertisements();
    }
}
