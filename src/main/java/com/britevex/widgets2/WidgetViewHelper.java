/*
 * Shared helpers that the widget providers call to build RemoteViews: choosing between opaque and
 * transparent layouts, making the click PendingIntent, limiting events to a day window, filling a
 * single-event block of name, age, date and photo from preferences, writing an empty-state message
 * and formatting a short days-and-age text. The class has no fields; each method reads the widget
 * preferences it needs through the given Context on every call.
 */
package com.britevex.widgets2;

import com.britevex.R;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.britevex.birthday.domain.contacts.DescribeEvent;
import com.britevex.birthday.permissions.PermissionReadContacts;
import com.britevex.birthday.preferences.widgets.ShowAgeInWidgetPreference;
import com.britevex.birthday.preferences.widgets.ShowAgeInWidgetPreference.ShowAgeType;
import com.britevex.birthday.preferences.widgets.ShowBirthdayInWidgetPreference;
import com.britevex.birthday.preferences.widgets.ShowEventsInDaysWidgetPreference;
import com.britevex.birthday.preferences.widgets.WidgetDefaultFontSizePreference;
import com.britevex.birthday.preferences.widgets.WidgetFontSizeNamePreference;
import com.britevex.birthday.preferences.widgets.WidgetFontSizeSubtitlePreference;
import com.britevex.birthday.preferences.widgets.WidgetShowPhotoPreference;
import com.britevex.birthday.preferences.widgets.WidgetTextColorPreference;
import com.britevex.birthday.preferences.widgets.WidgetTransparencyPreference;
import com.britevex.contacts2.ContactEvent;
import com.britevex.contacts2.cache.ContactPhotoLoader;
import com.britevex.contacts2.data.comparators.ContactComparators;
import com.britevex.contacts2.source.DefaultEventInfo;
import com.britevex.preferences.UseWeeksPreference;
import com.britevex.preferences.DateFormatPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WidgetViewHelper {
	/**
	 * Request code 0 and an intent without extras mean every call for the same activity class
	 * yields an equivalent PendingIntent, which FLAG_UPDATE_CURRENT lets the system reuse.
	 */
	public static PendingIntent createClickIntent(Context context, Class<?> classToStartOnClick)
	{
		Intent intent = new Intent();
		intent.setClass(context, classToStartOnClick);
		return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	/**
	 * Only the transparency preference decides; callers force one layout by passing the same id
	 * twice.
	 */
	public static RemoteViews createRemoteViews(Context context, int opaqueLayoutId, int transparentLayoutId) 
	{
		RemoteViews result = null;
		
		if (WidgetTransparencyPreference.load(context) == true)
		{
			result = new RemoteViews(context.getPackageName(), transparentLayoutId);
		}
		else
		{
			result = new RemoteViews(context.getPackageName(), opaqueLayoutId);
		}
		
		return result;
	}
	
	/**
	 * Returns the input list as is, unsorted, when the preference is 0 or below; otherwise a new
	 * list of events whose days value is at most maxDays. Example: maxDays 7 with values 3, 10 and
	 * 0 keeps 3 and 0. Negative values also pass. The input list itself is not modified.
	 */
	public static List<ContactEvent> filterEventsByDays(Context context, List<ContactEvent> upcomingEvents)
	{
        int maxDays = ShowEventsInDaysWidgetPreference.load(context);             
        boolean showEventsInDays = maxDays > 0;
		
		if (showEventsInDays)
        {
        	List<ContactEvent> filteredList = new ArrayList<ContactEvent>();
        	for (ContactEvent item: upcomingEvents)
        	{
        		if (item.getDatePrecision()<=maxDays)
        			filteredList.add(item);
        	}
        	
        	// Sorting happens only on the filtered path.
        	Collections.sort(filteredList, new ContactComparators.BirthdayWithYearComparator());        		
        	upcomingEvents = filteredList;
        }
		
		return upcomingEvents;
	}
	
    /**
     * Fills one event's name, age, date and photo views, plus text colour, sizes and click
     * intents. A contact counts as present only when it also has an event; otherwise every text is
     * blank and the photo hidden.
     */
    public static void fillEventViews(Context context, RemoteViews views, ContactEvent contact, int nameViewId, int ageViewId, int dateViewId, int photoViewId, boolean loadFromCache, Class<?> classToStartOnClick)
    {
        String nameTextView = "";
        String ageTextView = "";
        String dateTextView = "";

        // Loaded first because the LONG_VERSION age text reads UseWeeksPreference.getUseWeeks().
        UseWeeksPreference.loadUseWeeks(context);		
		DateFormatPreference.loadDateFormat(context);

        com.britevex.contacts2.Contact photoContact = null;
        boolean hasContact = false;
        if (contact != null)
        {
        	hasContact = contact.getEvent() != null;
        	photoContact = contact.getContact();
        }
        
		ShowAgeType showAgeType = ShowAgeInWidgetPreference.load(context);
		boolean showBirthday = ShowBirthdayInWidgetPreference.load(context);

		boolean showAge = showAgeType != ShowAgeType.DO_NOT_SHOW;
		boolean showPhoto = WidgetShowPhotoPreference.load(context);
		int photoVisibility = showPhoto?View.VISIBLE:View.GONE;

		// The photo is loaded even when the photo preference is off or there is no contact; the
		// visibility rules below decide whether it is shown.
		boolean permissionWasGranted = PermissionReadContacts.isGranted(context);
        Bitmap photo;
        if (loadFromCache)
        	photo = ContactPhotoLoader.loadContactBitmap(context, photoContact, permissionWasGranted);
        else
        	photo = ContactPhotoLoader.getContactBitmap(context, photoContact, permissionWasGranted);

        if (photo == null)
        	photoVisibility = View.GONE;

        DefaultEventInfo service = new DefaultEventInfo(context);
        
        if (hasContact)
        {
            nameTextView = contact.getId();
            // showBirthday chooses the readable date; otherwise the event type text fills the date
            // view.
            if (showBirthday)
            	dateTextView = service.getHumandReadableDate(contact.getEvent());
            else
            	dateTextView = service.getEventType(contact.getEvent());
            
            int ageAfterNextBirthday = contact.getRank();
            int daysUntilNextBirthday = contact.getDatePrecision();
        	switch(showAgeType)
    		{
    		case LONG_VERSION:
    			ageTextView = UseWeeksPreference.getUseWeeks()?
    				(
    			     DescribeEvent.getTextWithYearUsingWeeks(contact.getBirthday(), ageAfterNextBirthday, daysUntilNextBirthday, context)
    				 ):(
    			     DescribeEvent.getTextWithYear(contact.getBirthday(), ageAfterNextBirthday, daysUntilNextBirthday, context)
    			    );
    			break;
    		case SHORT_VERSION:
    			ageTextView = formatAgeText(context, daysUntilNextBirthday, ageAfterNextBirthday);
    			break;
    		// Without an age, the age view carries the date or type text and the date view is
    		// emptied, so the second line is not left blank.
    		case DO_NOT_SHOW:
    			ageTextView = dateTextView;
    			dateTextView = "";
    			break;
    		}
        }
        else
        {
        	photoVisibility = View.GONE;
        	nameTextView = "";
        	ageTextView = "";
        	dateTextView = "";
        }

        // With an age shown the name stays on one line; otherwise it may wrap to two.
        views.setInt(nameViewId, "setMaxLines", showAge?1:2);
        views.setBoolean(nameViewId, "setSingleLine", showAge);
        views.setTextViewText(nameViewId, nameTextView);        
        views.setTextViewText(ageViewId, ageTextView);        
        views.setTextViewText(dateViewId, dateTextView);
        
        int textColor = WidgetTextColorPreference.load(context);
        views.setInt(nameViewId, "setTextColor", textColor);
        views.setInt(ageViewId, "setTextColor", textColor);
        views.setInt(dateViewId, "setTextColor", textColor);
        
        // Custom sizes: the name size for the name, the subtitle size for both age and date.
        if (WidgetDefaultFontSizePreference.load(context) == false)
        {
        	views.setFloat(nameViewId, "setTextSize", WidgetFontSizeNamePreference.load(context));
        	float textSize2 = WidgetFontSizeSubtitlePreference.load(context);
        	views.setFloat(ageViewId, "setTextSize", textSize2);
    		views.setFloat(dateViewId, "setTextSize", textSize2);
        }
        
        // The bitmap is set only when present; visibility is GONE if the preference is off, no
        // photo came back, or there is no contact.
        if (photo != null)
        {
        	views.setImageViewBitmap(photoViewId, photo);
        }
        
        views.setViewVisibility(photoViewId, photoVisibility);
        
        PendingIntent pendingIntent = WidgetViewHelper.createClickIntent(context, classToStartOnClick);
		views.setOnClickPendingIntent(nameViewId, pendingIntent);
		views.setOnClickPendingIntent(ageViewId, pendingIntent);
		views.setOnClickPendingIntent(dateViewId, pendingIntent);        

		// The photo gets a click intent whenever the preference is on, even if the view ended up
		// hidden.
		if (showPhoto)
			views.setOnClickPendingIntent(photoViewId, pendingIntent);        
    }

    /**
     * Makes the second view visible so the subtitle shows whatever visibility it had before.
     */
    public static void showEmptyMessage(RemoteViews views, int idName, String nameText, int idAge, String ageText)
    {
        views.setTextViewText(idName, nameText);
        views.setTextViewText(idAge, ageText);
        views.setViewVisibility(idAge, View.VISIBLE);
    }

	/**
	 * Today's events give the today_no_age string and ignore the age; otherwise a signed day
	 * count, followed by the age when one is known. Example: 5 days and age 30 give "+5, 30"; -2
	 * days with age -99999 give "-2".
	 */
	public static String formatAgeText(Context context, int daysUntilNextBirthday, int ageAfterNextBirthday)
	{
		String ageText;
        if (daysUntilNextBirthday == 0)
        	ageText = context.getString(R.string.today_no_age);
        else
        {
	        String prefix = daysUntilNextBirthday>0?"+":"-";
	        ageText = prefix + Integer.toString(Math.abs(daysUntilNextBirthday));
            // -99999 means no age is known
            if (ageAfterNextBirthday != -99999)
            	ageText += ", "+Integer.toString(ageAfterNextBirthday);	        
        }
        
        return ageText;
	}
	
	
}
