/*
 * Lists a contact's email addresses, one row each, with the localized type label and the address.
 * Tapping the row, either text view or the send button runs one SendEMailOrSendSMS built for that
 * contact and address.
 */
package com.britevex.birthday.adapter.contacts;

import com.britevex.R;

import android.content.Context;
import android.content.res.Resources;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.britevex.birthday.domain.mail.SendEMailOrSendSMS;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.EmailItem;
import com.britevex.widgets.SafeArrayAdapter;

public class MailAdapter_v149 extends SafeArrayAdapter<EmailItem> {
Contact contact;
String familyName;
String middleName;
String givenName;
String age;
String birthday;

public MailAdapter_v149 (Contact contact, Context context, final EmailItem[] data, String age, String birthday) {
super(context, R.layout.item_contact_entry, data);
this.contact = contact;
this.familyName = contact.getFamilyName();
this.middleName = contact.getMiddleName();
this.givenName = contact.getGivenName();
this.age = age;
this.birthday = birthday;
}

@Override public View getView(int position, View convertView, ViewGroup parent) {
LayoutInflater inflater=(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

View rowView;
// Recycled rows are reused, so every field and listener is set again below to match the current
// item rather than the row's previous one.
if (convertView == null) {
rowView = inflater.inflate(R.layout.item_email_entry, parent, false);
}
else {
rowView = convertView;
}

TextView txtType = (TextView) rowView.findViewById (R.id.EmailType);
TextView txtAdress = (TextView) rowView.findViewById (R.id.EmailAdress);
ImageButton sendButton = (ImageButton)rowView.findViewById(R.id.SendMail);
final EmailItem item = getItem(position);

String name;
name = mailFromType(item.getEmailType(), item.getLabel());
txtType.setText(name);
txtAdress.setText(item.getAddress());
rowView.setClickable(true);
// One listener instance serves all four views, so every tap on the row targets this address.
SendEMailOrSendSMS onClick = new SendEMailOrSendSMS(contact, item, getContext());
rowView.setOnClickListener(onClick);
txtType.setOnClickListener(onClick);
txtAdress.setOnClickListener(onClick);
sendButton.setOnClickListener(onClick);

return rowView;
}

/**
 * Email.getTypeLabel returns the custom label for a custom type, and otherwise the localized
 * standard name, e.g. "Work".
 */
public String mailFromType(int type, String label)
{
Resources res = getContext().getResources();
return ContactsContract.CommonDataKinds.Email.getTypeLabel(res, type, label).toString();
}
}
