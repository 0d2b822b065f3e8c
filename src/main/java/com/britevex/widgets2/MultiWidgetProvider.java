/*
 * Builds the home-screen widget that lists up to four upcoming events, each as a name view and an
 * age/days view, with an optional photo of the first event's contact, and starts its refresh.
 * createView loads the week and date-format preferences, narrows the list with
 * WidgetViewHelper.filterEventsByDays, chooses the layout and the texts for the empty case, then
 * fills each row through addTextToViews. onUpdate queues the widget ids for refresh and starts the
 * configured service, while onDeleted drops the stored update requests and filters of removed ids.
 * Subclasses can swap in other layouts by overriding the two layout-id getters.
 */
package com.britevex.widgets2;

import com.britevex.R;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RemoteViews;

import com.britevex.birthday.domain.birthdays.BirthdayServiceBase;
import com.britevex.birthday.domain.contacts.DescribeEvent;
import com.britevex.birthday.domain.helpers.ThreadSynchonization;
import com.britevex.birthday.permissions.PermissionReadContacts;
import com.britevex.birthday.preferences.Preferences;
import com.britevex.birthday.preferences.widgets.HideWidgetIfThereAreNoEventsPreference;
import com.britevex.birthday.preferences.widgets.ShowAgeInWidgetPreference;
import com.britevex.birthday.preferences.widgets.ShowAgeInWidgetPreference.ShowAgeType;
import com.britevex.birthday.preferences.widgets.ShowPlaceholderImagePreference;
import com.britevex.birthday.preferences.widgets.WidgetDefaultFontSizePreference;
import com.britevex.birthday.preferences.widgets.WidgetFilterUseDefaultTextPreference;
import com.britevex.birthday.preferences.widgets.WidgetFilterUserDefinedTextPreference;
import com.britevex.birthday.preferences.widgets.WidgetFontSizeNamePreference;
import com.britevex.birthday.preferences.widgets.WidgetShowPhotoPreference;
import com.britevex.birthday.preferences.widgets.WidgetTextColorPreference;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactEvent;
import com.britevex.cursor.StringUtil;
import com.britevex.contacts2.cache.ContactPhotoLoader;
import com.britevex.events.EventLog;
import com.britevex.preferences.DateFormatPreference;
import com.britevex.preferences.UseWeeksPreference;
import com.britevex.standardfragments.ActivityInterceptor;

import java.util.List;

public class MultiWidgetProvider extends AppWidgetProvider {
    /**
     * Service that onUpdate starts to rebuild the widgets.
     */
    Class<?> serviceClass;
    /**
     * Activity opened by every click intent this widget sets.
     */
    Class<?> classToStartOnClick;
    /**
     * Provider component used to look up all bound widget ids when onUpdate gets a null id array.
     */
    Class<?> widgetClass;
    /**
     * Callers must pass the widget class, the service and the click target in that order, even
     * though the assignments below run in another order.
     */
    public MultiWidgetProvider(Class<?> mainWidgetClass, Class<?> service, Class<?> targetClass) {
        super();
        classToStartOnClick = targetClass;
        serviceClass = service;
        widgetClass = mainWidgetClass;
    }

