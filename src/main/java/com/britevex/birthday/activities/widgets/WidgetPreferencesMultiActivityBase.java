/*
 * Adapts the widget preferences screen to multi-event widgets: it gives the font size fragment a
 * hidden subtitle option, and after the base onCreate builds the screen it hides the show-date
 * section and its separator.
 */
package com.britevex.birthday.activities.widgets;

import com.britevex.R;

import android.os.Bundle;
import android.view.View;


/**
 * The preferences for a widget used on the home screen
 *
 */
public class WidgetPreferencesMultiActivityBase
        extends WidgetPreferencesActivityBase
{

	public WidgetPreferencesMultiActivityBase(Class<?> serviceClass, WidgetType widgetType) {
        super(serviceClass,widgetType);
        this.fontSizeSubtitleVisibility = View.GONE;
    }

	private void hideView(int viewId) {
		View view = findView(viewId);
        if (view != null) view.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		hideView(R.id.section_showDate);
        hideView(R.id.section_showDate_separator);
	}

}
