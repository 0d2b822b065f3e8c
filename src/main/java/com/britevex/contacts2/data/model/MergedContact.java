/*
 * Records the link between a local contact (localId) and an Android contact (androidId). Beside
 * the ids it keeps lookup keys, a display name, a merge state, the side the record came from and a
 * photo-from-source flag. The constructors and setLookupKeys copy set contents into the object's
 * own set, but getLookupKeys hands out that internal set itself.
 */
package com.britevex.contacts2.data.model;

import com.britevex.contacts2.data.DataItem;
import com.britevex.contacts2.data.DataType;
import com.britevex.contacts2.data.aggregation.LookupKeyJson;

import java.util.HashSet;
import java.util.Set;

public class MergedContact extends DataItem {
    public enum MergeState {
        NOT_MERGED,
        MERGED,
        KEEP_SEPARATE
    }

    /**
     * This nested enum differs from com.britevex.contacts2.ContactSource, which is why the super
     * calls name the other type in full.
     */
    public enum ContactSource {
        ANDROID_CONTACT,
        LOCAL_CONTACT
    }

    protected Set<String> lookupKeys = new HashSet<String>();
    protected String displayName;
    protected ContactSource source2 = ContactSource.LOCAL_CONTACT;
    protected boolean photoFromSource = false;

    protected MergeState mergeState = MergeState.NOT_MERGED;

    public MergedContact() {
        // Both ids start at -1, with merge state NOT_MERGED and source LOCAL_CONTACT.
        super(com.britevex.contacts2.ContactSource.LOCAL, DataType.LINK_TO_ANDROID_CONTACT,-1,-1,null);
    }

    public MergedContact(long localId, long androidId, Set<String> lookupKeys, String displayName, MergeState mergeState, ContactSource source) {
        super(com.britevex.contacts2.ContactSource.LOCAL, DataType.LINK_TO_ANDROID_CONTACT,localId,androidId,null);
        // lookupKeys must not be null, because addAll is called on it directly.
        this.lookupKeys.addAll(lookupKeys);
        this.displayName = displayName;
        this.mergeState = mergeState;
        this.source2 = source;
    }

    public MergedContact(MergedContact other) {
        // photoFromSource is not copied, so the copy starts with false.
        super(com.britevex.contacts2.ContactSource.LOCAL, DataType.LINK_TO_ANDROID_CONTACT,other.getLocalId(),other.getAndroidId(),null);
        lookupKeys.addAll(other.lookupKeys);
        this.displayName = other.displayName;
        this.mergeState = other.mergeState;
        this.source2 = other.source2;
    }

    public void setMergeState(MergeState mergeState) {
        this.mergeState = mergeState;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setLookupKeys(Set<String> lookupKeys) {
        // clear runs before addAll, so passing the set that getLookupKeys returned leaves the keys
        // empty.
        this.lookupKeys.clear();
        this.lookupKeys.addAll(lookupKeys);
    }

    public void setPhotoFromSource(boolean value) {
        this.photoFromSource = value;
    }

    @Override
    public void setAndroidId(long contactId) {
        this.androidId = contactId;
    }

    public Set<String> getLookupKeys() {
        return lookupKeys;
    }

    public String getDisplayName() {
        return displayName;
    }

    public MergeState getMergeState() {
        return mergeState;
    }

    public ContactSource getSource2() {
        return source2;
    }

    public boolean isPhotoFromSource() {
        return photoFromSource;
    }

    public boolean isMerged() {
        // These checks rely on mergeState and source2 being non-null, which the defaults ensure
        // unless a null is passed in.
        return mergeState.equals(MergeState.MERGED);
    }

    public boolean isNotMerged() {
        return mergeState.equals(MergeState.NOT_MERGED);
    }

    public boolean isFromAndroidContact() {
        return source2.equals(ContactSource.ANDROID_CONTACT);
    }

    @Override
    public String toString() {
        // LookupKeyJson sorts the keys, so the text is the same for equal key sets.
        return localId+"; Display Name: "+displayName+"; Mergestate: "+mergeState.toString()+"; Photosource: "+photoFromSource+"; LookupKey: "+ LookupKeyJson.toJson(lookupKeys);
    }
}
