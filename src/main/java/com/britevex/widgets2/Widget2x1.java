package com.britevex.widgets2;

import com.britevex.resources.ResourceIds;

/**
 * 2x1 widget that only differs from the base by its layouts.
 */
public class Widget2x1 extends BirthdayWidgetBase {
    public Widget2x1(
            Class<?> widget,
            Class<?>serviceClass,
            Class<?> classToStartOnClick) {
        super(widget,
                serviceClass,
                classToStartOnClick,
                ResourceIds.LayoutIds.birthday_widget_2x1,
                ResourceIds.LayoutIds.birthday_widget_2x1_transparent);
    }
}
