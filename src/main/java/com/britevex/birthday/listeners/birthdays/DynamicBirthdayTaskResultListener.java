/*
 * Callback through which updated filtered source data is delivered.
 */
package com.britevex.birthday.listeners.birthdays;

import com.britevex.contacts2.source.FilteredSourcePair;

public interface DynamicBirthdayTaskResultListener {
   public void onDataUpdated(FilteredSourcePair data);
}
