/*
 * Binds the BirthdayWidgetBase provider to this app's 3x1 widget class, BirthdayService and
 * ApplicationEntryPoint, all passed to the superclass constructor.
 */
package com.britevex.birthdayfree.widgets;

import com.britevex.birthdayfree.ApplicationEntryPoint;
import com.britevex.birthdayfree.BirthdayService;
import com.britevex.widgets2.BirthdayWidgetBase;

public class BirthdayWidget_3x1 extends BirthdayWidgetBase {
    public BirthdayWidget_3x1()
    {
        super(BirthdayWidget_3x1.class,BirthdayService.class, ApplicationEntryPoint.class);
    }
}
