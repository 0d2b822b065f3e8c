/*
 * Turns a tap into a MailOrSMSEvent, which it posts through the shared InstanceHolder singleton.
 * The event carries either a contact's email item or a phone number, depending on which
 * constructor built the listener. The two constructors keep those two fields mutually exclusive.
 */
package com.britevex.birthday.domain.mail;

import com.britevex.R;

import android.content.Context;
import android.view.View;

import com.britevex.birthday.events.contact.MailOrSMSEvent;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.EmailItem;
import com.britevex.singletons.InstanceHolder;

public class SendEMailOrSendSMS implements View.OnClickListener {
	protected Context context;

	String givenName;
	String middleName;
	String familyName;
	String age;
	String birthday;
	
	protected String phoneNumber;
	protected EmailItem email;
	String address;

	protected Contact contact = null;

	public SendEMailOrSendSMS(Contact contact,EmailItem email,Context context) {
		this.contact = contact;
		this.context = context;
		this.email = email;
		phoneNumber = null;
	}
	
	public SendEMailOrSendSMS(Contact contact,String phoneNumber,Context context) {
		this.contact = contact;
		this.context = context;
		this.email = null;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void onClick(View v) {
        String messageTemplate = context.getResources().getString(R.string.mail_default_heading);
        
        startSelectionIntent(address,messageTemplate);
	}
	
	protected void startSelectionIntent(String address, String messageTemplate) {
        // The email constructor sets phoneNumber to null, so a null here selects the email variant
        // of the event. Passing a null number to the other constructor also lands in this branch.
        if (phoneNumber==null) 
            InstanceHolder.getInstance().post(new MailOrSMSEvent(contact,email));
        else
            InstanceHolder.getInstance().post(new MailOrSMSEvent(contact,phoneNumber));
		
	}

}
