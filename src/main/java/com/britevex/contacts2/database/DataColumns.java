/*
 * Named aliases for the data table's first three generic columns, data1 to data3.
 */
package com.britevex.contacts2.database;

public class DataColumns {
    // Detail event/data related columns
    public static final String DATA1_COLUMN = DataTable.DATA_COLUMNS[0];
    public static final String DATA2_COLUMN = DataTable.DATA_COLUMNS[1];
    public static final String DATA3_COLUMN = DataTable.DATA_COLUMNS[2];
}
