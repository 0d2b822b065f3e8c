/*
 * Settings screen for the single 2x1 widget, built from the shared preferences base with
 * BirthdayService and the SINGLE_2x1 type.
 */
package com.britevex.birthdayfree.widgets;

import com.britevex.birthday.activities.widgets.WidgetPreferencesActivityBase;
import com.britevex.birthdayfree.BirthdayService;

public class BirthdayWidget_2x1_Preferences extends WidgetPreferencesActivityBase {
	public BirthdayWidget_2x1_Preferences() {
		super(BirthdayService.class,WidgetType.SINGLE_2x1);
	}

}
