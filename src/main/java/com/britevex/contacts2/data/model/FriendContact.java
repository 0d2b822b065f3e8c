/*
 * Holds the display data of one contact for presentation: display name, phonetic name, starred
 * flag, photo uri, lookup key and whether a photo exists. It also holds a muted flag that only
 * setMuted changes. The constructor turns null text into empty strings, so three of the getters
 * never return null.
 */
package com.britevex.contacts2.data.model;

import com.britevex.contacts2.ContactSource;
import com.britevex.contacts2.data.CursorDataRow;
import com.britevex.contacts2.data.DataItem;
import com.britevex.contacts2.data.DataType;

public class FriendContact extends DataItem {
    String phoneticName = "";
    String displayName;
    boolean starred;
    String photoUri = "";
    String lookupKey;

    boolean hasPhoto = false;

    /**
     * The constructor never sets this flag; it starts false.
     */
    boolean muted = false;

    public FriendContact(
            long rawContactId,
            long contactId,
            String name,
            boolean starred,
            String photoUri,
            String phoneticName,
            String lookupKey,
            boolean hasPhoto,
            ContactSource contactSource, CursorDataRow row) {
        // The base class always receives ContactSource.LOCAL, and the contactSource argument is
        // not passed on.
        super(ContactSource.LOCAL, DataType.FRIEND, rawContactId, contactId, row);
        // Null name, photoUri and phoneticName become "", but lookupKey is stored as given and may
        // stay null.
        if (photoUri == null) {
            photoUri = "";
        }
        if (phoneticName==null) {
            phoneticName = "";
        }
        if (name==null) {
            name = "";
        }

        this.displayName = name;
        this.starred = starred;
        this.photoUri = photoUri;
        this.lookupKey = lookupKey;
        this.phoneticName = phoneticName;
        this.hasPhoto = hasPhoto;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public String getPhoneticName() {
        return phoneticName;
    }

    public String getDisplayName() {
        return displayName;
    }
    public boolean isStarred() {
        return starred;
    }
    public String getPhotoUri() {
        return photoUri;
    }
    public String getLookupKey() {
        return lookupKey;
    }
    public boolean isMuted() {
        return muted;
    }

    public boolean hasPhoto() {
        return hasPhoto;
    }
}
