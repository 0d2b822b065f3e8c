/*
 * Shows and changes how notifications behave once shown, chosen from four NotificationBehavior
 * values. onCreate converts any older stored form of the setting, then shows the current value's
 * subtitle and makes the whole section open the parent's dialog. The chosen value comes back
 * through onUpdated, which saves it, updates the text, shows it in a toast and calls
 * Notifications.recreateActiveNotifications_v148.
 */
package com.britevex.birthday.fragments.preferences.notifications;

import com.britevex.R;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.britevex.birthday.domain.notifications.Notifications;
import com.britevex.birthday.preferences.notifications.NotificationBehaviorPreference;
import com.britevex.standardfragments.ActivityComponent;
import com.britevex.standardfragments.MockedFragmentActivity;

public class NotificationBehaviorUI extends ActivityComponent {

    /**
     * Looked up again in onUpdated, so the reference stays current if the view is recreated.
     */
    TextView notificationBehavior;
    /**
     * Id of a dialog the parent activity creates and shows through showDialog.
     */
    protected int dialogID;

    public NotificationBehaviorUI(MockedFragmentActivity parent, int dialogID) {
        super(parent);
        this.dialogID = dialogID;
    }

    /**
     * Maps each behavior to its string resource; any other value, null included, yields an empty
     * subtitle.
     */
    public String getSubtitle(NotificationBehaviorPreference.NotificationBehavior type) {
        String subtitle = "";

        if (type==NotificationBehaviorPreference.NotificationBehavior.AUTO_CANCEL) subtitle = getParent().getString(R.string.preferences_behavior_auto_cancel);
        else if (type==NotificationBehaviorPreference.NotificationBehavior.MANUAL_CANCEL) subtitle = getParent().getString(R.string.preferences_behavior_manual_cancel);
        else if (type==NotificationBehaviorPreference.NotificationBehavior.PERMANENT) subtitle = getParent().getString(R.string.preferences_behavior_permanent);
        else if (type==NotificationBehaviorPreference.NotificationBehavior.PERMANENT_UNTIL_MANUALLY_REMOVED) subtitle = getParent().getString(R.string.preferences_behavior_permanent_do_not_remove);

        return subtitle;
    }

    @Override
    public void onCreate() {

        // Runs before load so that a setting stored in an older form is read as its converted
        // value.
        NotificationBehaviorPreference.convertPreviousSetting(getParent());
        NotificationBehaviorPreference.NotificationBehavior settingValue = NotificationBehaviorPreference.load(getParent());

        notificationBehavior = (TextView) getParent().findView(R.id.notificationBehavior);
        notificationBehavior.setText(getSubtitle(settingValue));

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBehaviorSelection();
            }
        };

        getParent().findView(R.id.notificationBehaviorSection).setOnClickListener(listener);
    }

    public void onUpdated(NotificationBehaviorPreference.NotificationBehavior which) {
        NotificationBehaviorPreference.NotificationBehavior settingValue = NotificationBehaviorPreference.load(getParent());

        // Skipped when the choice equals the stored value, so picking the current option saves
        // nothing, shows no toast and does not rebuild notifications.
        if (settingValue!=which) {
            NotificationBehaviorPreference.save(getParent(),which);
            String text = getSubtitle(which);
            Toast.makeText(getParent(), text, Toast.LENGTH_SHORT).show();
            notificationBehavior = (TextView) getParent().findView(R.id.notificationBehavior);
            notificationBehavior.setText(text);

            Notifications.recreateActiveNotifications_v148(getParent());
        }
    }

    public void showBehaviorSelection() {
        getParent().showDialog(dialogID);
    }
}
