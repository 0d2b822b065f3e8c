/*
 * Binds a widget filter setting with two parts: a checkbox choosing whether to use the default
 * text, and an edit field holding user-defined text. onCreate loads both from their preferences,
 * and each is saved on every change. The subtitle and the edit field's visibility follow the
 * stored checkbox value. This row takes no PreferenceChanged callback, so its changes notify no
 * one.
 */
package com.britevex.birthday.fragments.widgets;

import com.britevex.R;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import com.britevex.birthday.domain.utils.TextUtils;
import com.britevex.birthday.preferences.widgets.WidgetFilterUseDefaultTextPreference;
import com.britevex.birthday.preferences.widgets.WidgetFilterUserDefinedTextPreference;
import com.britevex.standardfragments.MockedFragmentActivity;
import com.britevex.standardfragments.ActivityComponent;

public class WidgetFilterDefaultText extends ActivityComponent {

	/*
	 * FIELDS
	 */
	
	protected View section;
	protected CompoundButton checkbox;
	protected TextView subtitle;
	protected EditText editText;

	/*
	 * CONSTRUCTORS
	 */
	
	public WidgetFilterDefaultText(MockedFragmentActivity parent) {
		super(parent);
	}

	/*
	 * METHODS
	 */
	
	@Override
	public void onCreate()
	{
		checkbox = (CompoundButton) getParent().findView(R.id.useDefaultText);
		section = getParent().findView(R.id.section_defaultText);
		subtitle = (TextView) getParent().findView(R.id.subtitle_useDefaultText);
		editText = (EditText) getParent().findView(R.id.editDefaultText);	
		
		boolean enabled = WidgetFilterUseDefaultTextPreference.load(getParent());
		String defaultText = WidgetFilterUserDefinedTextPreference.load(getParent());
		// The text is set before the watcher is added, so loading it does not save it back.
		editText.setText(defaultText);
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
			
			@Override
			public void afterTextChanged(Editable editValue) {
				// Every edit is saved at once, including one that empties the field; there is no
				// separate commit step.
				String text = editValue.toString();
				WidgetFilterUserDefinedTextPreference.save(getParent(), text);
			}
		});
		
		// Checked before the listener is attached, so restoring the value triggers no save or
		// refresh.
		checkbox.setChecked(enabled);
		checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean checked) {
				WidgetFilterUseDefaultTextPreference.save(getParent(), checked);
				onSubtitleChanged();
			}
		});
		
		section.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Row taps go through toggle, so the checked listener performs the save and the
				// refresh.
				checkbox.toggle();
			}
		});
		
		onSubtitleChanged();
	}
	
	/**
	 * Only clears the field's focus; the text needs no saving here because afterTextChanged
	 * already stored each edit.
	 */
	public void onDestroy()
	{
		editText.clearFocus();
	}
	
	public void onSubtitleChanged()
	{
		boolean enabled = WidgetFilterUseDefaultTextPreference.load(getParent());
		String message = enabled?
				getParent().getString(R.string.fragment_preferences_widget_filter_use_default_text_subtitle_checked)
				:
				getParent().getString(R.string.fragment_preferences_widget_filter_use_default_text_subtitle_unchecked);
		// Passes the param name "text", the widget_preferences_upcoming_events_none string and the
		// chosen subtitle to TextUtils.replaceParam, and keeps its result.
		message = TextUtils.replaceParam("text", getParent().getString(R.string.widget_preferences_upcoming_events_none), message);
		subtitle.setText(message);
		// The edit field is shown only when the default text is not in use; checking the box, for
		// example, saves true and hides it.
		int editVisibility = enabled? View.GONE : View.VISIBLE;
		editText.setVisibility(editVisibility);
	}
}
