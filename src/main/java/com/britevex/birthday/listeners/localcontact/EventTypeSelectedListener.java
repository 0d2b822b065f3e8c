/*
 * Keeps an event's kind in step with a type spinner and shows the label only while the kind is
 * CUSTOM.
 */
package com.britevex.birthday.listeners.localcontact;

import android.view.View;
import android.widget.AdapterView;

import com.britevex.birthday.adapter.localcontact.EventTypeAdapter2;
import com.britevex.contacts2.data.EventItem;

public class EventTypeSelectedListener implements AdapterView.OnItemSelectedListener {

    protected EventItem event;
    protected View label;

    public EventTypeSelectedListener(EventItem event, View label) {
        this.event = event;
        this.label = label;
        // The initial visibility comes from the event's current kind, before any selection
        // arrives.
        label.setVisibility(getLabelVisibility());
    }

    protected int getLabelVisibility() {
        return (event.getKind().equals(EventItem.EventKind.CUSTOM))?View.VISIBLE:View.INVISIBLE;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The position is converted to a type through the adapter; that type, not the raw
        // position, is passed to setKindFromIndex.
        int eventType = ((EventTypeAdapter2) adapterView.getAdapter()).typeFromIndex(position);
        event.setKindFromIndex(eventType);

        label.setVisibility(getLabelVisibility());
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
