/*
 * Fills list rows with LogEvent entries, showing each event's type, time text and message in three
 * text views. getView reuses a recycled row when the list passes one in. The looked-up views are
 * cached in a holder stored as the row's tag, so findViewById only runs for rows that have no
 * holder yet.
 */
package com.britevex.birthday.adapter.eventlog;

import com.britevex.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britevex.birthday.domain.eventlog.LogEvent;
import com.britevex.widgets.SafeArrayAdapter;

import java.util.List;

public class EventLogAdapter extends SafeArrayAdapter<LogEvent> {

    /**
     * Keeps the three text views of one row, so rebinding a recycled row skips the view lookups.
     */
    static class EventLogViewHolder {
        TextView typeView;
        TextView timeView;
        TextView messageView;
    }

    public EventLogAdapter(Context context, List<LogEvent> logEvents) {
        // Passes 0 for both the layout and the text view id, because getView inflates and fills
        // its own rows.
        super(context, 0,0, logEvents);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventLogViewHolder holder = null;
        LogEvent logEvent = getItem(position);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_eventlog_entry, null);
        }  else {
            holder = (EventLogViewHolder) convertView.getTag();
        }

        // Runs for a newly inflated row, and also for a recycled row whose tag is null.
        if (holder == null) {
            holder = new EventLogViewHolder();
            holder.typeView = (TextView) convertView.findViewById(R.id.type);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.messageView = (TextView) convertView.findViewById(R.id.message);

            convertView.setTag(holder);
        }

        holder.typeView.setText(logEvent.getType());
        holder.timeView.setText(logEvent.getTimeAsString());
        holder.messageView.setText(logEvent.getMessage());

        return convertView;
    }
}
