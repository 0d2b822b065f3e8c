package com.britevex.birthday.domain.contacts.data;

import android.content.Context;

import com.britevex.contacts2.source.DefaultEventInfo;

/**
 * The event texts (age, days until, weekday, date, type) for the list, the details and the
 * notifications: the name under which the callers use DefaultEventInfo.
 */
public class InitEventForContact extends DefaultEventInfo {
    public InitEventForContact(Context context) {
        super(context);
    }
}
