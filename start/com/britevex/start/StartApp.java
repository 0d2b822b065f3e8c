/*
 * The start: runs the app under Robolectric from its launcher, as Android would, with the contacts
 * provider stand-in holding the sample contacts, and stops at the first screen that waits for the
 * user. PNGs of the screens go to target/screens/.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.britevex.start;

import android.app.Activity;

import com.britevex.birthdayfree.ApplicationEntryPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() {
        ContactsStandIn.install(true);
        Activity shown = new AppRunner(new File("target/screens")).launch(ApplicationEntryPoint.class);
        System.out.println("reached: " + (shown == null ? "the app closed" : shown.getClass().getName()));
    }
}
