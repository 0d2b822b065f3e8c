/*
 * Binds the Widget3x1Multi base to this app's multi-entry 3x1 provider class, BirthdayService and
 * ApplicationEntryPoint through the superclass constructor.
 */
package com.britevex.birthdayfree.widgets;

import com.britevex.birthdayfree.ApplicationEntryPoint;
import com.britevex.birthdayfree.BirthdayService;
import com.britevex.widgets2.Widget3x1Multi;

public class BirthdayWidget_3x1_Multi extends Widget3x1Multi {

    public BirthdayWidget_3x1_Multi() {
        super(BirthdayWidget_3x1_Multi.class , BirthdayService.class, ApplicationEntryPoint.class
        );
    }
}
