package com.britevex.standardfragments;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Contract for an ad provider: loading, showing a banner inside a view of an activity, and
 * following the pause, resume and destroy lifecycle.
 */
public interface Advertisements {
    public void pause();
    public void load(Context context);
    public void showBanner(View showAt, Activity thisActivity);
    public void resume();
    public void destroy();
}
