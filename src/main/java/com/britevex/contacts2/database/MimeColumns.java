package com.britevex.contacts2.database;

/**
 * Names for the first three entries of DataTable.DATA_COLUMNS.
 */
public class MimeColumns {
    public final static String firstMimeColumn = DataTable.DATA_COLUMNS[0];
    public final static String secondMimeColumn = DataTable.DATA_COLUMNS[1];
    public final static String thirdMimeColumn = DataTable.DATA_COLUMNS[2];
}
