/*
 * Runs in the background and writes three CSV files through ExportCursorToCsv. The first is the
 * cursor passed to execute, the second the Contacts table and the third the AggregationExceptions
 * table. All three share one base name, built from Screenshot.getTime() under BirthdaysApp/Excel
 * on external storage, and each file adds its own suffix. The task returns the folder path, or
 * "Export failed" when no cursor is given.
 */
package com.britevex.birthday.tasks.export;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.ContactsContract;

import com.britevex.birthday.domain.export.ExportCursorToCsv;
import com.britevex.birthday.domain.utils.Screenshot;

import java.io.File;

public class ExportDataTask extends AsyncTask<Cursor, Integer, String>
{
    public static final String EXCEL_EXPORT_PATH = "BirthdaysApp" + File.separator + "Excel" + File.separator;

    Context context;

    public ExportDataTask(Context context)
    {
        this.context = context;
    }

    /**
     * Builds an absolute path like <storage>/BirthdaysApp/Excel/Birthdays<time>.csv. mkdirs
     * creates the folder when it is missing, and its boolean result is ignored.
     */
    private static String getNextOutput()
    {
        File dir = new File(Environment.getExternalStorageDirectory(), EXCEL_EXPORT_PATH);
        dir.mkdirs();

        String prefix = "Birthdays" + Screenshot.getTime() + ".csv";

        File output = new File(dir, prefix);
        return output.getAbsolutePath();
    }

    @Override
    protected String doInBackground(Cursor... cursor)
    {
        String filename = "Export failed";
        // Only cursor[0] is exported; any further cursors are ignored.
        if (cursor.length == 0) return filename;

        // The ".csv" name itself is never written; it is the base of the three data files.
        String filename2 = getNextOutput();

        // replace acts on every ".csv" in the whole absolute path, not just the extension. For
        // example, Birthdays<time>.csv becomes Birthdays<time>-Contacts.csv.
        String contactFilename = filename2.replace(".csv", "-Contacts.csv");
        String dataFilename    = filename2.replace(".csv", "-Data.csv");
        String aggregationFilename    = filename2.replace(".csv", "-DataAggregation.csv");

        ExportCursorToCsv providerExport = new ExportCursorToCsv(cursor[0],dataFilename);
        providerExport.run();

        // Sorted by the lookup column, so contact rows come out ordered by lookup key.
        Cursor contact = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "lookup");
        ExportCursorToCsv contactExport = new ExportCursorToCsv(contact,contactFilename);
        contactExport.run();

        Cursor aggregation = context.getContentResolver().query(ContactsContract.AggregationExceptions.CONTENT_URI, null, null, null, null);
        ExportCursorToCsv aggregationExport = new ExportCursorToCsv(aggregation,aggregationFilename);
        aggregationExport.run();

        // The folder that holds the three files.
        return new File(filename2).getParent();
    }
}
