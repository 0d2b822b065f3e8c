package com.britevex.licensing.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.britevex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LicenseWorkflowTest {
    @Test
    public void newUserIsShownTheLicenseWithItsAcceptItem() {
        LicenseWorkflow workflow = Robolectric.buildActivity(LicenseWorkflow.class).setup().get();

        Intent started = Shadows.shadowOf(workflow).getNextStartedActivity();
        assertEquals(CheckIfUserAcceptsLicense.class.getName(), started.getComponent().getClassName());

        ActivityController<CheckIfUserAcceptsLicense> license =
                Robolectric.buildActivity(CheckIfUserAcceptsLicense.class, started).setup().visible();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View accept = license.get().findViewById(R.id.menu_accept);
        assertNotNull("accept item in the action bar", accept);

        accept.performClick();
        assertTrue(license.get().isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(license.get()).getResultCode());
    }
}
