/*
 * Support fragment base that forwards application context, intent and system-service lookups to
 * its host activity. It registers with the instance holder from onCreate to onDestroy. Each
 * forwarder returns null while no activity is attached, so callers must handle null before
 * attachment and after detachment.
 */
package com.britevex.standardfragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.britevex.singletons.InstanceHolder;

public class BaseFragment extends Fragment {

    public Context getApplicationContext() {
        Activity parent = getActivity();
        if (parent == null) return null;
        return parent.getApplicationContext();
    }

    public Intent getIntent() {
        Activity parent = getActivity();
        if (parent == null) return null;
        return parent.getIntent();
    }

    public Object getSystemService(String name) {
        Activity parent = getActivity();
        if (parent == null) return null;
        return parent.getSystemService(name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InstanceHolder.getInstance().register(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();

        InstanceHolder.getInstance().unregister(this);
    }
}