    /**
     * Fills one row: the value of getId() goes into the name view and an age text into the age
     * view, both bold when the event is today (days value 0). With a null contact both views get
     * empty text but still receive the click intent, colour and visibility settings. LONG_VERSION
     * uses DescribeEvent, picking the weeks variant from the static UseWeeksPreference flag, which
     * createView must load first; every other type uses formatAgeText.
     */
    private static void addTextToViews(ContactEvent contact, Context context, RemoteViews views, int nameViewId, int ageViewId, PendingIntent pendingIntent)
    {
		ShowAgeType showAgeType = ShowAgeInWidgetPreference.load(context);
        String contactText = "";
        String ageText = "";
        boolean isBold = false;
        if (contact != null)
        {
            String firstContactName = contact.getId();
            int daysUntilNextBirthday = contact.getDatePrecision();
            int ageAfterNextBirthday = contact.getRank();
            isBold = daysUntilNextBirthday == 0;
    		ageText = (showAgeType == ShowAgeType.LONG_VERSION)?
    				(
    						UseWeeksPreference.getUseWeeks()?
    						     (DescribeEvent.getTextWithYearUsingWeeks(contact.getBirthday(), ageAfterNextBirthday, daysUntilNextBirthday, context))
    						     :(DescribeEvent.getTextWithYear(contact.getBirthday(), ageAfterNextBirthday, daysUntilNextBirthday, context))
    				):
    			(WidgetViewHelper.formatAgeText(context, daysUntilNextBirthday, ageAfterNextBirthday))
    				;
            contactText = firstContactName;
        }

        

        String nameTextView1 = StringUtil.nullToEmpty(contactText);
        String ageTextView1 = StringUtil.nullToEmpty(ageText);
		SpannableString nameText = new SpannableString(nameTextView1);
		SpannableString ageText1 = new SpannableString(ageTextView1);
		
		if (isBold)
		{
			nameText.setSpan(new StyleSpan(Typeface.BOLD), 0, nameTextView1.length(), 0 );
			ageText1.setSpan(new StyleSpan(Typeface.BOLD), 0, ageTextView1.length(), 0 );
		}
		
		views.setTextViewText(nameViewId, nameText);
		views.setTextViewText(ageViewId, ageText1);
		views.setOnClickPendingIntent(nameViewId, pendingIntent);
		views.setOnClickPendingIntent(ageViewId, pendingIntent);
		// Under DO_NOT_SHOW the age text is still computed by formatAgeText, but the view is
		// hidden.
		views.setViewVisibility(ageViewId, showAgeType!=ShowAgeType.DO_NOT_SHOW?View.VISIBLE:View.GONE);

		int textColor = WidgetTextColorPreference.load(context);
		views.setInt(nameViewId, "setTextColor", textColor);
		views.setInt(ageViewId, "setTextColor", textColor);
		
		// A custom size applies the name size to both views of the row; the subtitle size is not
		// used in this layout.
		if (!WidgetDefaultFontSizePreference.load(context))
		{
			int textSizeName = WidgetFontSizeNamePreference.load(context);
			views.setFloat(nameViewId, "setTextSize", textSizeName);
			views.setFloat(ageViewId, "setTextSize", textSizeName);
		}
    }

    /**
     * Layout variants override these to supply other layout ids.
     */
    protected int getOpaqueID() {
    	return R.layout.birthday_widget_4x1_multi;
    }

    protected int getTransparentId() {
        return R.layout.birthday_widget_4x1_multi_transparent;
    }
    
