/*
 * Widget provider that shows a single upcoming contact event. By default it uses the 3x1 layouts,
 * and subclasses can pass other layouts through the five-argument constructor. createView shows
 * the first event left after WidgetViewHelper.filterEventsByDays. An empty result clears the slot
 * and shows the app name, a "none" message or a blank transparent layout, depending on whether
 * filtering caused it and on preferences. onUpdate and onDeleted queue or drop updates with
 * BirthdayServiceBase in the same way as the 2x2 widget.
 */
package com.britevex.widgets2;

import com.britevex.R;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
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

public class BirthdayWidgetBase extends AppWidgetProvider {
    /**
     * Default layouts; the five-argument constructor replaces them, and the three-argument one
     * keeps the 3x1 pair.
     */
    protected int opaqueId = R.layout.birthday_widget_3x1;
    protected int transparentId = R.layout.birthday_widget_3x1_transparent;
    Class<?> serviceClass;
    Class<?> widgetClass;
    Class<?> classToStartOnClick;

    public BirthdayWidgetBase(
            Class<?> widgetClass,
            Class<?> serviceClass,
            Class<?> classToStartOnClick) {

         this.classToStartOnClick = classToStartOnClick;
        this.serviceClass = serviceClass;
        this.widgetClass = widgetClass;
   }

    public BirthdayWidgetBase(
            Class<?> widgetClass,
            Class<?> serviceClass,
            Class<?> classToStartOnClick,
            int opaqueId,
            int transparentId) {

        this.classToStartOnClick = classToStartOnClick;
        this.serviceClass = serviceClass;
        this.widgetClass = widgetClass;

        this.opaqueId = opaqueId;
        this.transparentId = transparentId;
    }



    public RemoteViews createView(Context context, List<ContactEvent> events) {
        String appName = context.getResources().getString(R.string.app_name);
        String noBirthdays = context.getResources().getString(R.string.widget_no_birthday);

        int eventSize = events.size();

        // Built before filtering and replaced below when the hide preference applies.
        RemoteViews views = WidgetViewHelper.createRemoteViews(context, opaqueId, transparentId);

        events = WidgetViewHelper.filterEventsByDays(context,events);
        // True only when the day filter changed the number of events.
        boolean filtered = (eventSize!=events.size());

        boolean usePlaceholder = ShowPlaceholderImagePreference.load(context);

        ContactEvent event = events.isEmpty()?null:events.get(0);

        // clear the information
        if (event == null) {
            // An empty list that was not filtered keeps the app name and the no-birthday text.
            if (filtered) {
                if (HideWidgetIfThereAreNoEventsPreference.load(context)) {
                    // Hiding draws the transparent layout with blank texts.
                    views = WidgetViewHelper.createRemoteViews(context, transparentId, transparentId);
                    appName = "";
                    noBirthdays = "";
                } else {
                    appName = context.getResources().getString(R.string.widget_preferences_upcoming_events_none);
                    if (!WidgetFilterUseDefaultTextPreference.load(context))
                        appName = WidgetFilterUserDefinedTextPreference.load(context);
                    noBirthdays = "";
                }
            }
            // Every empty case resets the date text and hides the photo, so the single slot shows
            // only the message.
            views.setTextViewText(R.id.Birthday, "");
            views.setTextViewText(R.id.Name, appName);
            views.setTextViewText(R.id.Age, noBirthdays);
            views.setViewVisibility(R.id.Photo, View.GONE);
        } else {
            // Only the first event left after filtering is shown.
            WidgetViewHelper.fillEventViews(context, views, event, R.id.Name, R.id.Age, R.id.Birthday, R.id.Photo, usePlaceholder, classToStartOnClick);
        }

        return views;
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Removes the queued updates and stored filters for the removed widget ids.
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

        EventLog.logMessage(context, "birthdays.widgets-updated", "3x1 / 2x1 widget update");
    }
}
