/*
 * Lists the contact's email addresses in a section that stays hidden unless the contact has at
 * least one. Each ContactDetailsContactAvailable event stores the contact, empties the list and
 * rebuilds it. MailAdapter_v149 builds the rows and also receives the age and readable date of the
 * contact's first event.
 */
package com.britevex.birthday.fragments.contacts;

import com.britevex.R;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.squareup.otto.Subscribe;
import com.britevex.birthday.adapter.contacts.MailAdapter_v149;
import com.britevex.contacts2.source.DefaultEventInfo;
import com.britevex.birthday.events.contact.ContactDetailsContactAvailable;
import com.britevex.contacts2.data.EmailItem;
import com.britevex.contacts2.data.EventItem;
import com.britevex.standardfragments.BaseFragment;

import java.util.List;

public class ContactDetails2FragmentEmails extends BaseFragment {
	View heading;
	LinearLayout emails;
	
	com.britevex.contacts2.Contact contact;
	
	public ContactDetails2FragmentEmails() {
	}

	/**
	 * GONE frees the space, and removeAllViews keeps rows from an earlier contact from piling up
	 * under the new ones.
	 */
	protected void clearFragment() {
		heading.setVisibility(View.GONE);
		emails.setVisibility(View.GONE);
		emails.removeAllViews();
	}

	@Subscribe
	public void onContactUpdated(ContactDetailsContactAvailable event) {
		contact = event.getContact();
		clearFragment();
		showEmails();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_contact_details2_emails, container, false);
        		
        heading = rootView.findViewById(R.id.emailsHeading);
        emails = (LinearLayout)rootView.findViewById(R.id.emails);

    	// The section starts hidden until a contact arrives.
    	clearFragment();

		return rootView;
	}

	public void showEmails() {
		if (contact!=null) {
			Context context = getContext();
	        List<EmailItem> emails = contact.getEmails();
	        // The adapter takes an array, so the list is copied into one of the same size.
	        EmailItem[] emailsarray = new EmailItem[emails.size()];
			emails.toArray(emailsarray);
			
			if (!emails.isEmpty()) {
				String age = "";
				String date = "";
				// Age and date stay empty strings when the contact has no first event.
				EventItem contactBirthday = contact.getFirstEvent();
				if (contactBirthday!=null) {
					DefaultEventInfo init = new DefaultEventInfo(context);
					age = init.getAge(contactBirthday);
					date = init.getHumandReadableDate(contactBirthday);
				}
	        	this.heading.setVisibility(View.VISIBLE);
				this.emails.setVisibility(View.VISIBLE);
				MailAdapter_v149 adapter = new MailAdapter_v149(contact, context, emailsarray, age, date);
	        	// Each row is built once with no recycled view and no parent, then added straight
	        	// into the LinearLayout instead of being bound to a list view.
	        	for(int i = 0; i < adapter.getCount(); i++) {
					View item = adapter.getView(i, null, null);
					this.emails.addView(item);
			    }
				this.emails.requestLayout();
			}
		}
	}

}
