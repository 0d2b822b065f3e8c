/*
 * A checkbox that limits the display to internal contacts. onCreate loads the flag from
 * InternalContactsPrefs and shows it. On each change it saves the new value, then calls
 * Refresh.requested. A tap on the section row toggles the checkbox through the same listener. The
 * section is visible only when ApplicationMode.isDebugCertSigned is true.
 */
package com.britevex.birthday.fragments.preferences.localcontact;

import com.britevex.R;

import android.view.View;
import android.widget.CompoundButton;

import com.britevex.birthday.domain.contacts.db.Refresh;
import com.britevex.contacts2.preferences.InternalContactsPrefs;
import com.britevex.cursor.ApplicationMode;
import com.britevex.standardfragments.ActivityComponent;
import com.britevex.standardfragments.MockedFragmentActivity;

public class ShowOnlyInternal extends ActivityComponent {

    CompoundButton checkBox;

    public ShowOnlyInternal(MockedFragmentActivity parent) {
        super(parent);
    }

    @Override
    public void onCreate() {
        boolean showOnly = InternalContactsPrefs.isShowOnlyInternalContacts(getParent());
        checkBox = (CompoundButton) getParent().findView(R.id.showOnlyInternalContacts);
        // The state is set before the listener is attached, so setup neither saves nor requests a
        // refresh.
        checkBox.setChecked(showOnly);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                InternalContactsPrefs.setShowOnlyInternalContacts(getParent(), value);
                // Runs after the save, so the new value is already stored when the refresh is
                // requested.
                Refresh.requested();
            }
        });

        View sectionLayout= getParent().findView(R.id.showOnlyInternalSection);
        sectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePreference();
            }
        });

        sectionLayout.setVisibility(ApplicationMode.isDebugCertSigned(getParent()) ? View.VISIBLE : View.GONE);
    }

    /**
     * toggle flips the checkbox and triggers the listener, so a row tap both saves and requests a
     * refresh.
     */
    protected void togglePreference() {
        checkBox.toggle();
    }
}
