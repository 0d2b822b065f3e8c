/*
 * Fills an ACTION_SEND intent and starts it from the given activity; when no app handles it, a
 * short toast is shown instead of the exception escaping.
 */
package com.britevex.birthday.domain.mail;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

/**
 * Opens the user's mail app with the recipients, subject and text filled in.
 */
public class SendMail {

    public static void startEmailIntent(Activity activity, String[] to, String subject, String body) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        // EXTRA_EMAIL takes the recipients as a String array, so a single address must be passed
        // as a one-element array.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            activity.startActivity(emailIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "No mail app found", Toast.LENGTH_SHORT).show();
        }
    }
}
