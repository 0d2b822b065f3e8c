/*
 * Builds and refreshes the single-event widget, showing the first upcoming event with its name,
 * age, date and photo. createView filters the events by the max-days preference, picks the layout
 * and empty-state texts, and hands the filling to WidgetViewHelper.fillEventViews, writing a
 * message over it when no event is left. onUpdate and onDeleted manage update requests, the
 * service start and per-widget filters the same way MultiWidgetProvider does.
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

public class Widget4x1Provider extends AppWidgetProvider {
    /**
     * Provider component used to look up all bound widget ids when onUpdate gets a null id array.
     */
    Class<?> widgetClass;
    Class<?> classToStartOnClick;
    Class<?> serviceClass;
    /**
     * Callers must pass the widget class, the service and the click target in that order.
     */
    public Widget4x1Provider(Class<?> mainWidgetClass, Class<?> service, Class<?> targetClass) {
        super();
        classToStartOnClick = targetClass;
        serviceClass = service;
        widgetClass = mainWidgetClass;
    }

    /**
     * Unlike the multi-event widget, this method loads no week or date-format preference itself;
     * fillEventViews does that.
     */
    public RemoteViews createView(Context context, List<ContactEvent> upcomingEvents)
    {
        String nameTextViewBase = context.getResources().getString(R.string.app_name);
        String subTextViewBase = context.getResources().getString(R.string.widget_no_birthday);
        
        int eventsBeforeCheck = upcomingEvents.size();
        upcomingEvents = WidgetViewHelper.filterEventsByDays(context, upcomingEvents);
        // True when the filter dropped any event; together with an empty result it switches the
        // texts from the defaults to the hidden or none-message variant.
        boolean noEventsShownDueToMaxDaysSetting = eventsBeforeCheck != upcomingEvents.size();

        int layoutId = R.layout.birthday_widget_4x1;
        int transparentLayoutId = R.layout.birthday_widget_4x1_transparent;
        
        RemoteViews views = null;

        ContactEvent contact = upcomingEvents.size()>0?upcomingEvents.get(0):null;

        if ((contact == null) && (noEventsShownDueToMaxDaysSetting))
        {
            // Hiding passes the transparent id twice to createRemoteViews, so the transparent
            // layout is used regardless of the transparency preference; the photo is hidden by
            // fillEventViews because contact is null.
            if (HideWidgetIfThereAreNoEventsPreference.load(context) == true)
            {
                layoutId = transparentLayoutId;
                subTextViewBase = "";
                nameTextViewBase = "";
            }
            else 
            {
                String upcomingEventsNone = context.getResources().getString(R.string.widget_preferences_upcoming_events_none);
                nameTextViewBase = WidgetFilterUseDefaultTextPreference.load(context)?upcomingEventsNone:WidgetFilterUserDefinedTextPreference.load(context);
                subTextViewBase = "";
            }
        }

        views = WidgetViewHelper.createRemoteViews(context, layoutId, transparentLayoutId);
        
        // Selects which ContactPhotoLoader method fillEventViews uses.
        boolean loadFromCache = ShowPlaceholderImagePreference.load(context);
        
        // A null contact makes fillEventViews blank all three text views and hide the photo.
        WidgetViewHelper.fillEventViews(context, views, contact, 
        		R.id.Name,
        		R.id.Age,
        		R.id.Birthday,
        		R.id.Photo,
        		loadFromCache,
        		classToStartOnClick);
        
        // Same condition as contact being null; the message goes into Name and Age, and Age is
        // made visible.
        if (upcomingEvents.size()==0)
        	WidgetViewHelper.showEmptyMessage(views, R.id.Name, nameTextViewBase, R.id.Age, subTextViewBase);

        return views;
    }

    @Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		BirthdayServiceBase.removeUpdateRequest(appWidgetIds);
	    Preferences.removeFilters(context, appWidgetIds);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
 
		ThreadSynchonization.initDate();
		BirthdayServiceBase.requestUpdate((appWidgetIds != null)?appWidgetIds:appWidgetManager.getAppWidgetIds(new ComponentName(context, widgetClass)));

		Intent updateServiceIntent = new Intent(context, serviceClass); 
		// Through ActivityInterceptor no wake lock is requested; the direct path requests one
		// before starting the service.
		if (ActivityInterceptor.getInstance() != null)
            ActivityInterceptor.getInstance().startService(updateServiceIntent);			
		else
		{
		    BirthdayServiceBase.requestWakeLock(context);
            context.startService(updateServiceIntent);
		}
        EventLog.logMessage(context, "birthdays.widgets-updated", "4x1 widget update");
	}
}
