/*
 * Takes a screenshot of the given activity in the background, then shows a long toast with either
 * the saved location, filled into a string resource, or a failure message.
 */
package com.britevex.birthday.tasks.main;

import com.britevex.R;

import android.app.Activity;
import android.widget.Toast;

import com.britevex.birthday.domain.utils.Screenshot;
import com.britevex.birthday.domain.utils.TextUtils;
import com.britevex.async.tasks.SwitchableAsyncTask;

public class TakeAndToastTask  extends SwitchableAsyncTask<Activity, Integer, String> {
    String filename;
    Activity activity;

    public TakeAndToastTask(String filename) {
        this.filename = filename;
    }

    @Override
    protected String doInBackground(Activity... params) {
        // Kept in a field so onPostExecute, which runs after this method, has an activity for the
        // toast.
        activity   = params[0];

        String screenshot_path = "";

        try {
            screenshot_path = Screenshot.take(activity, filename);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        String screenshot_location = params[0].getString(R.string.screenshot_location);

        // Stays empty when Screenshot.take threw, so exceptions turn into this message.
        if (screenshot_path.equals(""))
            return "Taking screen shot failed";

        return TextUtils.replaceParam("path", screenshot_path, screenshot_location);
    }

    @Override
    protected void onPostExecute(String s) {
        Toast.makeText(activity, s, Toast.LENGTH_LONG).show();
    }

}
