/*
 * Screen that asks the user to accept the end-user license and reports the choice as the activity
 * result. onCreate sets the result to canceled, and only the accept menu item sets OK and
 * finishes, so every other exit reports canceled. LicenseWorkflow starts it with request code 2
 * and stores acceptance on OK.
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

public class CheckIfUserAcceptsLicense extends MockedFragmentActivity {

    public void acceptLicense() {
        setResultCode(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_end_user_license;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is set early so that closing the screen without accepting reports canceled to
        // the caller.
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
        // Only items the superclass leaves unhandled are compared with the accept entry.
        boolean actionHandled = super.onOptionsItemSelected(item);

        if (!actionHandled) {
            if (item.getItemId() == R.id.menu_accept) {
                acceptLicense();
                actionHandled = true;
            } else {
                actionHandled = false;
            }
        }

        return actionHandled;
    }

    /**
     * This handler takes a View so the layout can bind it, and it opens a URL kept in a string
     * resource.
     */
    public void onShowEndUserLicense(final View v) {
        UrlOpener.openUrlFromResource(this, R.string.application_license_url);
    }
}