    public RemoteViews createView(Context context, List<ContactEvent> upcomingEvents)
    {
        // Default texts for an empty list; they change below only when the day filter emptied the
        // list.
        String nameTextViewBase = context.getResources().getString(R.string.app_name);
		String subTextViewBase = context.getResources().getString(R.string.widget_no_birthday);        
		
        // Size before filtering, compared afterwards to tell whether the max-days filter removed
        // anything.
        int eventsBeforeCheck = upcomingEvents.size();
        boolean showPhoto = WidgetShowPhotoPreference.load(context);
        boolean loadFromCache = ShowPlaceholderImagePreference.load(context);
        
        // Loaded before any row is filled because addTextToViews reads
        // UseWeeksPreference.getUseWeeks().
        UseWeeksPreference.loadUseWeeks(context);
		
		DateFormatPreference.loadDateFormat(context);
		
        upcomingEvents = WidgetViewHelper.filterEventsByDays(context, upcomingEvents);
        // True whenever filtering dropped at least one event, even if others remain; it only
        // matters when no first event is left. Example: three events all further away than maxDays
        // leave an empty list and set this true, while an empty input leaves it false and keeps
        // the default texts.
        boolean noEventsShownDueToMaxDaysSetting = eventsBeforeCheck != upcomingEvents.size();
		
		int layoutId = getOpaqueID();
		int transparentLayoutId = getTransparentId();

        // Rows beyond the list size get null and are filled with empty text.
        ContactEvent contact0 = upcomingEvents.size()>0?upcomingEvents.get(0):null;
        ContactEvent contact1 = upcomingEvents.size()>1?upcomingEvents.get(1):null;
        ContactEvent contact2 = upcomingEvents.size()>2?upcomingEvents.get(2):null;
        ContactEvent contact3 = upcomingEvents.size()>3?upcomingEvents.get(3):null;

        Contact contact0Photo = null;

        if (contact0 != null)
        	contact0Photo = contact0.getContact();
        else
        {
        	if (noEventsShownDueToMaxDaysSetting == true)
        	{
        		// Hiding passes the transparent id as both arguments of createRemoteViews, so the
        		// transparent layout is used whatever the transparency preference, with blank
        		// texts and no photo.
        		if (HideWidgetIfThereAreNoEventsPreference.load(context) == true)
                {
        			showPhoto = false;
                    layoutId = transparentLayoutId;
                    subTextViewBase = "";
                    nameTextViewBase = "";
                }
                else
                {
                	String upcomingEventsNone = context.getResources().getString(R.string.widget_preferences_upcoming_events_none);
                    // The message is either the built-in string or the user's own text, chosen by
                    // the filter-text preference.
                    nameTextViewBase = WidgetFilterUseDefaultTextPreference.load(context)?upcomingEventsNone:WidgetFilterUserDefinedTextPreference.load(context);
                    subTextViewBase = "";
                }
        	}
        }

        // createRemoteViews picks between the two ids from the transparency preference.
        RemoteViews views = WidgetViewHelper.createRemoteViews(context, layoutId, transparentLayoutId);
        
        // One intent is shared by all rows and the photo.
        PendingIntent pendingIntent = WidgetViewHelper.createClickIntent(context, classToStartOnClick);
    	
        addTextToViews(contact0, context, views, R.id.Name0, R.id.Days0, pendingIntent);
        addTextToViews(contact1, context, views, R.id.Name1, R.id.Days1, pendingIntent);
		
        addTextToViews(contact2, context, views, R.id.Name2, R.id.Days2, pendingIntent);
        addTextToViews(contact3, context, views, R.id.Name3, R.id.Days3, pendingIntent);
		
		// Only the first event's contact is shown as a photo; when no bitmap comes back the view
		// is hidden.
		if (showPhoto)
		{
			boolean permissionWasGranted = PermissionReadContacts.isGranted(context);
			Bitmap photo;
			// ShowPlaceholderImagePreference decides whether loadContactBitmap or getContactBitmap
			// is used.
			if (loadFromCache)
				photo = ContactPhotoLoader.loadContactBitmap(context, contact0Photo, permissionWasGranted);
			else
				photo = ContactPhotoLoader.getContactBitmap(context, contact0Photo, permissionWasGranted);
			
			if (photo != null) 
	        {
	        	views.setViewVisibility(R.id.Photo, View.VISIBLE);
	        	views.setImageViewBitmap(R.id.Photo, photo);
	        } 
	        else
	        {
	        	views.setViewVisibility(R.id.Photo, View.GONE);
	        }
			
			// Without a first event the photo gets no click intent.
			if (contact0 != null)
				views.setOnClickPendingIntent(R.id.Photo, pendingIntent);			
		}
		else
		{
			views.setViewVisibility(R.id.Photo, View.GONE);
		}

        // Runs after the rows are filled so these texts overwrite the blank Name0 and Name1; Name1
        // serves as the subtitle line here.
        if (contact0 == null)
        	WidgetViewHelper.showEmptyMessage(views, R.id.Name0, nameTextViewBase, R.id.Name1, subTextViewBase);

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
		// When an ActivityInterceptor instance exists the service starts through it and no wake
		// lock is requested; otherwise a wake lock is requested before context.startService.
		if (ActivityInterceptor.getInstance() != null)
            ActivityInterceptor.getInstance().startService(updateServiceIntent);			
		else
		{
		    BirthdayServiceBase.requestWakeLock(context);
            context.startService(updateServiceIntent);
		}
        EventLog.logMessage(context, "birthdays.widgets-updated", "4x1 / 3x1 multi-widget update");
	}
}
