/*
 * Result message for a finished export, holding a success flag and the target folder; only the
 * folder has a getter.
 */
package com.britevex.export;

import java.io.File;

public class ExportResultEvent {
    protected boolean success;
    protected File file;

    public ExportResultEvent(boolean success, File file) {
        this.success = success;
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
