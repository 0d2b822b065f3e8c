/*
 * Resolves a named entry inside a zip archive to a stream, using a packaged resource when
 * resourceId is set and otherwise the archive file. Subclasses read all their CSV and image
 * entries through openEntry.
 */
package com.britevex.contacts2.archive;

import android.content.Context;

import com.britevex.cursor.ZipUtil;

import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

public class ArchiveReader {
    /**
     * -1 means no resource, which sends openEntry to archiveFile.
     */
    int resourceId = -1;
    File archiveFile;

    public ArchiveReader(File archiveFile) {
        this.archiveFile = archiveFile;
    }

    public InputStream openEntry(Context context, String filePath)
    {
        ZipInputStream inputStream = null;
        if (resourceId!=-1)
        {
            inputStream = ZipUtil.openZipResource(context,resourceId,filePath);
        }
        else if (archiveFile!=null)
        {
            inputStream = ZipUtil.openZipFile(archiveFile,filePath);
        }
        else
        {
            // With neither source available there is nothing to open, so callers get null.
            return null;
        }
        return inputStream;
    }




}
