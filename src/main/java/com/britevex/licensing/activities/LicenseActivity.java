/*
 * Base for activities that must pass the license workflow before running. startActivityOnce calls
 * beforeLicenseCheck, then starts LicenseWorkflow with request code 2 unless a license check is
 * still in progress. Subclasses supply the license state and callbacks, and onActivityResult maps
 * request codes 1 to 5 to restarting the workflow, calling a callback, passing a result on, or
 * finishing.
 */
package com.britevex.licensing.activities;

import android.content.Intent;

import com.britevex.standardfragments.StartOnceActivity;

public abstract class LicenseActivity extends StartOnceActivity {

    protected abstract void beforeLicenseCheck();

    protected void onAdvertisementsAccepted() {
    }

    protected abstract void onLicenseAccepted();

    protected abstract void onPurchaseCompleted();

    protected abstract boolean isAdvertisementsRequired();

    protected abstract LicenseState getLicenseState();

    protected void startLicenseWorkflow() {
        Intent licenseWorkflow = new Intent(this, LicenseWorkflow.class);
        // The extra is set only when advertisements are required; LicenseWorkflow reads it with a
        // default of false.
        if (isAdvertisementsRequired())
            licenseWorkflow.putExtra("Advertisements", true);
        startActivityForResult(licenseWorkflow, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes outside 1 to 5 fall through and are ignored, and a result other than OK for 1, 2
        // or 3 finishes this activity.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK)
                startLicenseWorkflow();
            else
                finish();
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // On OK, onAdvertisementsAccepted runs first, and only when advertisements are
                // required; onLicenseAccepted always follows.
                if (isAdvertisementsRequired())
                    onAdvertisementsAccepted();
                onLicenseAccepted();
            } else {
                finish();
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK)
                onPurchaseCompleted();
            else
                finish();
        } else if (requestCode == 4) {
            // Both the result code and the data are forwarded to this activity's own caller.
            setResult(resultCode, data);
            finish();
        } else if (requestCode == 5) {
            // Request 5 ends this activity whatever its result.
            finish();
        }
    }

    @Override
    protected void startActivityOnce() {
        beforeLicenseCheck();

        // The workflow waits while the license is still being checked
        if (getLicenseState() != LicenseState.LICENSE_IS_BEING_CHECKED)
            startLicenseWorkflow();
    }

    public enum LicenseState {
        FREE_VERSION,
        LICENSE_VALID,
        LICENSE_IS_BEING_CHECKED
    }
}
