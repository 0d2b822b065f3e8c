/*
 * Screen that asks the user to accept advertisements and hands the answer to its caller as the
 * activity result. onCreate sets the result to canceled, and only the accept menu item switches it
 * to OK before finishing, so leaving any other way keeps it canceled. LicenseWorkflow starts this
 * screen with request code 5 and treats OK as acceptance.
 */
package com.britevex.licensing.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.MockedFragmentActivity;
import com.britevex.standardfragments.R;
import com.britevex.standardfragments.ShowTitle;
import com.britevex.standardfragments.UrlOpener;

public class CheckIfUserAcceptsAdvertisements extends MockedFragmentActivity {
    public void acceptAdvertisements() {
        setResultCode(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_advert_license;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is set before any user action so that every exit except accept reports
        // canceled.
        setResultCode(Activity.RESULT_CANCELED);
        setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_accept, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items the superclass handles are passed through unchanged; only the rest are matched
        // against the accept entry.
        boolean actionHandled = super.onOptionsItemSelected(item);

        if (!actionHandled) {
            if (item.getItemId() == R.id.menu_accept) {
                acceptAdvertisements();
                actionHandled = true;
            } else {
                actionHandled = false;
            }
        }

        return actionHandled;
    }

    /**
     * The View parameter lets the layout bind this as a click handler; the URL comes from a string
     * resource.
     */
    public void onShowAdvertisementInfo(final View v) {
        UrlOpener.openUrlFromResource(this, R.string.advertisement_license_url);
    }
}
