/*
 * Lists the contact's phone numbers in a section that stays hidden when there are none. Each
 * ContactDetailsContactAvailable event stores the contact, clears old rows and rebuilds them.
 * PhoneAdapter_v149 receives the contact and the numbers and builds one row per number, and each
 * row is added directly to the LinearLayout.
 */
package com.britevex.birthday.fragments.contacts;

import com.britevex.R;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.squareup.otto.Subscribe;
import com.britevex.birthday.adapter.contacts.PhoneAdapter_v149;
import com.britevex.birthday.events.contact.ContactDetailsContactAvailable;
import com.britevex.contacts2.data.PhoneData;
import com.britevex.standardfragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ContactDetails2FragmentPhoneNumbers extends BaseFragment {
	View heading;
	LinearLayout phoneNumbers;
	
	com.britevex.contacts2.Contact contact;
	
	public ContactDetails2FragmentPhoneNumbers() {
	}

	/**
	 * removeAllViews is needed because showPhoneNumbers only appends rows.
	 */
	protected void clearFragment() {
		heading.setVisibility(View.GONE);
		phoneNumbers.setVisibility(View.GONE);
		phoneNumbers.removeAllViews();
	}

	@Subscribe
	public void onContactUpdated(ContactDetailsContactAvailable event) {
		contact = event.getContact();
		clearFragment();
		showPhoneNumbers();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_contact_details2_phone_sms, container, false);
        		
        heading = rootView.findViewById(R.id.phoneNumbersHeading);
        phoneNumbers = (LinearLayout)rootView.findViewById(R.id.phoneNumbers);

    	// Hidden until a contact arrives.
    	clearFragment();

		return rootView;
	}

	public void showPhoneNumbers() {
		if (contact!=null) {
			Context context = getContext();
	        // The numbers are copied into a new list sized to the contact's list, then into an
	        // array for the adapter.
	        List<PhoneData> phoneList = new ArrayList<PhoneData>(contact.getPhoneNumbers().size());
	        phoneList.addAll(contact.getPhoneNumbers());
			
			if (!phoneList.isEmpty()) {
	        	this.heading.setVisibility(View.VISIBLE);
				this.phoneNumbers.setVisibility(View.VISIBLE);
				PhoneData[] numbers =new PhoneData[phoneList.size()];
				phoneList.toArray(numbers);
				// The adapter also receives the contact itself, not only the numbers.
				ListAdapter adapter = new PhoneAdapter_v149(context, contact,numbers);
		      	// Rows are built without a recycled view or parent and appended in the contact's
		      	// order.
		      	for(int i = 0; i < adapter.getCount(); i++) {
					View item = adapter.getView(i, null, null);
					this.phoneNumbers.addView(item);
			    }
				this.phoneNumbers.requestLayout();
			}
		}
	}

}
