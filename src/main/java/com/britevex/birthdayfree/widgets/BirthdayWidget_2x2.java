/*
 * Binds the BirthdayWidget2x2 base to this app's own provider, BirthdayService and
 * ApplicationEntryPoint classes by passing them to its constructor.
 */
package com.britevex.birthdayfree.widgets;

import com.britevex.birthdayfree.ApplicationEntryPoint;
import com.britevex.birthdayfree.BirthdayService;
import com.britevex.widgets2.BirthdayWidget2x2;

public class BirthdayWidget_2x2 extends BirthdayWidget2x2 {
    public BirthdayWidget_2x2() {

        super(BirthdayWidget_2x2.class,BirthdayService.class, ApplicationEntryPoint.class);
    }

}
