package com.britevex.cursor;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {
    public static int bufferSize = 32*1024; // 32 KB

    /**
     * Returns a stream positioned at the named entry, ready to read its data, or null if the entry
     * is missing or reading fails. The caller must close the returned stream.
     */
    public static ZipInputStream openZipResource(Context context,int rawResourceId,String zipEntryFileName) {
        InputStream rawFileStream = context.getResources().openRawResource(rawResourceId);
        ZipInputStream zis = null;
        if (rawFileStream==null) return zis;
        try {
            zis = new ZipInputStream(rawFileStream);

            // Skip via new zip file entries
            ZipEntry ze = zis.getNextEntry();

            while (ze != null) {
                // stream is positioned at the requested entry
                if (ze.getName().equals(zipEntryFileName))
                    return zis;
                ze = zis.getNextEntry();
            }
        } catch (IOException e) {
            // treated as not found
        }

        // if nothing could be found
        if (zis!=null) {
            try {
                zis.close();
            } catch (IOException e) {
            }
            // Reset so a closed stream is never returned.
            zis = null;
        }

        return zis;
    }

    /**
     * Same contract as openZipResource, for an archive on disk; null file gives null.
     */
    public static ZipInputStream openZipFile(File fileName,String zipEntryFileName) {
        if (fileName == null) return null;

        FileInputStream fis = null;
        ZipInputStream zis = null;

        try {
            fis = new FileInputStream(fileName);
            zis = new ZipInputStream(fis);

            // Skip via new zip file entries
            ZipEntry ze = zis.getNextEntry();

            while (ze != null) {
                // stream is positioned at the requested entry
                if (ze.getName().equals(zipEntryFileName))
                    return zis;
                ze = zis.getNextEntry();
            }
        } catch (IOException e) {
            // treated as not found
        }

        // if nothing could be found
        if (zis!=null) {
            try {
                zis.close();
            } catch (IOException e1) {
            }
        }

        return null;
    }
}
