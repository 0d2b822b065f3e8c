/*
 * Lists the contact's postal addresses, and tapping a row opens a map search for that address.
 * Each ContactDetailsContactAvailable event stores the contact, clears the rows and rebuilds them
 * through PostalAdapter_v149 inside showEmails. Each row gets a click listener that reads the
 * address from the row's tag and hands it to onShowMaps, which fires a geo VIEW intent.
 */
package com.britevex.birthday.fragments.contacts;

import com.britevex.R;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.squareup.otto.Subscribe;
import com.britevex.birthday.adapter.contacts.PostalAdapter_v149;
import com.britevex.birthday.domain.utils.LogEx;
import com.britevex.birthday.events.contact.ContactDetailsContactAvailable;
import com.britevex.contacts2.data.PostalAddressData;
import com.britevex.standardfragments.BaseFragment;

import java.util.List;

public class ContactDetails2FragmentPostal extends BaseFragment {
	View heading;
	LinearLayout postals;
	
	com.britevex.contacts2.Contact contact;
	
	public ContactDetails2FragmentPostal() {
	}

	/**
	 * removeAllViews is needed because showEmails only appends rows.
	 */
	protected void clearFragment() {
		heading.setVisibility(View.GONE);
		postals.setVisibility(View.GONE);
		postals.removeAllViews();
	}

	@Subscribe
	public void onContactUpdated(ContactDetailsContactAvailable event) {
		contact = event.getContact();
		clearFragment();
		showEmails();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_contact_details2_postals, container, false);
        		
        heading = rootView.findViewById(R.id.postalsHeading);
        postals = (LinearLayout)rootView.findViewById(R.id.postals);

    	clearFragment();

		return rootView;
	}

	protected void onShowMaps(PostalAddressData address) {
        // A geo URI with coordinates 0,0 and a q parameter asks a map app to search for the
        // encoded formatted address rather than show a fixed point.
        Uri uri = Uri.parse("geo:0,0?q="+Uri.encode(address.getFormattedAddress()));
        Intent intent = new Intent(Intent.ACTION_VIEW,
                uri);
        // Any exception, such as no app being able to handle the geo intent, is logged instead of
        // ending the screen.
        try {
            startActivity(intent);
        } catch(Exception ex) {
            LogEx.e(this.getClass(), ex);
        }
	}

	/**
	 * Builds the postal rows despite its name; nothing is shown when the contact is null or has no
	 * addresses.
	 */
	public void showEmails() {
		if (contact!=null) {
			Context context = getContext();
	        List<PostalAddressData> postals = contact.getPostalAddresses();
			
			if (!postals.isEmpty()) {
	        	this.heading.setVisibility(View.VISIBLE);
				this.postals.setVisibility(View.VISIBLE);
				PostalAddressData[] postalsArray = new PostalAddressData[postals.size()];
				postals.toArray(postalsArray);
				ListAdapter adapter = new PostalAdapter_v149(context, postalsArray);
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		      	for(int i = 0; i < adapter.getCount(); i++) {
					View item = adapter.getView(i, null, null);
					this.postals.addView(item);
					// The listener depends on each row's tag holding its PostalAddressData,
					// because the click handler casts the tag to that type.
					item.setClickable(true);
					item.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PostalAddressData address = (PostalAddressData)v.getTag();
							onShowMaps(address);
						}						
					});
			    }
				this.postals.requestLayout();
			}
		}
	}
}
