/*
 * Shows the welcome screen briefly. It fades in, records that the welcome screen was shown, sets
 * an OK result and closes itself after a fixed delay posted on a Handler.
 */
package com.britevex.birthday.activities.welcome;

import com.britevex.R;

import android.os.Bundle;
import android.os.Handler;

import com.britevex.birthday.activities.helpers.ThemedMockedFragmentActivity;
import com.britevex.birthday.preferences.welcome.WelcomeScreenShown;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;

public class WelcomePage extends ThemedMockedFragmentActivity {

    Handler handler=new Handler();

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_welcome_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.NO_ACTION);
        setResult(RESULT_OK);
        overridePendingTransition(R.anim.animation_fade_in, R.anim.animation_fade_out);
        // Saved at creation, so the screen counts as shown even if the user leaves before the
        // delay ends.
        WelcomeScreenShown.save(this, true);

        Runnable delayedTask = new Runnable()  {
            @Override
            public void run() {
                finish();
            }
        };

        // 2000 milliseconds; when the delay expires, finish returns the OK result set above to the
        // caller.
        handler.postDelayed(delayedTask,2000);
    }
}
