/*
 * Message carrying a folder, which ExportTask posts when an export is cancelled.
 */
package com.britevex.export;

import java.io.File;

public class FileEvent {
    protected File file;

    public FileEvent(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
