/*
 * Lets the user pick the widget text colour in an AmbilWarna picker dialog opened by tapping the
 * row. onDefineColor asks the parent to show dialog id COLOR_PICKER_DIALOG. onCreateDialog builds
 * the picker seeded with the stored colour, and onPrepareDialog updates its swatch from storage.
 * Confirming saves the colour and notifies the optional PreferenceChanged callback, while
 * cancelling changes nothing.
 */
package com.britevex.birthday.fragments.widgets;

import com.britevex.R;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.britevex.birthday.preferences.widgets.WidgetTextColorPreference;
import com.britevex.standardfragments.MockedFragmentActivity;
import com.britevex.standardfragments.ActivityComponent;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class TextColor extends ActivityComponent {

	/*
	 * FIELDS
	 */
	
	private static final int COLOR_PICKER_DIALOG = 0;
	protected View section;
	/**
	 * Holds the last picker built by onCreateDialog; a local variable of the same name shadows it
	 * there, hence the this. prefixes.
	 */
	private AmbilWarnaDialog dialog;
	protected PreferenceChanged preferenceChangeListener;
	
	/*
	 * CONSTRUCTORS
	 */
	
	public TextColor(MockedFragmentActivity activity,PreferenceChanged preferenceChangeListener) {
		super(activity);
		this.preferenceChangeListener = preferenceChangeListener;
	}

	/*
	 * METHODS
	 */
	
	protected int getInitialColor()
	{
		// Always the stored colour, so the picker opens on the last saved value.
		int result = WidgetTextColorPreference.load(getParent());
		return result;
	}
	
	@Override
	public void onCreate()
	{
		section = getParent().findView(R.id.section_textColor);
		section.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onDefineColor();
			}
		});
	}
	
	/**
	 * Returns null for any id other than COLOR_PICKER_DIALOG.
	 */
	public Dialog onCreateDialog(int id) {
	    Dialog dialog = null;
	    switch(id) {
	      case COLOR_PICKER_DIALOG:
		        int color = getInitialColor();
		        this.dialog = new AmbilWarnaDialog(getParent(), color, new OnAmbilWarnaListener() {
				   
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						// The colour is saved before notifying, so the callback finds the new
						// colour in storage.
						saveColor(color);
						if(preferenceChangeListener!=null) preferenceChangeListener.onPreferenceChanged();
					}
					
					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
					}
				});
		        // Returns the Android Dialog that the picker wraps.
		        dialog = this.dialog.getDialog();
	    }
	    return dialog;
	}
	protected void onDefineColor() {
		getParent().showDialog(COLOR_PICKER_DIALOG);
	}
	
	/**
	 * Rereads the stored colour so a reused dialog shows the current saved value; the null check
	 * leaves the dialog untouched when it has no view with that id.
	 */
	public void onPrepareDialog (int id, Dialog dialog)
	{
	    switch(id) {
	      case COLOR_PICKER_DIALOG:
		        int color = getInitialColor();
		        View showColor = dialog.findViewById(R.id.ambilwarna_warnaLama);
		        if(showColor!=null) showColor.setBackgroundColor(color);
	    }
	}

	protected void saveColor(int color) {
		WidgetTextColorPreference.save(getParent(), color);
	}
}
