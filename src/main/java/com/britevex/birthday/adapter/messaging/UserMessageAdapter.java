/*
 * Binds a list of user messages to rows that show each message's name and display text, with an
 * optional per-row checkbox for deleting. After forDeleting() is called, each redrawn row shows
 * its checkbox, and tapping the row toggles that checkbox. The checkbox listener writes the
 * checked state back into the UserMessage through setSelected, so the selection lives in the data
 * objects and not in the recycled views.
 */
package com.britevex.birthday.adapter.messaging;

import com.britevex.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.britevex.birthday.domain.messaging.UserMessage;
import com.britevex.widgets.SafeArrayAdapter;

import java.util.List;

public class UserMessageAdapter extends SafeArrayAdapter<UserMessage> {
    /**
     * Starts false, and nothing in this class sets it back to false. It decides checkbox
     * visibility and row clickability each time getView runs.
     */
    boolean isDeleteMode = false;

    public UserMessageAdapter(Context context, List<UserMessage> messages) {
        super(context, R.layout.item_message_template, R.id.Name, messages);
    }

    class ViewHolder {
        public TextView name;
        public TextView template;
        public CheckBox deleteCheckBox;
    }

    /**
     * Only flips the flag and does not refresh the list, so rows already on screen change only
     * when getView binds them again.
     */
    public void forDeleting() {
        isDeleteMode = true;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        UserMessage entry = this.getItem(position);
        // A null item yields a null row instead of a bound view.
        if (entry == null) return null;

        ViewHolder holder = null;
        View rowView = view;

        // A recycled row normally carries its ViewHolder as its tag. If the tag is missing, holder
        // stays null and is rebuilt below.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout's root layout_ attributes are not
            // applied to the row.
            rowView = inflater.inflate(R.layout.item_message_template, null);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        if (holder == null) {
            holder = new ViewHolder();

            holder.name = (TextView) rowView.findViewById(R.id.Name);
            holder.template = (TextView) rowView.findViewById(R.id.Template);
            holder.deleteCheckBox = (CheckBox) rowView.findViewById(R.id.deleteTheMessage);

            rowView.setTag(holder);
        }

        // These null checks let the adapter work with a layout that lacks any of the three views.
        if (holder.name != null) holder.name.setText(entry.getName());
        if (holder.template != null) holder.template.setText(entry.getDisplayMessage());

        if (holder.deleteCheckBox != null) {
            int visibility = isDeleteMode ? View.VISIBLE : View.GONE;
            holder.deleteCheckBox.setVisibility(visibility);
            // The tag is set before setChecked, so the previous listener that setChecked fires
            // writes to this entry, whose state it already holds.
            holder.deleteCheckBox.setTag(entry);
            holder.deleteCheckBox.setChecked( entry.isSelected());
            // A new listener is attached on every bind. It reads the message from the checkbox tag
            // instead of capturing entry, so a recycled checkbox always updates the entry it
            // currently shows.
            holder.deleteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    UserMessage message = (UserMessage) compoundButton.getTag();
                    message.setSelected(isChecked);
                }
            });
        }

        // The click listener is attached only in delete mode.
        if (isDeleteMode) {
            rowView.setClickable(true);
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks the checkbox up inside the clicked row. toggle() fires the checkbox
                    // listener, so the row tap also updates the message's selected flag.
                    CompoundButton checkBox = (CompoundButton) view.findViewById(R.id.deleteTheMessage);
                    checkBox.toggle();
                }
            });
        }
        return rowView;
    }
}
