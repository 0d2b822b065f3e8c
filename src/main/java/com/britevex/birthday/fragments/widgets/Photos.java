/*
 * Binds two checkbox rows of the widget settings to stored preferences: one for the contact photo
 * and one for the placeholder image. Each row loads its value, saves on every change and rewrites
 * its subtitle. The placeholder row depends on the contact-photo setting, and while that setting
 * is off the row is hidden and ignores taps. Subtitle refreshes notify the optional
 * PreferenceChanged callback, except when the placeholder row is disabled.
 */
package com.britevex.birthday.fragments.widgets;

import com.britevex.R;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.britevex.birthday.preferences.widgets.ShowPlaceholderImagePreference;
import com.britevex.birthday.preferences.widgets.WidgetShowPhotoPreference;
import com.britevex.standardfragments.MockedFragmentActivity;
import com.britevex.standardfragments.ActivityComponent;

/**
 * Views are looked up in the init methods called from onCreate, so every view field is null until
 * onCreate has run, and each refresh method relies on them.
 */
public class Photos extends ActivityComponent {
	/*
	 * FIELDS
	 */


	View section_showContactPhoto;
	View section_showDefaultPhoto;

	CompoundButton showContactPhoto;
	CompoundButton showDefaultPhoto;
	
	TextView subtitle_showContactPhoto;
	TextView subtitle_showDefaultPhoto;
	/**
	 * May be null; every call site checks it before notifying.
	 */
	protected PreferenceChanged preferenceChangeListener;
	
	/*
	 * CONSTRUCTORS
	 */

	public Photos(MockedFragmentActivity parent,PreferenceChanged preferenceChangeListener) {
		super(parent);
		this.preferenceChangeListener = preferenceChangeListener;
	}
	

	/*
	 * METHODS
	 */

	protected void initPhoto() {
		section_showContactPhoto = getParent().findView(R.id.section_showContactPhoto);
		showContactPhoto = (CompoundButton) getParent().findView(R.id.showContactPhoto);
		subtitle_showContactPhoto = (TextView) getParent().findView(R.id.subtitle_showContactPhoto);
		
		// The initial state comes from storage, not from the view's layout default.
		boolean showPhoto = WidgetShowPhotoPreference.load(getParent());
		
		// setChecked runs before the listener is attached, so restoring the stored value neither
		// saves it back nor triggers a refresh.
		showContactPhoto.setChecked(showPhoto);
		showContactPhoto.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean checked) {
				WidgetShowPhotoPreference.save(getParent(), checked);
				onShowPhotoChanged();
				// Both refreshes run because the placeholder row's visibility and subtitle depend
				// on this setting; unchecking, for example, saves false, then hides the
				// placeholder checkbox and shows its disabled subtitle.
				onShowDefaultPhotoChanged();
			}
		});
		
		section_showContactPhoto.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Tapping anywhere in the row toggles the checkbox, which fires the listener
				// above, so saving and refreshing happen in one place.
				showContactPhoto.toggle();
			}
		});
	}
	
	/**
	 * Unlike initPhoto, this method attaches no row click listener; onShowDefaultPhotoChanged adds
	 * or removes that listener according to the contact-photo setting.
	 */
	protected void initShowDefaultPhoto() {
		section_showDefaultPhoto = getParent().findView(R.id.section_showDefaultPhoto);
		showDefaultPhoto = (CompoundButton) getParent().findView(R.id.showDefaultPhoto);
		subtitle_showDefaultPhoto = (TextView) getParent().findView(R.id.subtitle_showDefaultPhoto);
		
		boolean showDefaultPhotoChecked = ShowPlaceholderImagePreference.load(getParent());
		
		showDefaultPhoto.setChecked(showDefaultPhotoChecked);
		showDefaultPhoto.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean checked) {
				ShowPlaceholderImagePreference.save(getParent(), checked);
				// Only the placeholder row is refreshed, because the contact-photo subtitle does
				// not depend on this value.
				onShowDefaultPhotoChanged();
			}
		});
		
	}
	
	@Override
	public void onCreate() {
		// Both init methods must run before the refreshes, which read the view fields they set;
		// the refreshes then apply the subtitles and the placeholder row's enabled state for the
		// loaded values.
		initPhoto();
		initShowDefaultPhoto();
		onShowPhotoChanged();
		onShowDefaultPhotoChanged();
	}
	
	protected void onShowDefaultPhotoChanged() {
		// Both values are reread from storage rather than from the checkboxes, so callers must
		// save before calling this.
		boolean enabled = WidgetShowPhotoPreference.load(getParent());
		boolean showDefaultPhotoChecked = ShowPlaceholderImagePreference.load(getParent());
		// With contact photos off, the placeholder value stays in storage, but its checkbox is
		// hidden and the row's click listener is removed.
		if(!enabled)
		{
			showDefaultPhoto.setVisibility(View.GONE);
			subtitle_showDefaultPhoto.setText(R.string.fragment_preferences_placeholder_photo_subtitle_disabled);
			section_showDefaultPhoto.setOnClickListener(null);
		}
		else
		{
			showDefaultPhoto.setVisibility(View.VISIBLE);
			String message = (showDefaultPhotoChecked?
					getParent().getString(R.string.fragment_preferences_placeholder_photo_subtitle_checked)
					:
					getParent().getString(R.string.fragment_preferences_placeholder_photo_subtitle_unchecked)
					);
			subtitle_showDefaultPhoto.setText(message);
			// setOnClickListener replaces any earlier listener, so repeated refreshes leave
			// exactly one toggle handler on the row.
			section_showDefaultPhoto.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						showDefaultPhoto.toggle();
					}
				});
			if(preferenceChangeListener!=null) preferenceChangeListener.onPreferenceChanged();
		}
	
	}
	
	/**
	 * Recomputes only the contact-photo subtitle from the stored value and notifies the callback;
	 * it leaves the placeholder row unchanged.
	 */
	protected void onShowPhotoChanged() {
		boolean enabled = WidgetShowPhotoPreference.load(getParent());
		String message = (enabled?
				getParent().getString(R.string.fragment_preferences_contact_photo_subtitle_checked)
				:
				getParent().getString(R.string.fragment_preferences_contact_photo_subtitle_unchecked)
				);
		subtitle_showContactPhoto.setText(message);
		if(preferenceChangeListener!=null) preferenceChangeListener.onPreferenceChanged();
	}
}
