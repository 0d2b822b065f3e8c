/*
 * Edits a link from this contact to another contact, held in a working copy of a MergedContact.
 * setLink copies an existing link and marks the state EDIT_EXISTING; a new link starts empty and
 * not merged. While the link is not merged, tapping the row or the name opens AddLinkedContacts.
 * The result fills in the display name and lookup keys, marks the copy MERGED and posts
 * NewLinkDefined. Deletion posts LinkDeleted with the original link when there is one, otherwise
 * with the copy.
 */
package com.britevex.birthday.fragments.localcontact;

import com.britevex.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.britevex.birthday.activities.contact.AddLinkedContacts;
import com.britevex.contacts2.data.aggregation.LookupKeyJson;
import com.britevex.birthday.events.localcontact.LinkDeleted;
import com.britevex.birthday.events.localcontact.NewLinkDefined;
import com.britevex.contacts2.ContactSource;
import com.britevex.contacts2.data.model.MergedContact;
import com.britevex.singletons.InstanceHolder;

import java.util.Set;

/**
 * Show and edit user links
 * 
 */
public class EditLinksFragment extends EditDataFragment {

	MergedContact link = new MergedContact();
	MergedContact originalLink;
	/**
	 * Lets onActivityResult recognise the contact picker's reply.
	 */
	protected static final int REQUEST_CODE_SELECT_CONTACT = 20;

	protected TextView name;
	protected ImageView photo;

	public MergedContact getLink() {
		return link;
	}

	public MergedContact getOriginalLink() {
		return originalLink;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled results and other request codes leave the link untouched.
		if (resultCode == Activity.RESULT_OK)

			if (requestCode == REQUEST_CODE_SELECT_CONTACT) {
				String displayName = data.getStringExtra("displayName");
				// The lookup keys arrive as one JSON string, which LookupKeyJson turns into a set.
				String lookupKeyString = data.getStringExtra("lookupKeys");
				Set<String> lookupKeys = LookupKeyJson.fromJson(lookupKeyString);
				link.setDisplayName(displayName);
				link.setLookupKeys(lookupKeys);
				link.setMergeState(MergedContact.MergeState.MERGED);
				// The state is set to ADD_NEW even when an existing link was being edited.
				setState(EditState.ADD_NEW);
				onUpdateView();
				InstanceHolder.getInstance().post(new NewLinkDefined());
			}
	}

	@Override
	protected void onContactDataSourceChanged(ContactSource newDataSource) {
		link.setSource(newDataSource);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retained so the working copy survives configuration changes while the picker is open.
		this.setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_edit_links,
				container, false);

		name = (TextView) view.findViewById(R.id.name);
		photo = (ImageView) view.findViewById(R.id.photo);

		// Must run after the views are inflated.
		onConnectDelete();

		return view;
	}

	@Override
	public void onDataDeleted() {
		// Listeners get the original object when one exists, so they can find the item they
		// supplied.
		if (this.originalLink == null) {
			InstanceHolder.getInstance().post(
					new LinkDeleted(EditLinksFragment.this, link));
		} else {
			InstanceHolder.getInstance().post(
					new LinkDeleted(EditLinksFragment.this, originalLink));
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		view.setVisibility(getViewVisibility());

		onUpdateView();
	}

	protected void onSelectContactForLink() {
		Toast.makeText(getActivity(), "Select contact...", Toast.LENGTH_SHORT)
				.show();

		Intent selectContactsIntent = new Intent(getContext(),
				AddLinkedContacts.class);
		startActivityForResult(selectContactsIntent, REQUEST_CODE_SELECT_CONTACT);

	}

	protected void onUpdateView() {
		name.setText(link.getDisplayName());

		// The photo appears only once a contact has been picked.
		int visibility = link.isMerged() ? View.VISIBLE : View.GONE;
		photo.setVisibility(visibility);

		// Once a link is merged, its row can no longer be tapped to pick a different contact.
		if (link.isMerged()) {
			// Hide "Select Contact" function
			view.setClickable(false);
			view.setOnClickListener(null);
			name.setOnClickListener(null);
		} else {
			// Show "Select Contact" function
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onSelectContactForLink();
				}
			};
			view.setClickable(true);
			view.setOnClickListener(listener);
			name.setOnClickListener(listener);
		}
	}

	public void setLink(MergedContact newLink) {
		this.originalLink = newLink;
		// Edits go to a copy made with the copy constructor, not to the object passed in.
		link = new MergedContact(newLink);
		setState(EditState.EDIT_EXISTING);
	}

}
