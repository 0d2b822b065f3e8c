/*
 * Photo data item that keeps the raw image bytes and the photo id together with the cursor row it
 * came from, typed as DataType.PHOTO.
 */
package com.britevex.contacts2.data.aggregation;

import android.annotation.SuppressLint;

import com.britevex.contacts2.data.CursorDataRow;
import com.britevex.contacts2.data.DataItem;
import com.britevex.contacts2.data.DataType;

@SuppressLint("InlinedApi")
public class PhotoData extends DataItem {
    /**
     * Both fields are set only by the constructor, and bytes are kept by reference.
     */
    protected byte[] photo = null;
    protected long photoId = -1;

    public PhotoData(byte[] photo, long photoId, CursorDataRow row) {
        super(DataType.PHOTO, row);
        this.photo = photo;
        this.photoId = photoId;
    }

    public byte[] getPhoto() {
        return photo;
    }

    public long getPhotoId() {
        return photoId;
    }
}
