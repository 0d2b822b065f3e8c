/*
 * Serves contact rows, contact data and photos from a zip archive instead of the live provider.
 * Each query opens one fixed CSV entry through openEntry and hands the stream to CsvCursorFactory,
 * which returns a forward-only CsvCursor or null. The lookup-key, where-clause, offset and limit
 * arguments are accepted but not used, so every call re-reads its whole entry from the start.
 * Photos are read from entries named after the data id.
 */
package com.britevex.contacts2.archive;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.britevex.contacts2.provider.ContactDataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

public class AndroidArchiveSource extends ArchiveReader implements ContactDataSource
    {

        public AndroidArchiveSource(File archiveFile) {
            super(archiveFile);
        }

        @Override
        public Cursor queryContacts(Context context)
        {
            String fileName = "AndroidExceptions.csv";
            // A null stream, for instance when the reader has neither a resource nor an archive
            // file, yields a null cursor rather than an empty one.
            InputStream inputStream = openEntry(context,fileName);
            if (inputStream==null)
                return null;
            CsvCursorFactory factory = new CsvCursorFactory();
            // The returned cursor owns the stream: closing the cursor closes the underlying
            // reader, so callers must close it when done.
            Cursor cursor = factory.parse(inputStream);

            return cursor;
        }

        @Override
        public Cursor queryContactsFiltered(Context context, Set<String> lookupKeys, String predefinedWhereClause, String[] predefinedSelectionArgs)
        {
            String fileName = "AndroidContactData.csv";
            InputStream inputStream = openEntry(context,fileName);
            if (inputStream==null)
                return null;
            CsvCursorFactory factory = new CsvCursorFactory();
            Cursor cursor = factory.parse(inputStream);

            return cursor;
        }

        @Override
        public Cursor queryContactsPage(Context context, Set<String> lookupKeys, String predefinedWhereClause, String[] predefinedSelectionArgs, int offset, int limit)
        {
            String fileName = "AndroidContacts.csv";
            InputStream inputStream = openEntry(context,fileName);
            if (inputStream==null)
                return null;
            CsvCursorFactory factory = new CsvCursorFactory();
            Cursor cursor = factory.parse(inputStream);

            return cursor;
        }

        @Override
        public Bitmap loadPhoto(Context context, long dataId)
        {
            Bitmap photo = null;
            // The entry name is the decimal id plus ".png", e.g. dataId 42 reads entry "42.png".
            String fileName = Long.toString(dataId) + ".png";
            InputStream inputStream = openEntry(context,fileName);
            if (inputStream!=null)
            {
                try
                {
                    // An undecodable entry leaves photo null; running out of memory is caught, a
                    // collection is requested and null is returned.
                    photo = BitmapFactory.decodeStream(inputStream, null, null);
                }
                catch (OutOfMemoryError e)
                {
                    System.gc();
                }
                finally
                {
                    try
                    {
                        // The stream is closed on every path here, because decodeStream does not
                        // close it.
                        inputStream.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
            return photo;
        }
    }
