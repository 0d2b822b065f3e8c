/*
 * A preference row that asks for confirmation before clearing all data. onClick shows
 * ClearAllDataSecurityQuestionDialog. The clearing itself runs in onClearAllData, an event-bus
 * handler that receives ClearAllDataEvent and starts a ClearSocialNetworksTask with the
 * application context.
 */
package com.britevex.birthday.fragments.preferences.localcontact;

import com.britevex.R;

import android.content.Context;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.britevex.birthday.dialogs.preferences.ClearAllDataSecurityQuestionDialog;
import com.britevex.birthday.events.preferences.ClearAllDataEvent;
import com.britevex.facebook.ClearSocialNetworksTask;
import com.britevex.standardfragments.PreferenceSectionFragment;

public class SectionClearAllData extends PreferenceSectionFragment {

    public SectionClearAllData() {
        super(R.string.preferences_local_contacts_clear, R.string.preferences_local_contacts_clear_subtitle);

    }

    /**
     * Invoked by the event bus only while this fragment is registered with it.
     */
    @Subscribe
    public void onClearAllData(ClearAllDataEvent event) {
        ClearSocialNetworksTask clearSocialNetworksTask = new ClearSocialNetworksTask();

        // The application context outlives any single activity, so the task does not keep the
        // settings screen referenced.
        Context c = getApplicationContext();
        clearSocialNetworksTask.executeTask(new Context[]{c});
    }

    @Override
    public void onClick(View view) {
        ClearAllDataSecurityQuestionDialog dialog = new ClearAllDataSecurityQuestionDialog();
        // The tag identifies this dialog instance within the fragment manager.
        dialog.show(getActivity().getSupportFragmentManager(), "clearAllDataSecurityQuestionDialog");
    }
}
