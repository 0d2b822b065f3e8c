/*
 * Binds a 2x1 widget base to this app's own provider, BirthdayService and ApplicationEntryPoint
 * classes through its superclass constructor.
 */
package com.britevex.birthdayfree.widgets;

import com.britevex.birthdayfree.ApplicationEntryPoint;
import com.britevex.birthdayfree.BirthdayService;

/**
 * The constructor passes this provider's own class, so the base is given the concrete subclass to
 * refer to.
 */
public class BirthdayWidget_2x1 extends com.britevex.widgets2.Widget2x1 {
    public BirthdayWidget_2x1() {
        super(BirthdayWidget_2x1.class, BirthdayService.class, ApplicationEntryPoint.class);
    }
}
