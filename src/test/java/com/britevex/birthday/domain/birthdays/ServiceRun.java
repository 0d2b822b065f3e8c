package com.britevex.birthday.domain.birthdays;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Test helper, the activity manager's part for the service the receivers ask for: it starts the
 * requested service with the request's intent and waits until its worker thread has finished.
 */
public final class ServiceRun {
    private ServiceRun() {
    }

    /** Forgets the service's pending check requests and wake lock (GUIDE decision 11). */
    public static void reset() {
        BirthdayServiceBase.removeCheckForNotifications();
        BirthdayServiceBase.removeCheckForUserNotifications();
        BirthdayServiceBase.wakeLock = null;
    }

    /** Runs the service start the app requested last; returns its intent, null when none was requested. */
    @SuppressWarnings("unchecked")
    public static Intent runRequestedService() throws Exception {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent == null) return null;
        Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
        long giveUp = System.currentTimeMillis() + 30000;
        while (true) {
            synchronized (BirthdayServiceBase.sLock) {
                if (!BirthdayServiceBase.sThreadRunning) break;
            }
            if (System.currentTimeMillis() > giveUp) throw new AssertionError("the service's thread did not finish");
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return intent;
    }
}
