/*
 * Writes every row of a database cursor to a semicolon-separated UTF-8 CSV file, with the column
 * names as the first line. run opens the writer, writes the headers and then the rows, and finally
 * closes both the cursor and the writer. The cursor is always closed, even when the file can't be
 * opened.
 */
package com.britevex.birthday.domain.export;

import au.com.bytecode.opencsv.CSVWriter;

import android.database.Cursor;
import android.database.SQLException;

import com.britevex.util.Logger;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

/**
 * Use: Export the given cursor to CSV
 */
public class ExportCursorToCsv implements Runnable {
    protected String fileName;
    protected Cursor cursor;
    /**
     * Written between cells. A cell that contains it is quoted by CSVWriter.
     */
    protected char separatorChar = ';';

    public ExportCursorToCsv(Cursor cursor, String fileName) {
        this.cursor = cursor;
        this.fileName = fileName;
    }

    /**
     * Returns null when the file can't be opened. The IOException is logged and run then skips the
     * export.
     */
    private CSVWriter createWriter() {
        CSVWriter csvWriter = null;
        OutputStreamWriter writer;
        try {
            // An explicit UTF-8 encoder keeps the output the same on every device, whatever the
            // default charset.
            writer = new OutputStreamWriter(new FileOutputStream(fileName), Charset.forName("UTF-8").newEncoder());
            BufferedWriter buffer = new BufferedWriter(writer);

            csvWriter = new CSVWriter(buffer, separatorChar);
        } catch (IOException io) {
            Logger.logException(ExportCursorToCsv.class, io);
        }

        return csvWriter;
    }

    private void exportColumnHeaders(CSVWriter writer) {
        writer.writeNext(cursor.getColumnNames());
    }

    /**
     * Reads on from the cursor's current position, so a new cursor at position -1 starts at row 0.
     * One array is reused for every row and fully overwritten before each writeNext.
     */
    private void exportData(CSVWriter writer) {
        String[] row = new String[cursor.getColumnCount()];
        while (cursor.moveToNext()) {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // Reset first so a failed read leaves "" rather than the value from the row
                // before.
                row[i] = "";
                try {
                    row[i] = cursor.getString(i);
                } catch (SQLException sql) {
                    // columns that can't be read as a string keep the empty string
                }
            }
            writer.writeNext(row);
        }
    }

    /**
     * Closing also flushes the buffered writer, so rows only reach the file once this runs. A null
     * writer is ignored.
     */
    public void closeWriter(CSVWriter writer) {
        if (writer != null) try {
            writer.close();
        } catch (IOException io) {
            Logger.logException(ExportCursorToCsv.class, io);
        }
    }

    /**
     * Does nothing when the cursor is null. The finally block runs whether the writer was created
     * or an export step threw.
     */
    @Override
    public void run() {
        if (cursor != null) {
            CSVWriter writer = null;
            try {
                writer = createWriter();
                if (writer != null) {
                    exportColumnHeaders(writer);
                    exportData(writer);
                }
            } finally {
                cursor.close();
                closeWriter(writer);
            }
        }

    }
}
