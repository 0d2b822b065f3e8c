/*
 * Maps photo data rows to PhotoData, and PhotoData back to ContentValues. The values hold the
 * photo bytes and, on Ice Cream Sandwich or later, the photo file id. The projection, the index
 * binding and the row read each check the same platform version. The file id column is therefore
 * requested, located and read together or not at all.
 */
package com.britevex.contacts2.mapping;

import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.britevex.contacts2.data.CursorDataRow;
import com.britevex.contacts2.data.ContactItem;
import com.britevex.contacts2.data.DataType;
import com.britevex.contacts2.data.aggregation.PhotoData;
import com.britevex.cursor.AndroidVersion;

import java.util.Set;

@SuppressLint("InlinedApi")
public class PhotoMapping extends AbstractDataMapping {
    private int photoColumn;
    private int photoIdColumn;

    public PhotoMapping() {
        super(DataType.PHOTO);
    }

    @Override
    public ContentValues toContentValues(ContactItem item) {
        PhotoData photo = (PhotoData) item;

        // A null item passes the cast unchanged and gives null values instead of throwing.
        if (photo == null)
            return null;

        ContentValues values = new ContentValues();
        values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, photo.getPhoto());
        if (AndroidVersion.isIceCreamSandwichOrLater())
            values.put(ContactsContract.CommonDataKinds.Photo.PHOTO_FILE_ID, photo.getPhotoId());
        return values;
    }

    @Override
    public void readColumnIndices(Cursor cursor) {
        readColumns(cursor);
        // The column index is cached for fromCursor, so this must run before any row is read.
        photoColumn = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Photo.PHOTO);
        if (AndroidVersion.isIceCreamSandwichOrLater())
            photoIdColumn = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Photo.PHOTO_FILE_ID);
    }

    @Override
    public void addProjectionColumns(Set<String> projection) {
        addColumns(projection);
        projection.add(ContactsContract.CommonDataKinds.Photo.PHOTO);
        if (AndroidVersion.isIceCreamSandwichOrLater())
            projection.add(ContactsContract.CommonDataKinds.Photo.PHOTO_FILE_ID);
    }

    /**
     * Always returns false, so each base-class build method returns null for photos and no insert
     * or update operation is produced.
     */
    @Override
    public boolean applyToBuilder(ContactItem contactItem, ContentProviderOperation.Builder builder) {
        return false;
    }


    @Override
    public ContactItem fromCursor(Cursor cursor) {

        CursorDataRow commonFields = CursorDataRow.fromCursor(cursor, getAccountInfo());

        byte[] photo = cursor.getBlob(photoColumn);

        // Stays -1 before Ice Cream Sandwich, where the file id column is neither projected nor
        // bound.
        long photoId = -1;
        if (AndroidVersion.isIceCreamSandwichOrLater())
            photoId = cursor.getInt(photoIdColumn);

        return new PhotoData(photo, photoId, commonFields);
    }

}
