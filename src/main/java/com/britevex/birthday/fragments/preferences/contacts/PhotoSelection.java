/*
 * Connects the photo-source checkbox of a preferences screen to the stored flag for using Facebook
 * photos and shows a subtitle that matches it. A change of the box saves the flag, requests a
 * refresh and rewrites the subtitle. A tap on the section toggles the box, so it goes through the
 * same listener.
 */
package com.britevex.birthday.fragments.preferences.contacts;

import com.britevex.R;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.britevex.birthday.domain.contacts.db.Refresh;
import com.britevex.contacts2.preferences.PhotoSourcePrefs;
import com.britevex.standardfragments.ActivityComponent;
import com.britevex.standardfragments.MockedFragmentActivity;

public class PhotoSelection extends ActivityComponent {
    CompoundButton checkBox;
    TextView subtitle;

    public PhotoSelection(MockedFragmentActivity parent) {
        super(parent);
    }

    @Override
    public void onCreate() {
        checkBox = (CompoundButton) getParent().findView(R.id.photoSelection);
        subtitle = (TextView) getParent().findView(R.id.subtitle_photoSelection);

        boolean enabled = PhotoSourcePrefs.isUsingFacebookPhoto(getParent());
        // The value is set before the listener exists, so loading it does not save or refresh; for
        // that reason the subtitle needs the explicit call at the end of onCreate.
        checkBox.setChecked(enabled);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PhotoSourcePrefs.setUsingFacebookPhoto(getParent(), isChecked);
                Refresh.requested();
                onUpdateSubtitle();
            }
        });

        View container = getParent().findView(R.id.photoSelectionSection);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.toggle();
            }
        });

        onUpdateSubtitle();
    }

    protected void onUpdateSubtitle() {
        CharSequence message;

        // The subtitle reads the stored flag rather than the checkbox, so it reflects what was
        // saved.
        if(PhotoSourcePrefs.isUsingFacebookPhoto(getParent())) {
            message = getParent().getText(R.string.fragment_preferences_contact_photo_selection_subtitle_enabled);
        } else {
            message = getParent().getText(R.string.fragment_preferences_contact_photo_selection_subtitle_disabled);
        }
        subtitle.setText(message);
    }
}
