/*
 * Edits one phone number, its type and its label on a working copy of a PhoneData. This fragment
 * is the watcher for the number field and stores every change in the copy. The first non-empty
 * number posts NewPhoneDefined and leaves the undefined state. The type spinner and the label
 * watcher write into the same copy. onResume attaches these listeners, onPause saves the label and
 * removes them, and deletion posts PhoneDeleted with the original number when there is one,
 * otherwise with the copy.
 */
package com.britevex.birthday.fragments.localcontact;

import com.britevex.R;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.britevex.birthday.adapter.localcontact.PhoneTypeAdapter;
import com.britevex.birthday.events.localcontact.NewPhoneDefined;
import com.britevex.birthday.events.localcontact.PhoneDeleted;
import com.britevex.birthday.listeners.localcontact.PhoneLabelChangedListener;
import com.britevex.birthday.listeners.localcontact.PhoneTypeSelectionListener;
import com.britevex.contacts2.ContactSource;
import com.britevex.contacts2.data.PhoneData;
import com.britevex.singletons.InstanceHolder;

public class EditPhoneFragment extends EditDataFragment implements TextWatcher {
	PhoneData phone = new PhoneData();
	PhoneData originalPhone;

	protected EditText editPhone;
	protected EditText label;
	protected Spinner type;

	/**
	 * Kept so onPause can remove exactly the watcher onResume added.
	 */
	private TextWatcher labelWatcher;

	/**
	 * The selection listener captures the current phone object, so setPhoneNumber must be called
	 * before onResume.
	 */
	private void initTypeSelection() {
		PhoneTypeAdapter adapter = new PhoneTypeAdapter(getActivity());
		type.setAdapter(adapter);
		type.setOnItemSelectedListener(new PhoneTypeSelectionListener(phone,
				label));

		int patternIndex = phone.getPhoneType();
		// The adapter turns the stored phone type into a spinner position.
		int position = adapter.indexFromType(patternIndex);

		type.setSelection(position);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public PhoneData getOriginalPhoneNumber() {
		return originalPhone;
	}

	public PhoneData getPhone() {
		return phone;
	}

	@Override
	protected void onContactDataSourceChanged(ContactSource newDataSource) {
		phone.setSource(newDataSource);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retained so the working copy survives configuration changes.
		this.setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_edit_phone,
				container, false);

		editPhone = (EditText) view.findViewById(R.id.editPhone);
		label = (EditText) view.findViewById(R.id.label);

		type = (Spinner) view.findViewById(R.id.type);

		// Must run after the views are inflated.
		onConnectDelete();

		return view;
	}

	@Override
	public void onDataDeleted() {
		// Listeners get the original object when one exists, so they can find the item they
		// supplied.
		if (this.originalPhone == null) {
			InstanceHolder.getInstance().post(
					new PhoneDeleted(EditPhoneFragment.this, phone));
		} else {
			InstanceHolder.getInstance().post(
					new PhoneDeleted(EditPhoneFragment.this, originalPhone));
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// The label is saved straight from the view before its watcher is removed.
		label.clearFocus();
		phone.setLabel(label.getText().toString());

		editPhone.removeTextChangedListener(this);
		if (labelWatcher != null) {
			label.removeTextChangedListener(labelWatcher);
			labelWatcher = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		view.setVisibility(getViewVisibility());

		// The watcher goes on before the number is restored, so restoring a non-empty number also
		// runs onTextChanged and can post NewPhoneDefined.
		editPhone.addTextChangedListener(this);
		editPhone.setText(phone.getNumber());

		initTypeSelection();

		label.setText(phone.getLabel());

		int visibility;

		// A type without a label hides it with INVISIBLE rather than GONE, so the layout keeps
		// its space.
		if (PhoneData.needsLabel(phone.getPhoneType())) {
			visibility = View.VISIBLE;
		} else {
			visibility = View.INVISIBLE;
		}
		label.setVisibility(visibility);

		// Attached after the label text is restored, so restoring it does not pass through this
		// watcher.
		labelWatcher = new PhoneLabelChangedListener(phone);
		label.addTextChangedListener(labelWatcher);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String newPhoneNumber = s.toString();
		phone.setNumber(newPhoneNumber);

		// An empty number never counts as defined; the event is posted only on the first move out
		// of the undefined state.
		if (!newPhoneNumber.isEmpty() && isUndefined()) {
			InstanceHolder.getInstance().post(new NewPhoneDefined());
			setStateToDefined();
		}
	}

	public void setPhoneNumber(PhoneData phoneNumber) {
		this.originalPhone = phoneNumber;

		// The working copy is made with the copy constructor, leaving the caller's object
		// unchanged until deletion.
		this.phone = new PhoneData(phoneNumber);
		setState(EditState.EDIT_EXISTING);
	}

}
