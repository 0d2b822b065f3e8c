/*
 * Gives a name to the first DataTable.DATA_COLUMNS entry.
 */
package com.britevex.contacts2.database;

public class DataIdColumn {
    public final static String dataIdColumn = DataTable.DATA_COLUMNS[0];
}
