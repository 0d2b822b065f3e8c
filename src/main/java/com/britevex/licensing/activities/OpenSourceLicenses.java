/*
 * Screen listing open-source licenses, with a title and a back icon in the action bar. Its two
 * public View-taking methods serve as click handlers from the layout, and each passes a fixed
 * license web address to UrlOpener.
 */
package com.britevex.licensing.activities;

import android.os.Bundle;
import android.view.View;

import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.MockedFragmentActivity;
import com.britevex.standardfragments.R;
import com.britevex.standardfragments.ShowTitle;
import com.britevex.standardfragments.UrlOpener;

public class OpenSourceLicenses extends MockedFragmentActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_open_source_licenses;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);
    }

	/**
	 * The View argument only matches the click-handler signature and is not used.
	 */
	public void onShowApache2License(final View v) {
		UrlOpener.openUrl(this, "http://www.apache.org/licenses/LICENSE-2.0.html");
	}

	public void onShowCreativeCommons3License(final View v) {
		UrlOpener.openUrl(this, "http://creativecommons.org/licenses/by/3.0/");
	}
}
