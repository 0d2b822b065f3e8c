/*
 * Forwards a fragment's lifecycle to the shared, optional advertisements object: pause, resume and
 * destroy are passed on, and the banner is attached to the host's root view on the first resume.
 * Nothing happens while the static field is null.
 */
package com.britevex.standardfragments;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

public class AdvertisementFragment extends Fragment {

    public static Advertisements advertisements = null;

    private boolean advertisementAdded = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (advertisements != null) advertisements.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (advertisements != null) advertisements.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (advertisements == null) return;

        // The flag belongs to this fragment, so each fragment instance adds the banner once; later
        // resumes only call resume.
        if (!advertisementAdded) {
            Activity activity = getActivity();
            View rootView = activity.findViewById(android.R.id.content).getRootView();
            advertisements.showBanner(rootView, activity);

            advertisementAdded = true;
        }

        advertisements.resume();
    }
}
