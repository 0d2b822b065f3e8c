/*
 * Spinner adapter for contact event types whose list may or may not start with birthday, depending
 * on the contact being edited. When birthday is left out, every later type moves down one index,
 * so callers must convert through indexFromType and typeFromIndex rather than use fixed positions.
 */
package com.britevex.birthday.adapter.localcontact;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Event;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.EventItem;
import com.britevex.widgets.SafeArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class EventTypeAdapter extends SafeArrayAdapter<CharSequence> {
    Integer[] androidTypes;
    Contact contact;
    boolean isEditingLocalContact;
    EventItem event;

    public EventTypeAdapter(Context context,boolean isEditingLocalContact,Contact contact,EventItem event) {
        super(context, android.R.layout.simple_spinner_dropdown_item);
        this.contact = contact;
        this.isEditingLocalContact = isEditingLocalContact;
        this.event = event;
        addTypes(context);
    }

    private void addTypes(Context context) {
        List<Integer> types = new ArrayList<Integer>();
        boolean isBirthday = checkIfBirthdayAllowed();
        if (isBirthday) {types.add(Event.TYPE_BIRTHDAY);}
        types.add(Event.TYPE_ANNIVERSARY);
        types.add(Event.TYPE_OTHER);
        types.add(Event.TYPE_CUSTOM);

        androidTypes = new Integer[types.size()];
        types.toArray(androidTypes);

        for (Integer type:types) {
            add(context.getString(Event.getTypeResource(type)));
        }
    }

    /**
     * Birthday is offered when editing a local contact, when the event being edited is itself a
     * birthday, or when hasYearlyEvent reports false for the contact. Example: a contact that is
     * not local, already has a yearly event and is editing an anniversary gets only anniversary,
     * other and custom.
     */
    private boolean checkIfBirthdayAllowed() {
        boolean isBirthday = isEditingLocalContact;
        if (!isBirthday) {
            // event and contact are read only on this path, so both must be non-null whenever
            // isEditingLocalContact is false.
            EventItem.EventKind kind = event.getKind();
            if (kind.equals(EventItem.EventKind.BIRTHDAY)) {
                isBirthday = true;
            } else {
                isBirthday = !contact.hasYearlyEvent();
            }
        }
        return isBirthday;
    }

    /**
     * Returns 0 for a missing type, for example birthday when it was left out, which selects
     * whichever entry comes first.
     */
    public int indexFromType(int type) {
        for (int i=0;i<androidTypes.length;i++) {
            if (androidTypes[i] == type) {
                return i;
            }
        }
        return 0;
    }

    public int typeFromIndex(int index) {
        return androidTypes[index];
    }
}
