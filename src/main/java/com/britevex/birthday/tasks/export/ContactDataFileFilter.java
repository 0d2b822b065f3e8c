/*
 * Accepts files whose name ends in ".json". The check is case-sensitive and also lets through
 * directories with such names.
 */
package com.britevex.birthday.tasks.export;

import java.io.File;
import java.io.FileFilter;

public class ContactDataFileFilter implements FileFilter
{
    @Override
    public boolean accept(File file)
    {
        return file.getName().endsWith(".json");
    }
}
