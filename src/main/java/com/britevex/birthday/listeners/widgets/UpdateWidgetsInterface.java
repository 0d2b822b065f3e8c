/*
 * Contract for refreshing one widget by id with a list of contact events, and for listing all
 * widget ids.
 */
package com.britevex.birthday.listeners.widgets;

import android.content.Context;

import com.britevex.contacts2.ContactEvent;

import java.util.List;

public interface UpdateWidgetsInterface {
   public void update(
            int widgetId,
            List<ContactEvent> events,
            Context context
   );

    public List<Integer> getAllWidgetIds(Context context);
}
