package com.britevex.contacts2.provider;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;

import java.util.Set;

/**
 * Source of contact rows and photos; selection and selectionArgs follow the usual content-provider
 * query convention.
 */
public interface ContactDataSource {
    Cursor queryContacts(Context context);
    Cursor queryContactsFiltered(Context context, Set<String> projection, String selection, String[] selectionArgs);
    Cursor queryContactsPage(Context context, Set<String> projection, String selection, String[] selectionArgs, int count, int offset);
    Bitmap loadPhoto(Context context, long contactId);
}
