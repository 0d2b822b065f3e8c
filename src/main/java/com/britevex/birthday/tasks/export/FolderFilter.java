/*
 * Accepts only directories, so File.listFiles can walk a folder tree.
 */
package com.britevex.birthday.tasks.export;

import java.io.File;
import java.io.FileFilter;

public class FolderFilter implements FileFilter
{
    @Override
    public boolean accept(File file)
    {
        return file.isDirectory();
    }
}
