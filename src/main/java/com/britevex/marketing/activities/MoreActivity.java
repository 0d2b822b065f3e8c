/*
 * Base screen for a "more" menu. onCreate wires rows to open license URLs or to launch the about,
 * even-more and open-source-license screens. It then shows or hides the home-version and
 * advertisement-license sections from stored preferences. Subclasses supply the home-version
 * actions, which run only when that section is shown.
 */
package com.britevex.marketing.activities;

import com.britevex.R;

import android.os.Bundle;
import android.view.View;

import com.britevex.licensing.settings.AdvertisementsPreference;
import com.britevex.licensing.settings.LicenseHomeVersionPreference;
import com.britevex.licensing.activities.OpenSourceLicenses;
import com.britevex.standardactivities.AboutActivity;
import com.britevex.standardfragments.ActivityLauncher;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.MockedFragmentActivity;
import com.britevex.standardfragments.ShowTitle;
import com.britevex.standardfragments.UrlOpener;

public abstract class MoreActivity extends MockedFragmentActivity {
    /**
     * These launchers are built during field initialization with this activity. They attach click
     * handling only when setUpClickListener is called in onCreate, after super.onCreate.
     */
    ActivityLauncher about = new ActivityLauncher(this, R.id.section_about, AboutActivity.class);
    ActivityLauncher evenMore = new ActivityLauncher(this, R.id.section_even_more, EvenMore.class);
    ActivityLauncher openSourceLicenses = new ActivityLauncher(this, R.id.section_open_source_licenses, OpenSourceLicenses.class);

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_more;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);

        // Both rows resolve their URL from a string resource; the advertisement row is wired even
        // when onCreateAdvertisements later hides it.
        UrlOpener.setClickOpensUrl(this, R.id.section_license, R.string.application_license_url);
        UrlOpener.setClickOpensUrl(this,R.id.section_advertisement_license,R.string.advertisement_license_url);

        about.setUpClickListener();
        evenMore.setUpClickListener();
        openSourceLicenses.setUpClickListener();

        onCreateHomeVersion();
        onCreateAdvertisements();
    }

    protected void onCreateAdvertisements()
    {
        // The advertisement license row and its separator always share one visibility, so no lone
        // separator remains when ads are off.
        boolean hasAds = AdvertisementsPreference.isAdvertisementsEnabled(this.getApplicationContext());
        int visibility = (hasAds ? View.VISIBLE : View.GONE);
        View advertisementLicense = findViewById(R.id.section_advertisement_license);
        View advertisementLicenseSeparator = findViewById(R.id.section_advertisement_license_separator);
        advertisementLicense.setVisibility(visibility);
        advertisementLicenseSeparator.setVisibility(visibility);
    }

    protected void onCreateHomeVersion()
    {
        boolean hasHomeVersion = LicenseHomeVersionPreference.isLicenseHomeVersion(this);

        // GONE rather than INVISIBLE, so a hidden section takes no layout space.
        findViewById(R.id.section_home_version).setVisibility(hasHomeVersion?View.VISIBLE:View.GONE);

        if (hasHomeVersion)
        {
            onInitHomeVersionActions();
        }
    }



    /**
     * Called from onCreateHomeVersion only when the home-version license flag is set, after the
     * section has been made visible.
     */
    protected abstract void onInitHomeVersionActions();
}
