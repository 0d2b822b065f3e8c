/*
 * Translates between DataType values and the mime type strings stored with contact data rows,
 * using two tables: one for the Android contacts provider and a legacy one for the app's local
 * store. Each direction is its own method, so a table's forward and reverse mappings must be
 * edited together. Null or unknown strings map to UNDEFINED, and types missing from a table map to
 * null.
 */
package com.britevex.contacts2.provider;

import android.annotation.SuppressLint;
import android.provider.ContactsContract.CommonDataKinds.Identity;

import com.britevex.contacts2.data.DataType;
import com.britevex.cursor.AndroidVersion;

public class MimeTypeMapper {

    /**
     * Matches with exact, case-sensitive equals: vnd.android.cursor.item/phone_v2 gives PHONE,
     * while vnd.android.cursor.item/phone gives UNDEFINED.
     */
    public static DataType mimeToDataType(String mimeType) {
        if (mimeType == null)
            return DataType.UNDEFINED;

        if (mimeType.equals("vnd.android.cursor.item/email_v2"))
            return DataType.EMAIL;
        if (mimeType.equals("vnd.android.cursor.item/contact_event"))
            return DataType.EVENT;
        // Identity rows are recognized only where AndroidVersion.isIdentitySupported() is true;
        // elsewhere they map to UNDEFINED.
        if (AndroidVersion.isIdentitySupported() && mimeType.equals(Identity.CONTENT_ITEM_TYPE))
            return DataType.IDENTITY;
        if (mimeType.equals("vnd.android.cursor.item/nickname"))
            return DataType.NICKNAME;
        if (mimeType.equals("vnd.android.cursor.item/note"))
            return DataType.NOTE;
        if (mimeType.equals("vnd.android.cursor.item/phone_v2"))
            return DataType.PHONE;
        if (mimeType.equals("vnd.android.cursor.item/photo"))
            return DataType.PHOTO;
        if (mimeType.equals("vnd.android.cursor.item/name"))
            return DataType.STRUCTURED_NAME;
        if (mimeType.equals("vnd.android.cursor.item/postal-address_v2"))
            return DataType.STRUCTURED_POSTAL;

        return DataType.UNDEFINED;
    }

    /**
     * Switching on a null dataType throws NullPointerException; types without a case, such as
     * FRIEND, LINK_TO_ANDROID_CONTACT and UNDEFINED, give null. Every non-null result except
     * EXCLUSION's maps back to its own type through mimeToDataType.
     */
    @SuppressLint("InlinedApi")
    public static String dataTypeToMime(DataType dataType){
        switch (dataType){
            case EMAIL:
                return "vnd.android.cursor.item/email_v2";
            case EVENT:
                return "vnd.android.cursor.item/contact_event";
            case IDENTITY:
                // Uses the same version check as the reverse mapping, so both directions agree on
                // each platform version.
                if (AndroidVersion.isIdentitySupported())
                    return Identity.CONTENT_ITEM_TYPE;
                return null;
            case NICKNAME:
                return "vnd.android.cursor.item/nickname";
            case NOTE:
                return "vnd.android.cursor.item/note";
            case PHONE:
                return "vnd.android.cursor.item/phone_v2";
            case PHOTO:
                return "vnd.android.cursor.item/photo";
            case STRUCTURED_NAME:
                return "vnd.android.cursor.item/name";
            case STRUCTURED_POSTAL:
                return "vnd.android.cursor.item/postal-address_v2";
            // EXCLUSION uses the app's own mime string in both tables, but only the legacy reverse
            // mapping recognizes it.
            case EXCLUSION:
                return "com.britevex.Exclusions";
        }
        return null;
    }

    /**
     * EVENT is the one type whose string is the same as in the Android table; IDENTITY is absent,
     * so identity rows read from the local store become UNDEFINED.
     */
    public static DataType legacyMimeToDataType(String mimeType) {
        if (mimeType == null)
            return DataType.UNDEFINED;

        if (mimeType.equals("com.britevex.EMails"))
            return DataType.EMAIL;
        if (mimeType.equals("vnd.android.cursor.item/contact_event"))
            return DataType.EVENT;
        if (mimeType.equals("com.britevex.friend.Facebook"))
            return DataType.FRIEND;
        if (mimeType.equals("com.britevex.friend.LinkToAndroidContact"))
            return DataType.LINK_TO_ANDROID_CONTACT;
        if (mimeType.equals("com.britevex.Nicknames"))
            return DataType.NICKNAME;
        if (mimeType.equals("com.britevex.Notes"))
            return DataType.NOTE;
        if (mimeType.equals("com.britevex.ProfilePicture"))
            return DataType.PHOTO;
        if (mimeType.equals("com.britevex.PhoneNumbers"))
            return DataType.PHONE;
        if (mimeType.equals("com.britevex.StructuredName"))
            return DataType.STRUCTURED_NAME;
        if (mimeType.equals("com.britevex.StructuredPostals"))
            return DataType.STRUCTURED_POSTAL;
        if (mimeType.equals("com.britevex.Exclusions"))
            return DataType.EXCLUSION;

        return DataType.UNDEFINED;
    }

    /**
     * IDENTITY and UNDEFINED fall through to null, and a null dataType throws
     * NullPointerException; each of the eleven strings returned here maps back to the same type
     * through legacyMimeToDataType.
     */
    public static String legacyDataTypeToMime(DataType dataType) {
        switch (dataType) {
            case EMAIL:
                return "com.britevex.EMails";
            case EVENT:
                return "vnd.android.cursor.item/contact_event";
            case FRIEND:
                return "com.britevex.friend.Facebook";
            case LINK_TO_ANDROID_CONTACT:
                return "com.britevex.friend.LinkToAndroidContact";
            case NICKNAME:
                return "com.britevex.Nicknames";
            case NOTE:
                return "com.britevex.Notes";
            case PHONE:
                return "com.britevex.PhoneNumbers";
            case PHOTO:
                return "com.britevex.ProfilePicture";
            case STRUCTURED_NAME:
                return "com.britevex.StructuredName";
            case STRUCTURED_POSTAL:
                return "com.britevex.StructuredPostals";
            case EXCLUSION:
                return "com.britevex.Exclusions";
        }
        return null;
    }
}
