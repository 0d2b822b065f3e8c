/*
 * Finds every placed home-screen widget of this app and redraws one of them from a list of contact
 * events. getAllWidgetIds asks AppWidgetManager for the ids of six provider classes and merges
 * them into one list. update looks up which provider owns a given id, builds that provider's
 * RemoteViews from the events and pushes them to the launcher. No state is kept between calls.
 */
package com.britevex.birthdayfree.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import com.britevex.birthday.listeners.widgets.UpdateWidgetsInterface;
import com.britevex.contacts2.ContactEvent;

import java.util.ArrayList;
import java.util.List;

public class UpdateWidgets implements UpdateWidgetsInterface {
    /**
     * Appends rather than replaces, so several calls can fill one list; a provider with no placed
     * widgets adds nothing.
     */
    private void addWidget(Context context,Class<?> widgetProviderClass, List<Integer> appWidgetIds) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, widgetProviderClass);
        int[] ids = appWidgetManager.getAppWidgetIds(thisWidget);
        for (int i=0; i<ids.length; i++) {
            int appWidgetId = ids[i];
            appWidgetIds.add(appWidgetId);
        }
    }
    @Override
    public List<Integer> getAllWidgetIds(Context context) {
        List<Integer> appWidgetIds = new ArrayList<>();

        // Order here only sets the order of ids in the result: multi widgets first, then single
        // 4x1, 3x1, 2x2 and 2x1.
        addWidget(context,BirthdayWidget_4x1_Multi.class,appWidgetIds);
        addWidget(context,BirthdayWidget_3x1_Multi.class,appWidgetIds);
        addWidget(context,BirthdayWidget_4x1.class,appWidgetIds);
        addWidget(context,BirthdayWidget_3x1.class,appWidgetIds);
        addWidget(context,BirthdayWidget_2x2.class,appWidgetIds);
        addWidget(context,BirthdayWidget_2x1.class,appWidgetIds);

        return appWidgetIds;
    }
    @Override
    public void update(int appWidgetId, List<ContactEvent> events, Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        // Null when the id is not bound to any provider, in which case nothing is redrawn.
        AppWidgetProviderInfo provider= appWidgetManager.getAppWidgetInfo(appWidgetId);

        if (provider != null) {
            String className = provider.provider.getClassName();

            // The owning class name picks which provider builds the view; a new instance is made
            // just to call createView.
            RemoteViews views = null;
            if( className.equals(BirthdayWidget_2x2.class.getName())) {
                views = new BirthdayWidget_2x2().createView(context,events);
            } else if ( className.equals(BirthdayWidget_3x1.class.getName())) {
                views = new BirthdayWidget_3x1().createView(context,events);
            } else if ( className.equals(BirthdayWidget_2x1.class.getName())) {
                views = new BirthdayWidget_2x1().createView(context,events);
            } else if (className.equals(BirthdayWidget_4x1.class.getName()) ) {
                views = new BirthdayWidget_4x1().createView(context,events);
            } else if (className.equals(BirthdayWidget_4x1_Multi.class.getName()) ) {
                views = new BirthdayWidget_4x1_Multi().createView(context,events);
            } else if (className.equals(BirthdayWidget_3x1_Multi.class.getName()) ) {
                views = new BirthdayWidget_3x1_Multi().createView(context,events);
            }
            // Stays null for a class not matched above, so such a widget is left unchanged.
            if (views != null)
                appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
