/*
 * Warns a user who has the free edition installed next to this one and helps them reach system
 * settings to remove it. Presence is tested by asking the package manager whether the free
 * edition's launcher activity resolves, and onResume repeats that test and closes the screen once
 * the free edition is gone. The settings button tries the free edition's app details screen, then
 * the general manage-applications screen, and shows a toast if neither opens. Static test hooks
 * can force the presence check's answer.
 */
package com.britevex.birthday.activities.welcome;

import com.britevex.R;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.britevex.birthday.activities.helpers.ThemedMockedFragmentActivity;
import com.britevex.cursor.AndroidVersion;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;

import java.util.List;

public class WarnAboutFreeVersion extends ThemedMockedFragmentActivity {
    public static final String PACKAGE_COM_BRITEVEX_BIRTHDAYFREE = "package:com.britevex.birthdayfree";

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_warn_about_free_version;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
        setActionbarActions(ShowTitle.TITLE_HIDDEN,AppIcon.BACK);
    }

    public boolean gotoApplicationDetails() {
        boolean result = false;
        // App details are only tried when AndroidVersion reports support for them; otherwise this
        // returns false and the caller falls back.
        if (AndroidVersion.hasApplicationDetailsSettings()) {
            try {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse(PACKAGE_COM_BRITEVEX_BIRTHDAYFREE));
                startActivity(intent);
                result = true;
            } catch (ActivityNotFoundException e) {
                result = false;
            }
        }
        return result;

    }

    public boolean gotoApplicationSettings() {
        boolean result = false;
        try {
            Intent intent = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
            intent.addCategory("android.intent.category.DEFAULT");
            startActivity(intent);
            result = true;
        } catch (ActivityNotFoundException e) {
            result =  false;
        }
        return result;
    }

    public void onRemoveLater(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so coming back from settings after removing the free edition
        // closes the warning, with the OK result already set in onCreate.
        if (!isFreeVersionInstalled(this)) {
            finish();
        }
    }

    public void onShowPreferences(View view) {
        // Fallback order: the free edition's app details, then the manage-applications list, then
        // a toast if both fail.
        if (!gotoApplicationDetails()) {
            if (!gotoApplicationSettings()) {
                Toast.makeText(this, getString(R.string.free_version_check_no_settings),Toast.LENGTH_SHORT).show();
            }
        }
    }



    private static boolean isCallable(Context context,
                                      Intent intent) {
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list!=null) {
            // The override is only reached after the query returns a non-null list, so the package
            // manager is still queried. With the override on and isCallableResult true, this
            // returns true even when the list is empty.
            if (testOverride) {
                return isCallableResult;
            }
            else if (list.size() > 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFreeVersionInstalled(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // The explicit component limits the query to that one activity, so a non-empty result
        // means it is installed and launchable.
        intent.setComponent(ComponentName.unflattenFromString("com.britevex.birthdayfree/com.britevex.birthdayfree.BirthdayViewerFree"));
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        boolean result = isCallable(context,intent);
        return result;
    }

    /**
     * Static, so a forced result set by a test stays in effect for every instance until
     * disableTestOverride resets it.
     */
    private static boolean testOverride = false;
    private static boolean isCallableResult = false;

    public static void enableTestOverride() {
        testOverride = true;
    }

    public static void setIsCallableResult(boolean isCallableResult) {
        WarnAboutFreeVersion.isCallableResult = isCallableResult;
    }

    public static void disableTestOverride() {
        // Also clears the forced value, so a later enableTestOverride without setIsCallableResult
        // reports false.
        testOverride = false;
        isCallableResult = false;
    }
}
