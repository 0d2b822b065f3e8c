/*
 * Maps an Android phone type code to an ez-vcard TelephoneType; only home is mapped, and every
 * other code returns null.
 */
package com.britevex.export;

import android.provider.ContactsContract.CommonDataKinds.Phone;

import ezvcard.parameter.TelephoneType;

public class TelephoneTypeMapper {
    public static TelephoneType toTelephoneType(int type) {
        TelephoneType phoneType = null;
        if (type==Phone.TYPE_HOME) phoneType = TelephoneType.HOME;

        return phoneType;
    }
}
