/*
 * Toggles the holder's check box when a view is clicked, which then fires its checked-change
 * listener; it does nothing when the holder or its check box is null.
 */
package com.britevex.birthday.adapter.contacts;

import android.view.View;

public class SelectContactsAdapterViewClickedListener implements View.OnClickListener {
protected SelectContactsAdapterViewCache viewCache = null;

public SelectContactsAdapterViewClickedListener(SelectContactsAdapterViewCache holder)
{
this.viewCache = holder;
}

@Override
public void onClick(View view) {
if ((viewCache!=null)&&(viewCache.selected!=null)) {
viewCache.selected.toggle();
}
}

}
