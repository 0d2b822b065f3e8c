/*
 * Binds the transparent-background checkbox row of the widget settings to
 * WidgetTransparencyPreference. onCreate looks up the checkbox, row and subtitle views and
 * restores the stored value. It then wires the checkbox to save on every change and the row to
 * toggle the checkbox. onSubtitleChanged picks the checked or unchecked subtitle from the stored
 * value and notifies the optional PreferenceChanged callback, so the callback runs once at
 * creation and once per toggle.
 */
package com.britevex.birthday.fragments.widgets;

import com.britevex.R;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.britevex.birthday.preferences.widgets.WidgetTransparencyPreference;
import com.britevex.standardfragments.MockedFragmentActivity;
import com.britevex.standardfragments.ActivityComponent;

public class TransparentBackground extends ActivityComponent {
	/*
	 * FIELDS
	 */
	
	protected View section_transparent_background;
	protected TextView subtitle_transparent_background;
	protected CompoundButton transparent_background;
	/**
	 * Package-private and may be null; notification is skipped when it is.
	 */
	PreferenceChanged preferenceChangeListener;
	
	/*
	 * CONSTRUCTORS
	 */
	
	public TransparentBackground(MockedFragmentActivity parent,PreferenceChanged preferenceChangeListener) {
		super(parent);
		this.preferenceChangeListener = preferenceChangeListener;
	}

	/*
	 * METHODS
	 */
	
	@Override
	public void onCreate() {
		transparent_background = (CompoundButton) getParent().findView(R.id.transparent_background);
		section_transparent_background = getParent().findView(R.id.section_transparent_Background);
		subtitle_transparent_background = (TextView) getParent().findView(R.id.subtitle_transparent_background);
		
		boolean enabled = WidgetTransparencyPreference.load(getParent());
		// Set before the listener is attached, so restoring the stored value neither re-saves it
		// nor notifies.
		transparent_background.setChecked(enabled);
		transparent_background.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean checked)
			{
				// Saving first matters because onSubtitleChanged reads storage, not the checkbox.
				WidgetTransparencyPreference.save(getParent(), checked);
				onSubtitleChanged();
			}
		});
		
		section_transparent_background.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Tapping anywhere in the row toggles the checkbox, which runs the listener above.
				transparent_background.toggle();
			}
		});
		
		onSubtitleChanged();
	}
	
	/**
	 * Chooses the subtitle from the stored flag, for example the checked text once true has been
	 * saved, and then notifies the callback if one was given.
	 */
	public void onSubtitleChanged()
	{
		boolean enabled = WidgetTransparencyPreference.load(getParent());
		String message = enabled?
			getParent().getString(R.string.fragment_preferences_transparent_background_subtitle_checked)
			:
			getParent().getString(R.string.fragment_preferences_transparent_background_subtitle_unchecked);
		subtitle_transparent_background.setText(message);
		if(preferenceChangeListener!=null) preferenceChangeListener.onPreferenceChanged();
	}
}
