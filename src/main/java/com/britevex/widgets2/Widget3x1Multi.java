/*
 * Provider for the 3x1 multi-event widget. All behaviour is inherited from MultiWidgetProvider,
 * and this class only supplies the opaque and transparent 3x1 multi layout ids through the two
 * overrides.
 */
package com.britevex.widgets2;

import com.britevex.R;


public class Widget3x1Multi extends MultiWidgetProvider {
    public Widget3x1Multi(Class<?> widget, Class<?> serviceClass, Class<?> classToStartOnClick) {
        super(widget, serviceClass, classToStartOnClick);
    }

    @Override
    protected int getOpaqueID() {
        return R.layout.birthday_widget_3x1_multi;
    }

    @Override
    protected int getTransparentId() {
        return R.layout.birthday_widget_3x1_multi_transparent;
    }
}
