/*
 * Single-event widget that uses BirthdayWidgetBase unchanged and only passes the 2x1 opaque and
 * transparent layouts to its constructor.
 */
package com.britevex.widgets2;

import com.britevex.R;


public class Widget2x1 extends BirthdayWidgetBase {
    public Widget2x1(
            Class<?> widget,
            Class<?>serviceClass,
            Class<?> classToStartOnClick) {
        super(widget,
                serviceClass,
                classToStartOnClick,
                R.layout.birthday_widget_2x1,
                R.layout.birthday_widget_2x1_transparent);
    }
}
