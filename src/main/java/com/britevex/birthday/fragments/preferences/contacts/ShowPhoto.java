/*
 * Connects the show-photo checkbox of a preferences screen to its stored preference. The box
 * starts at the loaded value, and each change saves it and requests a refresh. A tap on the
 * surrounding section toggles the box, so the same listener handles it.
 */
package com.britevex.birthday.fragments.preferences.contacts;

import com.britevex.R;

import android.view.View;
import android.widget.CompoundButton;

import com.britevex.birthday.domain.contacts.db.Refresh;
import com.britevex.birthday.preferences.contacts.ShowPhotoPreference;
import com.britevex.standardfragments.ActivityComponent;
import com.britevex.standardfragments.MockedFragmentActivity;

public class ShowPhoto extends ActivityComponent {
    CompoundButton checkBox;

    public ShowPhoto(MockedFragmentActivity parent) {
        super(parent);
    }

    @Override
    public void onCreate() {
        checkBox = (CompoundButton) getParent().findView(R.id.showPhoto);
        // The value is set before the listener is attached, so startup neither saves it nor
        // requests a refresh.
        checkBox.setChecked(ShowPhotoPreference.load(getParent()));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ShowPhotoPreference.save(getParent(), isChecked);
                Refresh.requested();
            }
        });

        View clickableArea = getParent().findView(R.id.showPhotoSection);
        clickableArea.setClickable(true);

        clickableArea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                checkBox.toggle();
            }
        });
    }
}
