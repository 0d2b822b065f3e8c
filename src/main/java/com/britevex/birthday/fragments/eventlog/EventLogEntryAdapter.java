/*
 * Binds event entries to list rows. createView inflates a row only when no recycled view is given
 * and stores the row's child views in a ViewHolder tag. getView then fills those views from the
 * entry at the given position and picks one of two drawables based on isEnabled. Both drawables
 * are loaded once in the constructor and shared by every row.
 */
package com.britevex.birthday.fragments.eventlog;

import com.britevex.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevex.events.EventEntry;
import com.britevex.widgets.SafeArrayAdapter;

import java.util.List;

public class EventLogEntryAdapter extends SafeArrayAdapter<EventEntry> {
	protected Drawable bitmapOk, bitmapFailure;

	public EventLogEntryAdapter(Context context, List<EventEntry> events) {
		// The zero ids are passed because rows are built by the overridden getView rather than
		// from a resource given here.
		super(context, 0, 0, events);
		
		bitmapOk = context.getResources().getDrawable(R.drawable.action_bar_ok);
		bitmapFailure = context.getResources().getDrawable(R.drawable.action_bar_cancel);
	}
	
	/**
	 * A non-null convertView is returned unchanged, so a recycled view must have come from this
	 * method, since getView casts its tag to ViewHolder.
	 */
	protected View createView(View convertView) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_alarmevents_entry, null);
			ViewHolder newHolder = new ViewHolder();
			convertView.setTag(newHolder);
			
			newHolder.date	=	(TextView) convertView.findViewById(R.id.date);
			newHolder.time =   (TextView) convertView.findViewById(R.id.time);
			newHolder.description	=	(TextView) convertView.findViewById(R.id.description);
			newHolder.errorMessage	=	(TextView) convertView.findViewById(R.id.errorMessage);
			newHolder.successIndicator	=	(ImageView) convertView.findViewById(R.id.successIndicator);
		}
		
		return convertView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = createView(convertView);

		// The tag set in createView saves a findViewById lookup for every field on each bind.
		ViewHolder holder = (ViewHolder) convertView.getTag();
        EventEntry event = getItem(position);

        holder.date.setText(event.getLabel());
        holder.time.setText(event.getSubtitle());
        holder.description.setText(event.getDescription());
        holder.errorMessage.setText(event.getDetail());

        // An enabled entry shows the ok icon and any other entry shows the cancel icon.
        if (event.isEnabled())
            holder.successIndicator.setImageDrawable(bitmapOk);
        else
            holder.successIndicator.setImageDrawable(bitmapFailure);

		return convertView;
	}

	/**
	 * Filled once per inflated row and reused whenever that row is recycled for another position.
	 */
	static class ViewHolder {
		TextView date, time, description;
		TextView errorMessage;
		ImageView successIndicator;
	}
}
