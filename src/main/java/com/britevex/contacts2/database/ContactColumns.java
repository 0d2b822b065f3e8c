/*
 * Gives names to the first nine entries of DataTable.DATA_COLUMNS as constants, read once when the
 * class loads. DATA_COLUMNS must hold at least nine entries, or class initialisation fails with an
 * index error.
 */
package com.britevex.contacts2.database;

public class ContactColumns {
    public final static String firstContactColumn = DataTable.DATA_COLUMNS[0];
    public final static String secondContactColumn = DataTable.DATA_COLUMNS[1];
    public final static String thirdContactColumn = DataTable.DATA_COLUMNS[2];
    public final static String fourthContactColumn = DataTable.DATA_COLUMNS[3];
    public final static String fifthContactColumn = DataTable.DATA_COLUMNS[4];
    public final static String sixthContactColumn = DataTable.DATA_COLUMNS[5];
    public final static String seventhContactColumn = DataTable.DATA_COLUMNS[6];
    public final static String eighthContactColumn = DataTable.DATA_COLUMNS[7];
    public final static String ninthContactColumn = DataTable.DATA_COLUMNS[8];
}
