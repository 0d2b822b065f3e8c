/*
 * Records, instead of performing, the activity starts, service starts, results and finishes of
 * MockedFragmentActivity. Those activities check getInstance on each call and use the framework
 * while it returns null. Every start or request overwrites lastIntent, so only the latest one is
 * kept.
 */
package com.britevex.standardfragments;

import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;

public class ActivityInterceptor extends ContextWrapper {
    /**
     * Stays null unless it is assigned from this package or a subclass, since the constructor is
     * protected.
     */
    protected static ActivityInterceptor instance = null;
    public static ActivityInterceptor getInstance() {
        return instance;
    }

    protected boolean finished;
    protected int resultCode;
    protected Intent resultIntent;
    Intent lastIntent;
    protected int requestCode;

    public void markFinished() {
        finished = true;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultCodeAndIntent(int resultCode, Intent resultIntent) {
        this.resultCode = resultCode;
        this.resultIntent = resultIntent;
    }

    public void setActivityRequest(Intent intent, int requestCode) {
        this.lastIntent = intent;
        this.requestCode = requestCode;
    }

    @Override
    public void startActivity(Intent intent) {
        this.lastIntent = intent;
    }

    @Override
    public ComponentName startService(Intent intent) {
        this.lastIntent = intent;
        // No service is started, so no component name is returned.
        return null;
    }


    protected ActivityInterceptor() {
        super(null);
    }
}
