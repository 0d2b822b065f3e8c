/*
 * Gives names to the first ten entries of DataTable.DATA_COLUMNS; the first nine are the same
 * strings ContactColumns holds. Loading this class needs DATA_COLUMNS to have at least ten
 * entries.
 */
package com.britevex.contacts2.database;

public class ExtendedContactColumns {
    public final static String firstExtendedColumn = DataTable.DATA_COLUMNS[0];
    public final static String secondExtendedColumn = DataTable.DATA_COLUMNS[1];
    public final static String thirdExtendedColumn = DataTable.DATA_COLUMNS[2];
    public final static String fourthExtendedColumn = DataTable.DATA_COLUMNS[3];
    public final static String fifthExtendedColumn = DataTable.DATA_COLUMNS[4];
    public final static String sixthExtendedColumn = DataTable.DATA_COLUMNS[5];
    public final static String seventhExtendedColumn = DataTable.DATA_COLUMNS[6];
    public final static String eighthExtendedColumn = DataTable.DATA_COLUMNS[7];
    public final static String ninthExtendedColumn = DataTable.DATA_COLUMNS[8];
    /**
     * Index 9 is the only entry that ContactColumns does not also name.
     */
    public final static String tenthExtendedColumn = DataTable.DATA_COLUMNS[9];
}
