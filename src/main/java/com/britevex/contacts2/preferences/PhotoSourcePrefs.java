/*
 * Persists the chosen photo source as the enum constant's name in a string preference and mirrors
 * the choice in the static usingFacebookPhoto flag. Every save, load and isUsingFacebookPhoto call
 * refreshes that flag, so it reflects the last value read or written in this process; its initial
 * true matches the FACEBOOK_PHOTO default.
 */
package com.britevex.contacts2.preferences;

import android.content.Context;

import com.britevex.util.Preferences2;

public class PhotoSourcePrefs {
    public enum PhotoSource {CONTACT_PHOTO,FACEBOOK_PHOTO}

    public static final PhotoSource DEFAULT_PHOTO_SOURCE = PhotoSource.FACEBOOK_PHOTO;
    public static boolean usingFacebookPhoto = true;

    public static void savePhotoSource(Context context, PhotoSource source) {
        Preferences2.setPrefString(context, PHOTO_SOURCE, source.toString());
        usingFacebookPhoto = source.equals(PhotoSource.FACEBOOK_PHOTO);
    }

    public static void setUsingFacebookPhoto(Context context, boolean usingFacebookPhoto){
        // Maps true to FACEBOOK_PHOTO and false to CONTACT_PHOTO, so the stored string is always
        // one of the two enum names.
        savePhotoSource(context, usingFacebookPhoto ? PhotoSource.FACEBOOK_PHOTO : PhotoSource.CONTACT_PHOTO);
        PhotoSourcePrefs.usingFacebookPhoto = usingFacebookPhoto;
    }

    public static boolean isUsingFacebookPhoto(Context context){
        usingFacebookPhoto = loadPhotoSource(context).equals(PhotoSource.FACEBOOK_PHOTO);
        return usingFacebookPhoto;
    }

    public static PhotoSource loadPhotoSource(Context context) {
        String prefName = PHOTO_SOURCE;
        String prefDefaultValue = DEFAULT_PHOTO_SOURCE.toString();
        String prefString = Preferences2.getPrefString(context, prefName, prefDefaultValue);
        // A null string falls back to the default name; any other text that is not CONTACT_PHOTO
        // or FACEBOOK_PHOTO makes valueOf throw IllegalArgumentException.
        PhotoSource result = PhotoSource.valueOf(prefString == null ? prefDefaultValue : prefString);
        usingFacebookPhoto = result.equals(PhotoSource.FACEBOOK_PHOTO);
        return result;
    }

    private static final String PHOTO_SOURCE = "com.britevex.contacts2.preferences";
}
