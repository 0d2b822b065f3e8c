/*
 * Callback with no arguments, signalling that a selection has finished.
 */
package com.britevex.birthday.listeners.birthdays;

public interface SelectionFinishedListener {
   public void onSelectionFinished();
}
