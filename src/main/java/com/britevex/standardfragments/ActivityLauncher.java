package com.britevex.standardfragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Makes a click on a view in an activity start a given activity class; setUpClickListener must run
 * after the view exists in the layout.
 */
public class ActivityLauncher {
    public ActivityLauncher(Activity activity, int viewId, Class<?> activityClass)
    {
        this.activity = activity;
        this.viewId = viewId;
        this.activityClass = activityClass;
        // A request code of zero or below makes the click use plain startActivity; only a positive
        // code asks for a result.
        this.requestCode = -1;
    }

    public void setUpClickListener() {
        View view = activity.findViewById(viewId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity,activityClass);
                if (requestCode <= 0) activity.startActivity(intent);
                else activity.startActivityForResult(intent, requestCode);
            }
        });
    }

    private int requestCode;
    Activity activity;
    int viewId;
    Class<?> activityClass;
}
