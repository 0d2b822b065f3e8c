/*
 * Base type whose run does nothing; subclasses override run.
 */
package com.britevex.birthday.domain.alarm;

import android.content.Context;

public class DefineNextAlarm {
    public void run(Context context) {
    }
}
