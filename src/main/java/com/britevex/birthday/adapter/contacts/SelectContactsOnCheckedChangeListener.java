/*
 * Installed once per row, it copies the new checked state into the holder's current
 * SelectableContact and then calls the holder's selection listener when one is set. Because the
 * adapter clears that listener while binding, a setChecked made during binding updates the contact
 * silently.
 */
package com.britevex.birthday.adapter.contacts;

import android.widget.CompoundButton;

public class SelectContactsOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
protected SelectContactsAdapterViewCache viewCache = null;

public SelectContactsOnCheckedChangeListener (SelectContactsAdapterViewCache viewCache) {
this.viewCache = viewCache;
}

@Override
public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
// viewCache.contact must already be set; getView assigns it before calling setChecked.
if (viewCache!=null) {
viewCache.contact.setSelected(isChecked);
if (viewCache.onSelectionChangedListener!=null)
viewCache.onSelectionChangedListener.onSelectionChanged();
}
}
}
