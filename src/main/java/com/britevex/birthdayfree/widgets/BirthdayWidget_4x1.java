/*
 * Binds the Widget4x1Provider base to this app's own 4x1 provider class, BirthdayService and
 * ApplicationEntryPoint through its superclass constructor.
 */
package com.britevex.birthdayfree.widgets;

import com.britevex.birthdayfree.ApplicationEntryPoint;
import com.britevex.birthdayfree.BirthdayService;
import com.britevex.widgets2.Widget4x1Provider;

public class BirthdayWidget_4x1 extends Widget4x1Provider {
    public BirthdayWidget_4x1() {
        super(BirthdayWidget_4x1.class, BirthdayService.class, ApplicationEntryPoint.class);
    }
}
