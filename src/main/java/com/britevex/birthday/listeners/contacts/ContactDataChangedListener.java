/*
 * Listener contract receiving updated filtered contact data and filter strings to apply.
 */
package com.britevex.birthday.listeners.contacts;

import com.britevex.contacts2.source.FilteredSourcePair;

public interface ContactDataChangedListener {
    public void onDataUpdated(FilteredSourcePair data);
    public void onApplyFilter(String filter);
}
