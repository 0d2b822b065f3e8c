/*
 * The start: runs the app under Robolectric from its launcher, as Android would, and stops at the
 * first screen that waits for the user. PNGs of the screens go to target/screens/.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.britevex.start;

import android.app.Activity;

import com.britevex.licensing.activities.LicenseWorkflow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// Until the launcher compiles (start-chain issue), the start begins at the license workflow.
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() {
        ContactsStandIn.install(true);
        Activity shown = new AppRunner(new File("target/screens")).launch(LicenseWorkflow.class);
        System.out.println("reached: " + (shown == null ? "the app closed" : shown.getClass().getName()));
    }
}
