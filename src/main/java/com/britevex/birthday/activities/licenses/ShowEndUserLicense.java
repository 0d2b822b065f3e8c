/*
 * Shows the end-user license, and sets the back icon, result code and yes/no menu from whether the
 * license was already accepted.
 */
package com.britevex.birthday.activities.licenses;

import com.britevex.R;

import android.os.Bundle;

import com.britevex.birthday.activities.helpers.ThemedMockedFragmentActivity;
import com.britevex.birthday.preferences.licenses.LicenseAcceptedPreference;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;

public class ShowEndUserLicense extends ThemedMockedFragmentActivity {
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_show_end_user_license;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This one stored flag drives the icon, result and menu choices below.
        boolean isEuAlreadyAccepted = LicenseAcceptedPreference.load(this);

        setActionbarActions(ShowTitle.TITLE_VISIBLE, isEuAlreadyAccepted ?AppIcon.BACK : AppIcon.NO_ACTION );
        // If the license is already accepted the result starts as OK, so leaving with back reports
        // acceptance; otherwise it starts as CANCELED.
        setResult(isEuAlreadyAccepted ? RESULT_OK : RESULT_CANCELED);
        setMenuVisible(menuResourceId,!isEuAlreadyAccepted);
        setMenuVisible(menuResourceId,!isEuAlreadyAccepted);
        setMenuResourceId(R.menu.menu_yes_no);
    }
}
