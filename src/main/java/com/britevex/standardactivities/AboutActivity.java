/*
 * Shows the about screen. The base class sets the about layout in super.onCreate, and the action
 * bar is then set to show its title and a back arrow. The version text is filled in and a button
 * is wired to open a fixed web page in an external viewer. The version name comes from the
 * application mode helper and is substituted into a string resource template.
 */
package com.britevex.standardactivities;

import com.britevex.R;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.britevex.cursor.ApplicationMode;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.MockedFragmentActivity;
import com.britevex.standardfragments.ShowTitle;
import com.britevex.util.StringUtils;

public class AboutActivity extends MockedFragmentActivity {
    
    private void setupFacebookButton() {
        findViewById(R.id.visitFacebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFacebookPage();
            }
        });
    }

    private void showVersion() {
        String versionName = ApplicationMode.getVersionName(this);
        // The suffix is added before substitution, so it lands inside the template's version
        // placeholder; for example "2.1" becomes "2.1 - Debug".
        if (ApplicationMode.isDebugModeActive(this)) versionName += " - Debug";
        String versionText = getString(R.string.about_version);
        versionText = StringUtils.replacePlaceholder("version", versionName, versionText);

        TextView versionView = (TextView) findViewById(R.id.version);
        versionView.setText(versionText);
    }

    public void openFacebookPage() {
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        myIntent.setData(Uri.parse("https://www.facebook.com/pages/Sample-Company/100000000000000"));
        // Marks the viewer as a point in the task that is cleared when the task is reset, so the
        // page does not come back after a relaunch from the launcher.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        startActivity(myIntent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_about;
    }   
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must follow super.onCreate, which installs the toolbar; before that the support
        // action bar can be null, and then these settings are skipped.
        setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);

        showVersion();
        setupFacebookButton();
    }
}
