/*
 * Activity without a layout that runs startActivityOnce only on its first creation. The started
 * flag is saved in the instance state and restored in onCreate, so recreation after a rotation
 * does not repeat the call. resetAlreadyStarted clears the flag before the next save.
 */
package com.britevex.standardfragments;

import android.os.Bundle;

public abstract class StartOnceActivity extends MockedFragmentActivity {
   private static final String ALREADY_STARTED = "AlreadyStarted";

   boolean alreadyStarted = false;

    protected abstract void startActivityOnce();

    @Override
    protected int getLayoutResource() {
        // Zero makes the base class skip setting a content view.
        return 0;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            alreadyStarted = savedInstanceState.getBoolean(ALREADY_STARTED, false);
        }

        if (!alreadyStarted) {
            alreadyStarted = true;
            startActivityOnce();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(ALREADY_STARTED, alreadyStarted);
    }

    public void resetAlreadyStarted() {
        alreadyStarted = false;
    }
}
