/*
 * Home-screen widget provider that shows up to three upcoming contact events in the 2x2 layout.
 * createView trims the list with WidgetViewHelper.filterEventsByDays and fills three slots,
 * passing null for missing ones. When filtering empties the list, preferences choose between a
 * "none" message and a blank transparent layout. onUpdate queues the widget ids with
 * BirthdayServiceBase and starts the service class given to the constructor. onDeleted drops the
 * queued updates and the stored filters of removed widgets.
 */
package com.britevex.widgets2;

import com.britevex.R;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.britevex.birthday.domain.birthdays.BirthdayServiceBase;
import com.britevex.birthday.domain.helpers.ThreadSynchonization;
import com.britevex.birthday.preferences.Preferences;
import com.britevex.birthday.preferences.widgets.HideWidgetIfThereAreNoEventsPreference;
import com.britevex.birthday.preferences.widgets.ShowPlaceholderImagePreference;
import com.britevex.birthday.preferences.widgets.WidgetFilterUseDefaultTextPreference;
import com.britevex.birthday.preferences.widgets.WidgetFilterUserDefinedTextPreference;
import com.britevex.contacts2.ContactEvent;
import com.britevex.events.EventLog;
import com.britevex.standardfragments.ActivityInterceptor;

import java.util.List;

public class BirthdayWidget2x2 extends AppWidgetProvider {
    /**
     * The three classes come from the constructor: widgetClass locates this provider's widget ids,
     * serviceClass is the service that onUpdate starts, and classToStartOnClick is passed to each
     * event slot.
     */
    Class<?> serviceClass;
    Class<?> widgetClass;
    Class<?> classToStartOnClick;

    public BirthdayWidget2x2(
            Class<?> widgetClass,
            Class<?> serviceClass,
            Class<?> classToStartOnClick) {

         this.classToStartOnClick = classToStartOnClick;
        this.serviceClass = serviceClass;
        this.widgetClass = widgetClass;
    }

    public RemoteViews createView(Context context, List<ContactEvent> events) {
        String appName = context.getResources().getString(R.string.app_name);
        String noBirthdays = context.getResources().getString(R.string.widget_no_birthday);

        // Size before filtering, so filtered is true only when filterEventsByDays changed the
        // count.
        int eventSize = events.size();

        events = WidgetViewHelper.filterEventsByDays(context, events);
        boolean filtered = (eventSize!=events.size());

        int opaqueId = R.layout.birthday_widget_2x2;
        int transparentId = R.layout.birthday_widget_2x2_transparent;
        // Slots with no event get null, and fillEventViews receives that null.
        ContactEvent event0 = events.size()>0?events.get(0):null;
        ContactEvent event1 = events.size()>1?events.get(1):null;
        ContactEvent event2 = events.size()>2?events.get(2):null;

        // Applies only when filtering removed every event, e.g. 4 events all outside the day
        // range; an event list that was empty from the start keeps the app name and the
        // no-birthday text.
        if ((event0==null) && filtered)
        {
            if (HideWidgetIfThereAreNoEventsPreference.load(context)) {
                // Both layout arguments become the transparent id, so the widget is drawn
                // transparent and blank.
                opaqueId = transparentId;
                appName = "";
                noBirthdays = "";
            } else {
                // When the preference to use the default text is off, the user-defined text
                // replaces the default "none" text.
                appName = context.getResources().getString(R.string.widget_preferences_upcoming_events_none);
                if (!WidgetFilterUseDefaultTextPreference.load(context))
                    appName = WidgetFilterUserDefinedTextPreference.load(context);
                noBirthdays = "";
            }
        }

        // Get the layout for the App Widget
        RemoteViews views = WidgetViewHelper.createRemoteViews(context, opaqueId, transparentId);

        boolean usePlaceholder = ShowPlaceholderImagePreference.load(context);

        WidgetViewHelper.fillEventViews(
                context,
                views,
                event0,
                R.id.Name0,
                R.id.Age0,
                R.id.Birthday0,
                R.id.Photo0,
                usePlaceholder,
                classToStartOnClick);

        WidgetViewHelper.fillEventViews(
                context,
                views,
                event1,
                R.id.Name1,
                R.id.Age1,
                R.id.Birthday1,
                R.id.Photo1,
                usePlaceholder,
                classToStartOnClick);

        WidgetViewHelper.fillEventViews(
                context,
                views,
                event2,
                R.id.Name2,
                R.id.Age2,
                R.id.Birthday2,
                R.id.Photo2,
                usePlaceholder,
                classToStartOnClick);

        // Runs after the three slots are filled, so the message overwrites the name and age views
        // of slot 0.
        if (events.isEmpty()) {
            WidgetViewHelper.showEmptyMessage(
                    views,
                    R.id.Name0,
                    appName,
                    R.id.Age0,
                    noBirthdays);
        }

        return views;
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Removes the update requests and stored filter preferences of the deleted ids, so nothing
        // is kept for widgets that no longer exist.
        BirthdayServiceBase.removeUpdateRequest(appWidgetIds);
        Preferences.removeFilters(context,appWidgetIds);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        ThreadSynchonization.initDate();

        // Update the widgets via the service
        BirthdayServiceBase.requestUpdate(
                (appWidgetIds!=null)?
                        appWidgetIds:
                        appWidgetManager.getAppWidgetIds(new ComponentName(context, widgetClass)));

        Intent intent = new Intent(context, serviceClass);

        //XXX Interceptor intercepts - is it really needed to call that code here?
        if (ActivityInterceptor.getInstance()!=null)
        {
            ActivityInterceptor.getInstance().startService(intent);
        } else {
            BirthdayServiceBase.requestWakeLock(context);
            context.startService(intent);
        }
        EventLog.logMessage(context, "birthdays.widgets-updated", "2x2 widget update");
    }
}
