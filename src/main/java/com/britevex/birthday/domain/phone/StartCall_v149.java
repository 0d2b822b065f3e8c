/*
 * Click listener that opens the dialer prefilled with the number of a PhoneData object, starting
 * the activity through the Context supplied at construction.
 */
package com.britevex.birthday.domain.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.britevex.contacts2.data.PhoneData;

public class StartCall_v149 implements View.OnClickListener {
	PhoneData phone;
	Context context;
	
	public StartCall_v149(PhoneData phone, Context context) {
		super();
		this.phone = phone;
		this.context = context;
	}
	@Override
	public void onClick(View v) {
		try {
			// ACTION_DIAL only shows the number in the dialer without placing the call, so the
			// user still has to confirm it.
			context.startActivity(
					new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone.getNumber())));
		} catch (Exception e) {
			// Any exception, for example when no app handles the intent, is swallowed apart from
			// this toast.
			Toast.makeText(context, "Could not open dialer", Toast.LENGTH_SHORT).show();
		}		
	}
}
