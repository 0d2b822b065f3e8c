/*
 * Notification preferences screen that hands each setting to a helper bound to this activity. The
 * helpers cover an additional notification alarm, a custom sound and the behavior choice, plus two
 * helpers that open the colors and overview activities. Helpers that launch other activities carry
 * a request code, and onActivityResult routes successful results back to the matching helper. The
 * behavior choice uses the deprecated dialog mechanism: the behavior helper is given
 * SELECT_BEHAVIOR_ID, which onCreateDialog answers with a list built from a string array. The
 * tapped index becomes an enum value passed back to that helper. All five helpers are activated in
 * onCreate.
 */
package com.britevex.birthday.activities.preferences;

import com.britevex.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.britevex.birthday.activities.helpers.StartActitivity;
import com.britevex.birthday.activities.helpers.ThemedMockedFragmentActivity;
import com.britevex.birthday.activities.notifications.NotificationColors;
import com.britevex.birthday.activities.notifications.NotificationOverview;
import com.britevex.birthday.fragments.preferences.notifications.AdditionalNotificationPreferenceUI;
import com.britevex.birthday.fragments.preferences.notifications.CustomSoundUI;
import com.britevex.birthday.fragments.preferences.notifications.NotificationBehaviorUI;
import com.britevex.birthday.preferences.notifications.NotificationBehaviorPreference;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;

public class Preferences_Notifications extends ThemedMockedFragmentActivity {
    public static final int REQUEST_CODE_ADDITIONAL_NOTIFICATION = 1000;
    public static final int REQUEST_CODE_CUSTOM_SOUND = 1001;

    AdditionalNotificationPreferenceUI additionalNotification = new AdditionalNotificationPreferenceUI(this,REQUEST_CODE_ADDITIONAL_NOTIFICATION);
    CustomSoundUI customSound = new CustomSoundUI(this,REQUEST_CODE_CUSTOM_SOUND);
    /**
     * SELECT_BEHAVIOR_ID is a static field declared further down, but static initialization runs
     * before any instance field initializer, so it already holds 1 here.
     */
    NotificationBehaviorUI notificationBehavior = new NotificationBehaviorUI(this,SELECT_BEHAVIOR_ID);
    StartActitivity notificationColors = new StartActitivity(this,R.id.defineNotificationColors,NotificationColors.class);
    StartActitivity notificationOverview = new StartActitivity(this,R.id.showNotificationOverview,NotificationOverview.class);

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_preferences_notifications;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results go to a helper, chosen by request code; an OK result with any other code
        // is dropped without reaching super, while every non-OK result is passed to super.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_ADDITIONAL_NOTIFICATION) {
                additionalNotification.onAlarmUpdated(data);
            }
            else if (requestCode == REQUEST_CODE_CUSTOM_SOUND) {
                customSound.onSoundSelected(data);
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Dialog id that both the behavior helper and onCreateDialog use to refer to the behavior
     * list.
     */
    protected static int SELECT_BEHAVIOR_ID = 1;

    public void onBehaviorSelected(int which) {
        // which is the tapped position in preferences_notification_behavior_array and is used
        // directly as an enum ordinal, so the array must list its entries in the same order as
        // NotificationBehavior's constants. For example, tapping the second item gives which = 1
        // and selects the second constant, and an index past the last constant throws
        // ArrayIndexOutOfBoundsException.
        NotificationBehaviorPreference.NotificationBehavior behavior = NotificationBehaviorPreference.NotificationBehavior.values()[which];
        notificationBehavior.onUpdated(behavior);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionbarActions(ShowTitle.TITLE_VISIBLE,AppIcon.BACK);
        setHelpResourceId(R.string.help_url_preferences_notifications);
        additionalNotification.onCreate();
        customSound.onCreate();
        notificationBehavior.onCreate();
        notificationColors.onCreate();
        notificationOverview.onCreate();
    }

    @Deprecated
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Any id other than SELECT_BEHAVIOR_ID goes to the superclass, which decides whether a
        // dialog exists for it.
        if (id == SELECT_BEHAVIOR_ID) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.preferences_behavior_heading)
                    .setItems(R.array.preferences_notification_behavior_array, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            onBehaviorSelected(which);
                        }
                    });
            dialog = builder.create();
        }
        else {
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }
}
