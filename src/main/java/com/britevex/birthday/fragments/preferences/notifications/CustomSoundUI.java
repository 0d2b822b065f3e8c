/*
 * Lets the user pick an audio file as the custom notification sound and switch its use on or off.
 * Clicking the sound label opens a system chooser for any audio content, and the selected Uri
 * arrives in onSoundSelected. That method stores the location, name and enabled flag, re-runs
 * onCreate to refresh the views, then shows a toast and posts a test notification playing the
 * chosen sound. The checkbox can only be used once a sound location is stored.
 */
package com.britevex.birthday.fragments.preferences.notifications;

import com.britevex.R;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.britevex.birthday.activities.preferences.CancelNotificationSoundPreviewActivity;
import com.britevex.birthday.domain.notifications.CustomSound;
import com.britevex.birthday.preferences.notifications.CustomSoundPreference;
import com.britevex.standardfragments.ActivityComponent;
import com.britevex.standardfragments.MockedFragmentActivity;

import java.util.concurrent.TimeUnit;

public class CustomSoundUI extends ActivityComponent {

    /**
     * Request code for the audio chooser; the parent passes its result to onSoundSelected.
     */
    protected int ChooseSoundId;

    public CustomSoundUI(MockedFragmentActivity parent,int requestCode) {
        super(parent);
        this.ChooseSoundId = requestCode;
    }

    /**
     * Each preview reuses the same fixed id, so a new preview replaces an older one and the
     * delayed cancel targets it.
     */
    private void sendTestNotification(Activity activity, Uri soundUri) {
        final int notificationId = Integer.MAX_VALUE-100;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity);
        builder.setSmallIcon(R.drawable.ic_stat_cake_notification);
        builder.setContentTitle(activity.getString(R.string.app_name));
        builder.setContentText(activity.getString(R.string.reminder_notification_sound_check));
        builder.setAutoCancel(true);
        builder.setTicker(activity.getString(R.string.reminder_notification_sound_check));

        // Tapping the preview opens CancelNotificationSoundPreviewActivity; with setAutoCancel it
        // is also removed from the shade.
        Intent intent = new Intent(activity, CancelNotificationSoundPreviewActivity.class);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(activity, 0, intent, 0);

        builder.setContentIntent (pendingIntent);

        builder.setSound(soundUri);

        final NotificationManager notificationManager = (NotificationManager) activity.getSystemService(
                Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, builder.build());

        // cancel after 5 seconds
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notificationManager.cancel(notificationId);
            }
        }, TimeUnit.SECONDS.toMillis(5));

    }

    @Override
    public void onCreate() {
        TextView soundButton = (TextView) getParent().findView(R.id.CustomSound);
        if (soundButton!=null) {

            // Reused for the label text, the checkbox state and its enabled flag.
            CustomSound sound = CustomSoundPreference.load(getParent());
            soundButton.setText(sound.getName());

            soundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent selectSound = new Intent(Intent.ACTION_GET_CONTENT);
                    selectSound.setType("audio/*");

                    Intent audioChooser = Intent.createChooser(selectSound, getParent().getResources().getString(R.string.preferences_notifications_choose_sound_heading));
                    getParent().startActivityForResult(audioChooser, ChooseSoundId);
                }
            });

            CompoundButton checkBox = (CompoundButton) getParent().findView(R.id.CustomSoundCheckbox);
            if (checkBox!=null) {
                checkBox.setChecked(sound.isEnabled());
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Loads again on each toggle so the location and name saved by
                        // onSoundSelected are kept.
                        CustomSound sound = CustomSoundPreference.load(getParent());
                        sound.setEnabled(isChecked);
                        CustomSoundPreference.save(getParent(),sound);
                    }
                });

                // Greyed out while no sound location is stored, since enabling would have no sound
                // to play.
                checkBox.setEnabled(sound.getLocation()!=null);
            }
        }
    }

    /**
     * A null Uri in the result clears the location and disables the custom sound.
     */
    public void onSoundSelected(Intent data) {
        MockedFragmentActivity activity = getParent();
        Uri soundLocation = data.getData();

        CustomSound sound = CustomSoundPreference.load(activity);
        sound.setLocation(soundLocation);
        sound.setEnabled(sound.getLocation()!=null);
        // The name comes from the Uri, and the same text is used for the stored name and the
        // toast.
        final String soundTitle = sound.nameFromUri(activity);
        sound.setName(soundTitle);

        CustomSoundPreference.save(activity,sound);
        // Re-running onCreate reloads the stored sound and updates the label, the checkbox state
        // and its enabled flag.
        onCreate();

        Toast.makeText(activity, soundTitle, Toast.LENGTH_SHORT).show();
        sendTestNotification(activity, soundLocation);
    }

}
