package com.britevex.widgets2;

import com.britevex.R;


public class Widget3x1Multi extends MultiWidgetProvider {
    public Widget3x1Multi(Class<?> widget, Class<?> serviceClass, Class<?> classToStartOnClick) {
        super(widget, serviceClass, classToStartOnClick);
    }

    /**
     * Static, so these do not override anything; the parent only sees them if it calls them by
     * this class.
     */
    protected static int getOpaqueID() {
        return R.layout.birthday_widget_3x1_multi;
    }

    protected static int getTransparentId() {
        return R.layout.birthday_widget_3x1_multi_transparent;
    }
}
