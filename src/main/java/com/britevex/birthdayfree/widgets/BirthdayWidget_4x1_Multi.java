/*
 * Binds the MultiWidgetProvider base to this app's multi-entry 4x1 provider class, BirthdayService
 * and ApplicationEntryPoint via the superclass constructor.
 */
package com.britevex.birthdayfree.widgets;

import com.britevex.birthdayfree.ApplicationEntryPoint;
import com.britevex.birthdayfree.BirthdayService;
import com.britevex.widgets2.MultiWidgetProvider;

public class BirthdayWidget_4x1_Multi extends MultiWidgetProvider {
    public BirthdayWidget_4x1_Multi() {
        super(BirthdayWidget_4x1_Multi.class, BirthdayService.class, ApplicationEntryPoint.class

        );
    }

}
