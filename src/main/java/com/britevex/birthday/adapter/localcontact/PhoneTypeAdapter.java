/*
 * Spinner adapter listing nineteen phone types, each label paired by position with its
 * ContactsContract type code.
 */
package com.britevex.birthday.adapter.localcontact;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.britevex.widgets.SafeArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class PhoneTypeAdapter extends SafeArrayAdapter<CharSequence> {
    Integer[] androidTypes;

    public PhoneTypeAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_dropdown_item);
        addTypes(context);
    }

    private void addTypes(Context context) {
        // This order is the spinner order: home, mobile, company main and custom come first, then
        // the rest. Custom sits at index 3, ahead of other at 4.
        List<Integer> types = new ArrayList<Integer>();
        types.add(Phone.TYPE_HOME);
        types.add(Phone.TYPE_MOBILE);
        types.add(Phone.TYPE_COMPANY_MAIN);
        types.add(Phone.TYPE_CUSTOM);
        types.add(Phone.TYPE_OTHER);
        types.add(Phone.TYPE_ASSISTANT);
        types.add(Phone.TYPE_CALLBACK);
        types.add(Phone.TYPE_CAR);
        types.add(Phone.TYPE_FAX_HOME);
        types.add(Phone.TYPE_FAX_WORK);
        types.add(Phone.TYPE_ISDN);
        types.add(Phone.TYPE_MAIN);
        types.add(Phone.TYPE_MMS);
        types.add(Phone.TYPE_OTHER_FAX);
        types.add(Phone.TYPE_PAGER);
        types.add(Phone.TYPE_RADIO);
        types.add(Phone.TYPE_TELEX);
        types.add(Phone.TYPE_TTY_TDD);
        types.add(Phone.TYPE_WORK);

        // The codes and labels come from this one list, so spinner index i always stands for
        // androidTypes[i].
        androidTypes = new Integer[types.size()];
        types.toArray(androidTypes);

        for (Integer type:types) {
        add(context.getString(Phone.getTypeLabelResource(type)));
        }
    }

    /**
     * Linear search over nineteen entries. Example: TYPE_MOBILE gives 1, and a code that is not
     * listed gives 0, the home entry.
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
     * The index must lie between 0 and 18, or an ArrayIndexOutOfBoundsException is thrown.
     */
    public int typeFromIndex(int index) {
        return androidTypes[index];
    }
}
