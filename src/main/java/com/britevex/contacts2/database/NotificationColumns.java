package com.britevex.contacts2.database;

/**
 * Names for the first three entries of DataTable.DATA_COLUMNS; requires that array to have at
 * least three entries.
 */
public class NotificationColumns {
    public final static String firstColumn = DataTable.DATA_COLUMNS[0];
    public final static String secondColumn = DataTable.DATA_COLUMNS[1];
    public final static String thirdColumn = DataTable.DATA_COLUMNS[2];
}
