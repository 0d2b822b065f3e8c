/*
 * Maps an Android postal address type code to an ez-vcard AddressType: home and work map directly,
 * and any other code becomes POSTAL.
 */
package com.britevex.export;

import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import ezvcard.parameter.AddressType;

public class AddressTypeMapper {
    public static AddressType toAddressType(int type) {
        AddressType addressType = AddressType.POSTAL;
        if (type==StructuredPostal.TYPE_HOME) addressType = AddressType.HOME;
        if (type==StructuredPostal.TYPE_WORK) addressType = AddressType.WORK;

        return addressType;
    }
}
