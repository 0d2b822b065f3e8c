package com.britevex.birthday.domain.helpers;

import android.app.Activity;

import com.britevex.birthday.tasks.main.TakeAndToastTask;

/**
 * Helper class to display a message via a Toast
 */
public class TakeAndToast {
    /**
     * Only the latest task is referenced; starting a new one replaces the reference.
     */
    private static TakeAndToastTask task = null;

    public static void take(Activity activity, String message){
        task = new TakeAndToastTask(message);
        task.executeTask(activity);
    }
}
