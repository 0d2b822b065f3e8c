/*
 * Binds one checkbox row to ShowBirthdayInWidgetPreference: it loads the stored value, saves on
 * each toggle and keeps the subtitle in line with storage. After each subtitle refresh it notifies
 * the optional PreferenceChanged callback.
 */
package com.britevex.birthday.fragments.widgets;

import com.britevex.R;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.britevex.birthday.preferences.widgets.ShowBirthdayInWidgetPreference;
import com.britevex.standardfragments.MockedFragmentActivity;
import com.britevex.standardfragments.ActivityComponent;

public class ShowDate extends ActivityComponent {
	
	/*
	 * FIELDS
	 */
	
	protected View section;
	protected CompoundButton checkbox;
	protected TextView subtitle;
	/**
	 * May be null; it is checked before each call.
	 */
	protected PreferenceChanged preferenceChangeListener;

	/*
	 * CONSTRUCTORS
	 */
	
	public ShowDate(MockedFragmentActivity parent,PreferenceChanged preferenceChangeListener) {
		super(parent);
		this.preferenceChangeListener = preferenceChangeListener;
	}

	/*
	 * METHODS
	 */
	
	@Override
	public void onCreate()
	{
		checkbox = (CompoundButton) getParent().findView(R.id.showDate);
		section = getParent().findView(R.id.section_showDate);
		subtitle = (TextView) getParent().findView(R.id.subtitle_showDate);
		
		// The stored value is applied before the listener is attached, so the initial setChecked
		// neither writes it back nor refreshes.
		boolean showContactImage = ShowBirthdayInWidgetPreference.load(getParent());
		
		checkbox.setChecked(showContactImage);
		checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean checked) {
				ShowBirthdayInWidgetPreference.save(getParent(), checked);
				onSubtitleChanged();
			}
		});
		
		section.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Row taps go through toggle, which fires the checked listener above.
				checkbox.toggle();
			}
		});

		// Sets the initial subtitle, which also notifies the callback once during onCreate.
		onSubtitleChanged();
	}
	
	/**
	 * Reads the stored value rather than the checkbox, so it must run after save; checking the
	 * box, for example, saves true, then the checked subtitle is shown.
	 */
	public void onSubtitleChanged()
	{
		boolean enabled = ShowBirthdayInWidgetPreference.load(getParent());
		String message = enabled?
				getParent().getString(R.string.fragment_preferences_date_subtitle_checked)
				:
				getParent().getString(R.string.fragment_preferences_date_subtitle_unchecked);
		subtitle.setText(message);
		if(preferenceChangeListener!=null) preferenceChangeListener.onPreferenceChanged();
	}
}
