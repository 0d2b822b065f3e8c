/*
 * Connects the invisible-contacts checkbox of a preferences screen to its stored setting. Checking
 * the box saves the value and requests a refresh, and a tap anywhere on the surrounding section
 * flips the saved value and the checkbox.
 */
package com.britevex.birthday.fragments.preferences.contacts;

import com.britevex.R;

import android.view.View;
import android.widget.CompoundButton;

import com.britevex.birthday.domain.contacts.db.Refresh;
import com.britevex.birthday.preferences.contacts.InvisibleContactsPreferences;
import com.britevex.standardfragments.ActivityComponent;
import com.britevex.standardfragments.MockedFragmentActivity;

public class InvisibleContacts extends ActivityComponent {
    public InvisibleContacts(MockedFragmentActivity parent) {
        super(parent);
    }

    @Override
    public void onCreate() {
        // Loading comes first because showInvisible takes no context and is read right after.
        InvisibleContactsPreferences.load(getParent());

        CompoundButton checkBox = (CompoundButton) getParent().findView(R.id.invisibleContacts);
        // The value is set before the listener is attached, so showing the stored value neither
        // saves it nor requests a refresh.
        checkBox.setChecked(InvisibleContactsPreferences.showInvisible());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                InvisibleContactsPreferences.save(getParent(), isChecked);
                Refresh.requested();
            }
        });

        View continersection = getParent().findView(R.id.invisibleContactsSection);
        continersection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                togglePreference();
            }
        });
    }

    protected void togglePreference() {
        // setChecked fires the change listener when the value differs, which saves the same value
        // again and requests the refresh.
        boolean newState = !InvisibleContactsPreferences.showInvisible();
        InvisibleContactsPreferences.save(getParent(), newState);
        CompoundButton checkBox = (CompoundButton) getParent().findView(R.id.invisibleContacts);
        checkBox.setChecked(newState);
    }
}
