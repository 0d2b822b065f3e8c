/*
 * Widget back end for BirthdayServiceBase. It ties the generic birthday service to this edition's
 * six home-screen widget providers. requestUpdateForAllWidgets gathers the placed widget ids of
 * each provider and hands each array to the base class's requestUpdate. updateWidgetUI_v149 maps
 * one id back to its provider's class name, has that widget class build RemoteViews from the
 * contact events, and pushes them to AppWidgetManager. It logs either outcome to EventLog.
 */
package com.britevex.birthdayfree;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import com.britevex.birthday.domain.birthdays.BirthdayServiceBase;
import com.britevex.birthdayfree.widgets.BirthdayWidget_2x1;
import com.britevex.birthdayfree.widgets.BirthdayWidget_2x2;
import com.britevex.birthdayfree.widgets.BirthdayWidget_3x1;
import com.britevex.birthdayfree.widgets.BirthdayWidget_3x1_Multi;
import com.britevex.birthdayfree.widgets.BirthdayWidget_4x1;
import com.britevex.birthdayfree.widgets.BirthdayWidget_4x1_Multi;
import com.britevex.contacts2.ContactEvent;
import com.britevex.events.EventLog;

import java.util.List;

public class  BirthdayService extends BirthdayServiceBase {
    @Override
    protected void requestUpdateForAllWidgets() {
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        requestUpdate(manager.getAppWidgetIds(new ComponentName(this, BirthdayWidget_4x1_Multi.class)));
        requestUpdate(manager.getAppWidgetIds(new ComponentName(this, BirthdayWidget_3x1_Multi.class)));
        requestUpdate(manager.getAppWidgetIds(new ComponentName(this, BirthdayWidget_4x1.class)));
        requestUpdate(manager.getAppWidgetIds(new ComponentName(this, BirthdayWidget_3x1.class)));
        requestUpdate(manager.getAppWidgetIds(new ComponentName(this, BirthdayWidget_2x2.class)));
        requestUpdate(manager.getAppWidgetIds(new ComponentName(this, BirthdayWidget_2x1.class)));
    }

    @Override
    protected void updateWidgetUI_v149(Context context,int appWidgetId, List<ContactEvent> contactEvents) {
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        AppWidgetProviderInfo info = manager.getAppWidgetInfo(appWidgetId);
        // No provider info means the id is no longer bound to any widget, so only an error is
        // logged and nothing is drawn.
        if (info==null) {
            EventLog.logMessage(context, "eventlog.error", "No provider found for widget " + appWidgetId);
        }
        else {
            // Dispatch compares fully qualified provider class names. For example, an id placed by
            // BirthdayWidget_2x2 yields that class's name and takes the first branch.
            String className = info.provider.getClassName();
            RemoteViews view = null;

            // A fresh widget object is created per update, and its view is built with the service
            // as context rather than the passed context.
            if (className.equals(BirthdayWidget_2x2.class.getName())) {
                view = new BirthdayWidget_2x2().createView(this, contactEvents);
            }
            else
            if (className.equals(BirthdayWidget_3x1.class.getName())) {
                view = new BirthdayWidget_3x1().createView(this, contactEvents);
            }
            else
            if (className.equals(BirthdayWidget_2x1.class.getName())) {
                view = new BirthdayWidget_2x1().createView(this, contactEvents);
            }
            else
            if (className.equals(BirthdayWidget_4x1.class.getName())) {
                view = new BirthdayWidget_4x1().createView(this, contactEvents);
            }
            else
            if (className.equals(BirthdayWidget_4x1_Multi.class.getName())) {
                view = new BirthdayWidget_4x1_Multi().createView(this, contactEvents);
            }
            else
            if (className.equals(BirthdayWidget_3x1_Multi.class.getName())) {
                view = new BirthdayWidget_3x1_Multi().createView(this, contactEvents);
            }

            // The view stays null when the provider is none of the six classes, and the widget is
            // then left unchanged.
            if (view!=null) {
                manager.updateAppWidget(appWidgetId, view);
                EventLog.logMessage(context, "birthdays.widgets-updated", "Updated UI for widget " + className);
            }
            else
                EventLog.logMessage(context, "eventlog.error", "No updated UI for widget " + className);
        }
    }
}
