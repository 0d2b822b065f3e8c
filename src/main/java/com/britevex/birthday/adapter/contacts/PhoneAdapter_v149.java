/*
 * Lists a contact's phone numbers with a localized type label. Tapping the label, the number or
 * the call button starts a StartCall_v149 for that number, and the SMS button runs
 * SendEMailOrSendSMS. The constructor derives an age and a readable date from the contact's first
 * event.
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

import com.britevex.contacts2.source.DefaultEventInfo;
import com.britevex.birthday.domain.mail.SendEMailOrSendSMS;
import com.britevex.birthday.domain.phone.StartCall_v149;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.EventItem;
import com.britevex.contacts2.data.PhoneData;
import com.britevex.widgets.SafeArrayAdapter;

public class PhoneAdapter_v149 extends SafeArrayAdapter<PhoneData> {
/**
 * Both stay empty when the contact has no first event; age also stays empty when that event hides
 * its year.
 */
String age = "";
String eventDate = "";
Contact contact;

public PhoneAdapter_v149 (Context context, Contact contact, final PhoneData[] data) {
super(context, R.layout.item_phone_entry, data);
this.contact = contact;
EventItem firstEvent = contact.getFirstEvent();
if (firstEvent!=null) {
// For example, an event with year shown and getAge() of 42 gives age "42".
if (firstEvent.isShowYear()) age = Integer.toString(firstEvent.getAge());
eventDate = new DefaultEventInfo(context).getHumandReadableDate(firstEvent);
}
}

/**
 * Phone.getTypeLabel gives the custom label for a custom type, or else the localized standard
 * name.
 */
public String fromType(Context context, int type, String label) {
Resources res = context.getResources();
return ContactsContract.CommonDataKinds.Phone.getTypeLabel(res, type, label).toString();
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
LayoutInflater inflater=(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

View rowView;
// A recycled row gets fresh listeners below, so its buttons act on the current number, not the
// previous one.
if (convertView!=null)
rowView=convertView;
else
rowView = inflater.inflate(R.layout.item_phone_entry, parent, false);

TextView txtType = (TextView) rowView.findViewById(R.id.PhoneType);
TextView txtNumber = (TextView) rowView.findViewById(R.id.PhoneNumber);
PhoneData item = getItem(position);
String name;
name = fromType(getContext(), item.getPhoneType(), item.getLabel());
txtType.setText(name);
// Each clickable view gets its own StartCall_v149 instance for the same item.
txtType.setOnClickListener(new StartCall_v149(item,getContext()));
txtNumber.setText(item.getNumber());
txtNumber.setOnClickListener(new StartCall_v149(item,getContext()));

ImageButton button = (ImageButton) rowView.findViewById(R.id.Call);
button.setOnClickListener(new StartCall_v149(item, getContext()));

button = (ImageButton) rowView.findViewById(R.id.SendSMS);
button.setOnClickListener(new SendEMailOrSendSMS(contact, item.getNumber(), getContext()));

return rowView;
}
}
