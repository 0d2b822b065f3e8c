/*
 * Makes a button in a plain Activity start another activity, given as a class, each time it is
 * clicked.
 */
package com.britevex.birthday.activities.helpers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class StartActitivity {
    int buttonResourceId;
    Activity parent;
    Class<?> activity;

    public StartActitivity(Activity parent,int buttonResourceId,Class<?> activity) {
        this.parent = parent;
        this.buttonResourceId = buttonResourceId;
        this.activity = activity;
    }

    /**
     * Call this only after the parent's layout is set; otherwise findViewById returns null and the
     * button stays unwired.
     */
    public void onCreate() {
        View view = parent.findViewById(buttonResourceId);
        if (view!=null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new explicit Intent is built on every click, so each click starts the
                    // target again.
                    Intent intent = new Intent(parent, activity);
                    parent.startActivity(intent);
                }
            });
        }

    }
}
