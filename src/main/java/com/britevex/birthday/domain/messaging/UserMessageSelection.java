/*
 * Binds the manager's live template list to the listMessageTemplates ListView through a
 * UserMessageAdapter, and forwards taps to a UserMessageSelected callback. setData renders every
 * template's display text for one contact. clearData renders every template with empty strings.
 * refresh builds a new adapter from the manager's current list after that list changes. Without
 * the list view in the parent layout, no adapter is created, and onItemClick, forDeleting and
 * refresh do nothing.
 */
package com.britevex.birthday.domain.messaging;

import com.britevex.R;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.britevex.birthday.adapter.messaging.UserMessageAdapter;

/**
 *
 * @see UserMessage
 * @see UserMessageAdapter
 *
 */
public class UserMessageSelection implements AdapterView.OnItemClickListener {

    UserMessageSelected selectionCallback;
    ListView listMessageTemplates;
    UserMessageAdapter adapter;
    Activity parent;

    public UserMessageSelection(Activity parent, UserMessageSelected selectionCallback) {
        this.parent = parent;
        listMessageTemplates = (ListView) parent.findViewById(R.id.listMessageTemplates);
        this.selectionCallback = selectionCallback;


        // The adapter is created only when the layout contains the list view; otherwise it stays
        // null.
        if (listMessageTemplates != null) {
            adapter = new UserMessageAdapter(parent, UserMessageManager.getInstance(parent).getMessages());
            listMessageTemplates.setAdapter(adapter);
            listMessageTemplates.setOnItemClickListener(this);
        }
    }

    public void clearData() {
        // Passes empty strings for all five values to every template the adapter holds, then
        // redraws once.
        for (int pos=0; pos<adapter.getCount(); pos++) {
            UserMessage userMessage = adapter.getItem(pos);
            userMessage.updateDisplayMessage("","","","","");
        }
        adapter.notifyDataSetChanged();
    }

    public void forDeleting() {
        if (adapter != null)
            adapter.forDeleting();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter!=null && selectionCallback!=null) {
            UserMessage userMessage = adapter.getItem(position);
            if (userMessage != null) {
                selectionCallback.userMessageSelected(userMessage);
                // Redraws after the callback, so whatever the callback changed in the messages is
                // shown.
                adapter.notifyDataSetChanged();
            }
        }

    }

    public void refresh() {
        if (adapter != null) {
            // Builds a new adapter over the manager's current list rather than reusing the old
            // one, then attaches it to the same list view.
            adapter = new UserMessageAdapter(parent, UserMessageManager.getInstance(parent).getMessages());
            listMessageTemplates.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    public void setData(String givenName, String middleName, String familyName, String age, String date) {
        for (int pos=0; pos<adapter.getCount(); pos++) {
            UserMessage userMessage = adapter.getItem(pos);
            // Each template caches its rendered text for this contact; one redraw follows the
            // loop.
            userMessage.updateDisplayMessage(givenName,middleName,familyName,age,date);
        }
        adapter.notifyDataSetChanged();

    }

}
