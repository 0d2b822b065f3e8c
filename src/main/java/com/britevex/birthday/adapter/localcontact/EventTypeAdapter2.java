/*
 * Spinner adapter for event types that always lists birthday, anniversary, other and custom in
 * that order. A parallel array of type codes converts between spinner positions and codes.
 */
package com.britevex.birthday.adapter.localcontact;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Event;

import com.britevex.contacts2.data.EventItem;
import com.britevex.widgets.SafeArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class EventTypeAdapter2 extends SafeArrayAdapter<CharSequence> {
    Integer[] androidTypes;
    EventItem event;

    public EventTypeAdapter2(Context context,EventItem event) {
        super(context, android.R.layout.simple_spinner_dropdown_item);
        this.event = event;
        addTypes(context);
    }

    private void addTypes(Context context) {
        List<Integer> types = new ArrayList<Integer>();
        types.add(Event.TYPE_BIRTHDAY);
        types.add(Event.TYPE_ANNIVERSARY);
        types.add(Event.TYPE_OTHER);
        types.add(Event.TYPE_CUSTOM);

        // The codes are filled from the same list as the labels, so the two stay aligned by index.
        androidTypes = new Integer[types.size()];
        types.toArray(androidTypes);

        for (Integer type:types) {
            add(context.getString(Event.getTypeResource(type)));
        }
    }

    /**
     * Example: TYPE_OTHER gives index 2, and a code that is not listed gives 0, the birthday
     * entry.
     */
    public int indexFromType(int type) {
        for (int i=0;i<androidTypes.length;i++) {
            if (androidTypes[i] == type) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The index must lie between 0 and 3, or an ArrayIndexOutOfBoundsException is thrown.
     */
    public int typeFromIndex(int index) {
        return androidTypes[index];
    }
}
