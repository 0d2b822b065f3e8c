/*
 * Spinner adapter for postal address types. It keeps the ContactsContract type codes in an array
 * in the same order as the labels added to the adapter, so a spinner index and a type code can be
 * converted into each other.
 */
package com.britevex.birthday.adapter.localcontact;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import com.britevex.widgets.SafeArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddressTypeAdapter extends SafeArrayAdapter<CharSequence> {
    Integer[] androidTypes;
    public AddressTypeAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_dropdown_item);
        addTypes(context);
    }

    private void addTypes(Context context) {
        List<Integer> types = new ArrayList<Integer>();
        types.add(StructuredPostal.TYPE_HOME);
        types.add(StructuredPostal.TYPE_WORK);
        types.add(StructuredPostal.TYPE_OTHER);
        types.add(StructuredPostal.TYPE_CUSTOM);

        // The code array and the labels are built from the same list in the same order, so spinner
        // index i stands for androidTypes[i].
        androidTypes = new Integer[types.size()];
        types.toArray(androidTypes);

        for (Integer type:types) {
            add(context.getString(Email.getTypeLabelResource(type)));
        }
    }

    /**
     * Linear search; a type that is not listed maps to index 0, the home entry.
     */
    public int indexFromType(int type) {
        for (int i=0;i<androidTypes.length;i++) {
            if (androidTypes[i] == type) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The index must lie between 0 and 3, or an ArrayIndexOutOfBoundsException is thrown.
     */
    public int typeFromIndex(int index) {
        return androidTypes[index];
    }
}
