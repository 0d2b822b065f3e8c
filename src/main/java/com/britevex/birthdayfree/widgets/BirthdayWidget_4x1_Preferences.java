/*
 * Settings screen for the single 4x1 widget, built from the shared preferences base with
 * BirthdayService and the SINGLE_4x1 type.
 */
package com.britevex.birthdayfree.widgets;

import com.britevex.birthday.activities.widgets.WidgetPreferencesActivityBase;
import com.britevex.birthdayfree.BirthdayService;

public class BirthdayWidget_4x1_Preferences extends WidgetPreferencesActivityBase {

	public BirthdayWidget_4x1_Preferences() {

		super(BirthdayService.class, WidgetType.SINGLE_4x1);

	}
}
