/*
 * Builds pieces of SQL column definitions and selection clauses from column names.
 */
package com.britevex.birthday.domain.localcontact.db;

public class DB_Utils
{
	public static String addInt (String columnName, boolean lastColumn)
	{
		String column = " " + columnName + " INTEGER";
		// Non-final columns end with a comma and the last one closes the statement: addInt("x",
		// true) gives " x INTEGER);".
		return lastColumn ? column + ");" : column + ", ";
	}

	public static String addText(String columnName, boolean lastColumn)
	{
		String column = " " + columnName + " TEXT";
		return lastColumn ? column + ");" : column + ", ";
	}

	public static String addBlob(String columnName, boolean lastColumn)
	{
		String column = " " + columnName + " BLOB";
		return lastColumn ? column + ");" : column + ", ";
	}

	/**
	 * Gives a placeholder selection such as "mimetype=?".
	 */
	public static String isEqual(String columnName) {
		StringBuilder sb = new StringBuilder(columnName);
		sb.append("=?");
		return sb.toString();
	}
}
