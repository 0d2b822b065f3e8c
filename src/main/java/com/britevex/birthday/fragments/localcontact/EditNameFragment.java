/*
 * Edits the given, middle and family name of a contact in a StructuredNameData. Each change to any
 * of the three fields re-reads all three and rebuilds the display name through the user's
 * display-name format. It then posts EditLocalContact_ApplyStateChanged, which is true when at
 * least one part is non-empty. onResume fills the fields from the stored name, and onPause reads
 * them back.
 */
package com.britevex.birthday.fragments.localcontact;

import com.britevex.R;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.britevex.birthday.events.localcontact.EditLocalContact_ApplyStateChanged;
import com.britevex.contacts2.data.StructuredNameData;
import com.britevex.contacts2.fields.NameFormatter;
import com.britevex.contacts2.preferences.DisplayNamePrefs;
import com.britevex.singletons.InstanceHolder;
import com.britevex.standardfragments.BaseFragment;

public class EditNameFragment extends BaseFragment implements TextWatcher {
	EditText givenName;
	EditText middleName;
	EditText familyName;

	/**
	 * Replaced by setStructuredName; readTexts keeps it in sync with the three fields.
	 */
	StructuredNameData name = new StructuredNameData();

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public StructuredNameData getStructuredName() {
		return name;
	}

	public void initViews() {
		String given = name.getGivenName();
		String middle = name.getMiddleName();
		String family = name.getFamilyName();

		// Watchers are removed before the texts are set. Otherwise setting the given name would
		// run readTexts and overwrite the stored middle and family names with the old field
		// contents. Removing them first also keeps repeated resumes from adding duplicate
		// watchers.
		givenName.removeTextChangedListener(this);
		middleName.removeTextChangedListener(this);
		familyName.removeTextChangedListener(this);

		givenName.setText(given);
		middleName.setText(middle);
		familyName.setText(family);

		TextWatcher watcher = this;
		givenName.addTextChangedListener(watcher);
		middleName.addTextChangedListener(watcher);
		familyName.addTextChangedListener(watcher);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retained so the edited name survives configuration changes.
		this.setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_edit_name,
				container, false);
		givenName = (EditText) view.findViewById(R.id.givenName);
		middleName = (EditText) view
				.findViewById(R.id.middleName);
		familyName = (EditText) view
				.findViewById(R.id.familyName);

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		readTexts(false);
	}

	@Override
	public void onResume() {
		super.onResume();

		initViews();

		// Reading the fields back ensures every part is a non-null string before updateApplyState
		// calls isEmpty on them.
		readTexts(false);

		updateApplyState();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every keystroke in any field recomputes the whole name, not just the field that changed.
		readTexts(false);
		updateApplyState();
	}

	public void readTexts(boolean clearFocus) {
		if (clearFocus) {
			givenName.clearFocus();
			middleName.clearFocus();
			familyName.clearFocus();
		}

		String givenNameText = givenName.getText().toString();
		String middleNameText = middleName.getText().toString();
		String familyNameText = familyName.getText().toString();

		// Given and family name joined by a space, for example "Ann" and "Lee" give "Ann Lee",
		// passed to formatName as its fourth argument.
		String firstLastName = givenNameText + " " + familyNameText;

		Context context = getApplicationContext();
		// The display-name format is reloaded from preferences on every read.
		NameFormatter prefs = DisplayNamePrefs.loadDisplayName(context);

		String displayName = prefs.formatName(givenNameText,
				middleNameText, familyNameText, firstLastName);

		name.setDisplayName(displayName);
		name.setFamilyName(familyNameText);
		name.setGivenName(givenNameText);
		name.setMiddleName(middleNameText);
	}

	public void setStructuredName(StructuredNameData name) {
		// A null name is ignored and the current one is kept.
		if (name != null)
			this.name = name;
	}

	private void updateApplyState() {
		// Apply is enabled when at least one of the three parts has text.
		boolean clearName = name.getGivenName().isEmpty()
				&& name.getFamilyName().isEmpty()
				&& name.getMiddleName().isEmpty();
		InstanceHolder.getInstance().post(
				new EditLocalContact_ApplyStateChanged(!clearName));
	}
}
