/*
 * Opens the phone dialer with a stored number when the attached view is clicked. The Phone and
 * Context given to the constructor are read on each click, and any failure to start the activity
 * is printed and shown to the user as a short toast.
 */
package com.britevex.birthday.domain.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public class StartCall implements View.OnClickListener {
	Phone phone;
	Context context;
	
	public StartCall(Phone phone, Context context) {
		this.phone = phone;
		this.context = context;
	}	

	@Override
	public void onClick(View v) {
		try {
			context.startActivity(new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + phone.getNumber())));

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "Unable to open the dialer", Toast.LENGTH_SHORT).show();
		}
	}
}
