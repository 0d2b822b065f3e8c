/*
 * The activity manager's part under Robolectric, for the start and the tests: it starts each
 * activity the app asks for, hands results back to the caller, and saves a PNG of every screen
 * that shows. It presses nothing.
 */
package com.britevex.start;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.Set;

public class AppRunner {
    /** One started activity, with who started it and under which request code. */
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Entry caller;
        final int requestCode;
        final Intent intent;

        Entry(ActivityController<? extends Activity> controller, Entry caller, int requestCode, Intent intent) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
            this.intent = intent;
        }
    }

    private final List<Entry> stack = new ArrayList<Entry>();
    private final List<Intent> outside = new ArrayList<Intent>();
    private final File screens;
    private int shots = 0;
    private final Set<Activity> shot = new HashSet<Activity>();

    public AppRunner(File screens) {
        this.screens = screens;
        if (screens != null) screens.mkdirs();
        installPackageSignature();
    }

    /**
     * The package manager's part: Android knows the signing certificate of every installed app,
     * Robolectric's package manager has none for ours. The bytes stand for a release certificate.
     */
    public static void installPackageSignature() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (info.signatures == null) info.signatures = new Signature[] {new Signature("00")};
    }

    /** Starts the given activity as the launcher would and runs until a screen waits for the user. */
    public Activity launch(Class<? extends Activity> activity) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), activity.getName());
        return start(intent, null, -1);
    }

    /** Starts the activity an intent from outside any screen names (a notification's tap, say). */
    public Activity open(Intent intent) {
        return start(intent, null, -1);
    }

    /** The activity on top, which the user sees. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Intents the app sent to other programs (browser, dialer, store...), oldest first. */
    public List<Intent> outsideIntents() {
        return outside;
    }

    private Activity start(Intent intent, Entry caller, int requestCode) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(intent), intent);
        Entry entry = new Entry(controller, caller, requestCode, intent);
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1).controller;
            if (!below.get().isFinishing()) below.pause();
        }
        stack.add(entry);
        controller.setup();
        controller.visible();
        return settle();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isOurs(Intent intent) {
        if (intent.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null
                    || !info.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName()))
                return false;
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        return intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * Runs the main looper (and lets background tasks finish) until nothing new happens: no
     * activity is started and none finishes. Returns the activity then on top.
     */
    public Activity settle() {
        int quiet = 0;
        while (quiet < 3) {
            idle();
            if (step()) quiet = 0;
            else quiet++;
        }
        shoot();
        return top();
    }

    private void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // AsyncTasks run on real threads: wait (a while at most) until their pool is idle, running
        // what they post back to the main thread meanwhile.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long until = System.currentTimeMillis() + 10000;
        do {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        } while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < until);
    }

    /** Does one thing the app asked for; false when there was nothing to do. */
    private boolean step() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            ShadowActivity.IntentForResult next = Shadows.shadowOf(entry.controller.get()).getNextStartedActivityForResult();
            if (next != null) {
                if (isOurs(next.intent)) {
                    shoot();
                    start(next.intent, entry, next.requestCode);
                } else {
                    outside.add(next.intent);
                }
                return true;
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            if (entry.controller.get().isFinishing()) {
                // A screen that closes itself (a timed welcome page) is saved as it was last shown.
                if (i == stack.size() - 1) shoot(entry.controller.get());
                finish(entry);
                return true;
            }
        }
        return false;
    }

    private void finish(Entry entry) {
        Activity activity = entry.controller.get();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        boolean onTop = stack.get(stack.size() - 1) == entry;
        stack.remove(entry);
        entry.controller.pause().stop().destroy();
        if (entry.caller != null && stack.contains(entry.caller)) {
            if (entry.requestCode >= 0)
                Shadows.shadowOf(entry.caller.controller.get()).receiveResult(entry.intent, shadow.getResultCode(), shadow.getResultIntent());
            if (onTop && stack.get(stack.size() - 1) == entry.caller && !entry.caller.controller.get().isFinishing())
                entry.caller.controller.resume();
        }
    }

    /** Saves a PNG of the screen on top, once per activity shown. */
    private void shoot() {
        Activity activity = top();
        if (activity != null && !activity.isFinishing()) shoot(activity);
    }

    private void shoot(Activity activity) {
        if (screens == null || shot.contains(activity)) return;
        View root = activity.getWindow().getDecorView();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Activities without a layout of their own (the start chain's steps) show nothing.
        if (content == null || content.getChildCount() == 0) return;
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        shot.add(activity);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("screen: " + activity.getClass().getName() + " -> " + file);
    }
}
