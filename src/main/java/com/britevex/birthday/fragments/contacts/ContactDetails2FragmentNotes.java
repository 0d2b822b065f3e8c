/*
 * Shows the text of each of the contact's notes as a plain one-line list item in a section hidden
 * when there are none. Each ContactDetailsContactAvailable event stores the contact, clears the
 * rows and rebuilds them through the platform simple_list_item_1 layout. The ArrayAdapter only
 * builds the views, which are then added directly to the LinearLayout.
 */
package com.britevex.birthday.fragments.contacts;

import com.britevex.R;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.squareup.otto.Subscribe;
import com.britevex.birthday.events.contact.ContactDetailsContactAvailable;
import com.britevex.contacts2.data.NoteData;
import com.britevex.standardfragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ContactDetails2FragmentNotes extends BaseFragment {
	View section;
	LinearLayout notes;
	
	com.britevex.contacts2.Contact contact;
	
	public ContactDetails2FragmentNotes() {
	}

	/**
	 * removeAllViews is needed because showNotes only appends; without it, notes of an earlier
	 * contact would remain.
	 */
	protected void clearFragment() {
		section.setVisibility(View.GONE);
		notes.setVisibility(View.GONE);
		notes.removeAllViews();
	}

	@Subscribe
	public void onContactUpdated(ContactDetailsContactAvailable event) {
		contact = event.getContact();
		clearFragment();
		showNotes();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_contact_details2_notes, container, false);
        		
        section = rootView.findViewById(R.id.noteSection);
        notes = (LinearLayout)rootView.findViewById(R.id.notes);

    	clearFragment();

		return rootView;
	}

	public void showNotes() {
		// Both views are hidden again here, so a contact with no notes, or a null contact, leaves
		// the section hidden even when showNotes is called on its own.
		section.setVisibility(View.GONE);
		notes.setVisibility(View.GONE);
		if (contact!=null) {
			Context context = getContext();
	        List<NoteData> notes = contact.getNotes();
			
			if (!notes.isEmpty()) {
	        	this.section.setVisibility(View.VISIBLE);
				this.notes.setVisibility(View.VISIBLE);

				List<String> noteList = new ArrayList<String>();
				// Only the note text is kept, since the ArrayAdapter shows each string in
				// android.R.id.text1.
				for (NoteData note:notes)
					noteList.add(note.getText());
				
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, android.R.id.text1, noteList);
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        	// Each item is built once with no recycled view or parent and appended in note
	        	// order.
	        	for(int i = 0; i < adapter.getCount(); i++) {
					View item = adapter.getView(i, null, null);
					this.notes.addView(item);
			    }
				this.notes.requestLayout();
			}
		}
	}

}
