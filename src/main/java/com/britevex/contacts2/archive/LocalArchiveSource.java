/*
 * Implements ContactCursorProvider over the same zip archive. Contacts and contact data come from
 * two fixed CSV entries parsed by CsvCursorFactory, and photos come from the entry whose path the
 * PhotoItem carries. Selection, selection args and lookup keys are accepted but not used.
 * countEntries and loadIds throw, and clearCache has nothing to clear.
 */
package com.britevex.contacts2.archive;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.britevex.contacts2.data.model.PhotoItem;
import com.britevex.contacts2.provider.ContactCursorProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Set;

public class LocalArchiveSource  extends ArchiveReader implements ContactCursorProvider {
    public LocalArchiveSource(File archiveFile) {
        super(archiveFile);
    }

    @Override
    public int countEntries(Context context) {
        // This always throws a RuntimeException.
        throw new RuntimeException("Not implemented yet");
    }

    @Override
    public Cursor queryEntries(Context context, String selection, String[] selectionArgs) {
        String fileName = "LocalContacts.csv";
        InputStream inputStream = openEntry(context,fileName);
        if (inputStream==null)
            return null;
        CsvCursorFactory factory = new CsvCursorFactory();
        // The result is null when the entry is missing or has no header line; otherwise the caller
        // must close it.
        return factory.parse(inputStream);
    }

    @Override
    public Cursor queryEntriesWithColumns(Context context, Set<String> lookupKeys, String selection, String[] selectionArgs) {
        String fileName = "LocalContactData.csv";
        InputStream inputStream = openEntry(context,fileName);
        if (inputStream==null)
            return null;
        CsvCursorFactory factory = new CsvCursorFactory();
        return factory.parse(inputStream);
    }

    @Override
    public Bitmap loadPhoto(Context context, PhotoItem photo)
    {
        Bitmap bitmap = null;
        if (photo!=null)
        {
            // The PhotoItem path is used as the entry name exactly as it is given.
            InputStream inputStream = openEntry(context,photo.getPath());
            if (inputStream!=null)
            {
                try
                {
                    // A decode failure, or an OutOfMemoryError caught below after requesting a
                    // collection, leaves bitmap null.
                    bitmap = BitmapFactory.decodeStream(inputStream, null, null);
                }
                catch (OutOfMemoryError e)
                {
                    System.gc();
                }
                finally
                {
                    try
                    {
                        // The stream is closed on every path, because decodeStream does not close
                        // it.
                        inputStream.close();
                    }
                    catch (IOException ignored)
                    {
                    }
                }
            }
        }
        return bitmap;
    }

    @Override
    public List<Long> loadIds(Context context, int limit) {
        // This always throws a RuntimeException.
        throw new RuntimeException("Not implemented yet");
    }

    /**
     * Nothing is cached, since each query re-opens the archive.
     */
    @Override
    public void clearCache() {
    }
}
