/*
 * Fills each null structured-name field of the receiver, nine in all, with the source's value;
 * fields the receiver already has, even empty strings, are kept.
 */
package com.britevex.contacts2.merge;

import com.britevex.contacts2.data.StructuredNameData;

public class FieldMerger {
    // StructuredName
    public static void mergeInto(StructuredNameData receiver, StructuredNameData source) {
        // Either argument null leaves everything unchanged. Example: receiver given Ann, family
        // null; source given Anna, family Lee; result given Ann, family Lee.
        if ((receiver == null) || (source == null)) return;

        receiver.setGivenName(FieldUtils.firstNonNull(receiver.getGivenName(), source.getGivenName()));
        receiver.setFamilyName(FieldUtils.firstNonNull(receiver.getFamilyName(), source.getFamilyName()));
        receiver.setNamePrefix(FieldUtils.firstNonNull(receiver.getPrefix(), source.getPrefix()));
        receiver.setMiddleName(FieldUtils.firstNonNull(receiver.getMiddleName(), source.getMiddleName()));
        receiver.setSuffix(FieldUtils.firstNonNull(receiver.getSuffix(), source.getSuffix()));
        receiver.setPhoneticGivenName(FieldUtils.firstNonNull(receiver.getPhoneticGivenName(), source.getPhoneticGivenName()));
        receiver.setPhoneticMiddleName(FieldUtils.firstNonNull(receiver.getPhoneticMiddleName(), source.getPhoneticMiddleName()));
        receiver.setPhoneticFamilyName(FieldUtils.firstNonNull(receiver.getPhoneticFamilyName(), source.getPhoneticFamilyName()));
        receiver.setPhoneticSuffix(FieldUtils.firstNonNull(receiver.getPhoneticSuffix(), source.getPhoneticSuffix()));
    }

}
