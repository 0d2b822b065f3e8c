/*
 * Lists a contact's postal addresses, each row showing a localized type label above the formatted
 * address.
 */
package com.britevex.birthday.adapter.contacts;

import com.britevex.R;

import android.content.Context;
import android.content.res.Resources;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britevex.contacts2.data.PostalAddressData;
import com.britevex.widgets.SafeArrayAdapter;

public class PostalAdapter_v149 extends SafeArrayAdapter<PostalAddressData> {
public PostalAdapter_v149(Context context, final PostalAddressData[] data) {
// Passes postalType as the text view id to the base adapter, although getView fills the row
// itself.
super(context, R.layout.item_address_entry, R.id.postalType, data);
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
LayoutInflater inflater=(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

// Inflates a new row each call with no parent and never reuses convertView.
View rowView = inflater.inflate(R.layout.item_address_entry, null);

PostalAddressData item = getItem(position);
// The tag carries the PostalAddressData, so code holding the row view can get the address back
// through getTag.
rowView.setTag(item);
TextView txtType = (TextView) rowView.findViewById(R.id.postalType);
txtType.setText(postalFromType(item.getTypeCode(), item.getLabel()));

TextView txtAddress = (TextView) rowView.findViewById(R.id.postal);
txtAddress.setText(item.getFormattedAddress());

return rowView;
}

/**
 * StructuredPostal.getTypeLabel returns the custom label for a custom type, else the localized
 * standard name.
 */
public String postalFromType(int type, String label)
{
Resources res = getContext().getResources();
return ContactsContract.CommonDataKinds.StructuredPostal.getTypeLabel(res, type, label).toString();
}
}
