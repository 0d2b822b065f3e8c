/*
 * Settings screen for the multi-entry 3x1 widget, built on the multi preferences base with
 * BirthdayService; the MULTI_3x1 type comes from WidgetPreferencesActivityBase's enum.
 */
package com.britevex.birthdayfree.widgets;

import com.britevex.birthday.activities.widgets.WidgetPreferencesActivityBase;
import com.britevex.birthday.activities.widgets.WidgetPreferencesMultiActivityBase;
import com.britevex.birthdayfree.BirthdayService;

public class BirthdayWidget_3x1_Multi_Preferences extends WidgetPreferencesMultiActivityBase {
	public BirthdayWidget_3x1_Multi_Preferences() {
		super(BirthdayService.class, WidgetPreferencesActivityBase.WidgetType.MULTI_3x1);
	}

}
