/*
 * Gate run before advertisements are shown. onCreate picks one outcome from network state and the
 * stored success and failure counters: it either finishes at once with OK or swaps in an error or
 * warning layout. Buttons in those layouts reach onContinue, which also ends with OK, or
 * onUpgradeToPaidVersion. LicenseWorkflow starts it with request code 6 and passes its result on
 * unchanged.
 */
package com.britevex.licensing.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import com.britevex.licensing.settings.FailedAdvertisementCounter;
import com.britevex.licensing.settings.SucceededAdvertisementCounter;
import com.britevex.standardfragments.AppStoreOpener;
import com.britevex.standardfragments.MockedFragmentActivity;
import com.britevex.standardfragments.R;

public class CheckNetworkAndAdvertisements extends MockedFragmentActivity {
    private void showFailureError() {
        changeUiTo(R.layout.activity_advertisements_failure_error);
    }

    private void showFailureWarning() {
        changeUiTo(R.layout.activity_advertisements_failure_warning);
    }

    private void showNetworkError() {
        changeUiTo(R.layout.activity_advertisements_network_error);
    }

    private boolean hasTooManyFailedAttempts() {
        final Context context = getApplicationContext();
        int failedAttempts = FailedAdvertisementCounter.getFailedAttempts(context);
        // Twelve or more recorded failures count as too many.
        return failedAttempts >= 12;
    }

    private boolean shouldShowFailureWarning() {
        final Context context = getApplicationContext();
        final int succeededAttempts = SucceededAdvertisementCounter.getSucceededAttempts(context);
        final int failedAttempts = FailedAdvertisementCounter.getFailedAttempts(context);

        if (succeededAttempts > 2) {
            // After more than two successful loads both counters start over.
            SucceededAdvertisementCounter.resetSucceededAttempts(context);
            FailedAdvertisementCounter.resetFailedAttempts(context);
            return false;
        }

        // The warning band is 6 through 11 failures; 12 and above is left to
        // hasTooManyFailedAttempts.
        return failedAttempts >= 6 && failedAttempts < 12;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // No active network yields null, which counts as unavailable; a connection still being set
        // up counts as available.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    private void finishWithSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    public void onContinue(final View v) {
        finishWithSuccess();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters because shouldShowFailureWarning may reset both counters before the limit
        // check. With more than two successes, even 12 failures are cleared and the screen
        // finishes with OK. With 7 failures and 1 success the warning shows; with 12 failures and
        // 1 success the error shows.
        if (!isNetworkAvailable())
            showNetworkError();
        else if (shouldShowFailureWarning())
            showFailureWarning();
        else if (hasTooManyFailedAttempts())
            showFailureError();
        else
            finishWithSuccess();
    }

    public void onUpgradeToPaidVersion(final View v) {
        AppStoreOpener.openAppStorePage(this, getString(R.string.fragment_more_even_more_birthdays_paid));
    }

    @Override
    protected int getLayoutResource() {
        // No layout resource is given; each visible state is set through changeUiTo in onCreate.
        return 0;
    }
}
