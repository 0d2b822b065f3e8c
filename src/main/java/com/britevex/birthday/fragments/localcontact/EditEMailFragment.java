/*
 * Edits one email address of a contact. setEMail keeps the original item and puts edits into a
 * separate EmailItem built from it; a new entry starts with an empty item. Each text change in the
 * address field goes straight into that item through onTextChanged. The first non-empty text in an
 * undefined entry posts NewEMailDefined and switches the state to ADD_NEW. The label listener and
 * type spinner also write into the item, and onPause saves the label and removes the listeners
 * that onResume adds again.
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

import com.britevex.birthday.adapter.localcontact.EmailTypeAdapter;
import com.britevex.birthday.events.localcontact.EMailDeleted;
import com.britevex.birthday.events.localcontact.NewEMailDefined;
import com.britevex.birthday.listeners.localcontact.EMailLabelChangedListener;
import com.britevex.birthday.listeners.localcontact.EmailTypeSelectionListener;
import com.britevex.contacts2.ContactSource;
import com.britevex.contacts2.data.EmailItem;
import com.britevex.contacts2.data.PhoneData;
import com.britevex.singletons.InstanceHolder;

public class EditEMailFragment extends EditDataFragment implements TextWatcher {
	protected EditText editEmail;
	protected EditText label;
	protected Spinner type;

	/**
	 * Null for a new email; onDataDeleted uses this to pick which item the delete event carries.
	 */
	EmailItem originalEMail;
	private EMailLabelChangedListener labelListener;
    EmailItem email = new EmailItem();

	/**
	 * The selection listener gets the item and the label field to update, and the spinner starts
	 * at the index of the item's current type.
	 */
	private void initTypeSelection() {
		final EmailTypeAdapter adapter  = new EmailTypeAdapter(getActivity());
		type.setAdapter(adapter);

		type.setOnItemSelectedListener(new EmailTypeSelectionListener(email,label));
		
		int index = adapter.indexFromType(email.getEmailType());
		type.setSelection(index);
	}

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

	public EmailItem getEMail() { return email; }
	public EmailItem getOriginalEMail() { return originalEMail; } 

	@Override
	protected void onContactDataSourceChanged(ContactSource source) {
		email.setSource(source);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_edit_email, container, false);
		
		editEmail = (EditText) view.findViewById(R.id.editEmail);
		label = (EditText) view.findViewById(R.id.label);
		type = (Spinner) view.findViewById(R.id.type);
		
		onConnectDelete();

		return view;
	}

    @Override
	public void onDataDeleted() {
        // A new email posts the edited item, while an existing one posts the item originally
        // passed to setEMail.
        if (originalEMail == null)
		    InstanceHolder.getInstance().post(new EMailDeleted(this,email));
        else
            InstanceHolder.getInstance().post(new EMailDeleted(this,originalEMail));
	}

	@Override
	public void onPause() {
		super.onPause();
		// The label is read before its listener is removed, so the last typed text is kept in the
		// item.
		label.clearFocus();
		email.setLabel(label.getText().toString());
		// Both watchers are removed here because onResume adds them again; skipping this would
		// register them twice.
		editEmail.removeTextChangedListener(this);
		if (labelListener != null) {
			label.removeTextChangedListener(labelListener);
			labelListener = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		view.setVisibility(getViewVisibility());

		// The watcher is added before setText, so filling in a non-empty address also reaches
		// onTextChanged; listeners are added on every resume and removed again on pause.
		editEmail.addTextChangedListener(this);
		editEmail.setText(email.getAddress());
        initTypeSelection();
				
		label.setText(email.getLabel());

		// The label field is shown only for a type that PhoneData.needsLabel accepts.
		int visibility = PhoneData.needsLabel(email.getEmailType()) ? View.VISIBLE : View.INVISIBLE;
		label.setVisibility(visibility);
		labelListener = new EMailLabelChangedListener(email);
		label.addTextChangedListener(labelListener);
	}


	/**
	 * Example: in the undefined state, typing "a" sets the address to "a", posts NewEMailDefined
	 * once and moves to ADD_NEW. Later changes only update the address, and clearing the text
	 * leaves the state as it is.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String text = s.toString();
		email.setAddress(text);
		
		if (!text.isEmpty())
		{
			if (isUndefined()) {
				InstanceHolder.getInstance().post(new NewEMailDefined());
			    setStateToDefined();
			}
		}		
	}

	/**
	 * Edits go to a new EmailItem built from the given one, while the given item is kept for
	 * deletion. The state becomes EDIT_EXISTING right away, so later typing never posts
	 * NewEMailDefined.
	 */
	public void setEMail(EmailItem email) {
        this.originalEMail = email;
		this.email = new EmailItem(email);
		setState(EditState.EDIT_EXISTING);
	}
}
