/*
 * Adapts a CSVReader into an Android Cursor that can only step forward. The constructor maps
 * header names to indexes, and moveToNext pulls one record into row, which every getter reads by
 * index. Counting, positioning, type and observer methods return fixed values or do nothing. A
 * field holding the literal text "null" reads as SQL null, and closing the cursor releases the
 * reader.
 */
package com.britevex.contacts2.archive;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.britevex.util.Logger;

import au.com.bytecode.opencsv.CSVReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CsvCursor implements Cursor {
	protected CSVReader reader = null;
	protected boolean closed = false;
	protected String[] columnNames;
	/**
	 * Maps each header name to its position. When a name appears twice, the later index wins.
	 */
	protected Map<String,Integer> columnIndexes = new HashMap<String,Integer>();
    /**
     * Starts at -1 and goes up once per record read, so it is 0 on the first row.
     */
    protected int position = -1;
    protected boolean afterLast = false;
	/**
	 * Holds the current record. It is null before the first moveToNext and again after the end.
	 */
	protected String[] row;
	
	public CsvCursor(CSVReader reader, String[] columnNames)
	{
		this.reader = reader;
		this.columnNames = columnNames;
		// A null reader counts as closed from the start.
		closed = reader == null;
		for (int i=0;i<columnNames.length;i++)
		{
			String columnName = columnNames[i];
			columnIndexes.put(columnName, i);
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void close() {
		if (reader != null) {
			try {
				reader.close();
			} catch (IOException e) {
				// Ignore
			}
			// Clearing the reader makes isClosed report true and turns a repeated close into a
			// no-op.
			reader = null;
		}
	}

	@Override
	public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
		throw new RuntimeException("Not yet implemented");
	}

	@SuppressWarnings("deprecation")
	@Override
	public void deactivate() { close(); }

	@Override
	public byte[] getBlob(int columnIndex) {
		byte[] result = null;
		// The text "null" maps to null; anything else is Base64-decoded, e.g. "AQI=" becomes the
		// bytes {1, 2}.
		String value = row[columnIndex];
		if (value.equals("null"))
		{
			value = null;
		}
		else
		{
			result = Base64.decode(value, Base64.DEFAULT);
		}
		return result;
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public int getColumnIndex(String columnName) {
		Integer index = columnIndexes.get(columnName);
		if (index==null)
		{
			return -1;
		}
		else
		{
			return index;
		}
	}

	@Override
	public int getColumnIndexOrThrow(String columnName)
			throws IllegalArgumentException {
		Integer index = columnIndexes.get(columnName);
		if (index==null)
		{
			throw new IllegalArgumentException(columnName +" is not a valid column");
		}
		else
		{
			return index;
		}
	}

	@Override
	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

	@Override
	public String[] getColumnNames() {
		return columnNames;
	}

	@Override
	public int getCount() {
		// Records are streamed and never counted, so this reports 0 whatever the data holds.
		return 0;
	}

	@Override
	public double getDouble(int columnIndex) {
		String value = getString(columnIndex);
		// A "null" field makes getString return null, which parseDouble rejects with a
		// NullPointerException.
		double result = Double.parseDouble(value);
		return result;
	}

	@Override
	public Bundle getExtras() {
		return null;
	}

	@Override
	public float getFloat(int columnIndex) {
		String value = getString(columnIndex);
		float result = Float.parseFloat(value);
		return result;
	}

	@Override
	public int getInt(int columnIndex) {
		String value = getString(columnIndex);
		int result = -1;
		if (value!=null)
		{
			// A "null" field yields -1 instead of throwing.
			result = Integer.parseInt(value);
		}
		return result;
	}

	@Override
	public long getLong(int columnIndex) {
		String value = getString(columnIndex);
		long result = -1;
		if (value!=null)
		{
			result = Long.parseLong(value);
		}
		return result;
	}

	@Override
	public Uri getNotificationUri() {
		return null;
	}

	@Override
	public int getPosition() 
	{
	    return position;
	}

	@Override
	public short getShort(int columnIndex) {
		String value = getString(columnIndex);
		short result = -1;
		if (value!=null)
		{
			result = Short.parseShort(value);
		}
		return result;
	}

	@Override
	public String getString(int columnIndex) {
		// This needs a record loaded by moveToNext, and columnIndex must be inside that record. An
		// empty field stays "", and only the exact text "null" becomes null.
		String value = row[columnIndex];
		if (value.equals("null"))
		{
			value = null;
		}
		return value;
	}

	@Override
	public int getType(int arg0) {
		return 0;
	}

	@Override
	public boolean getWantsAllOnMoveCalls() {
		return false;
	}

	@Override
	public boolean isAfterLast() {
		return afterLast;
	}

	@Override
	public boolean isBeforeFirst() {
		return false;
	}

	@Override
	public boolean isClosed() {
		// Because closed is only set in the constructor, and is false whenever a reader exists,
		// this amounts to reader == null.
		boolean result = true;
		if (reader!=null)
		{
			result = closed;
		}
		return result;
	}

	@Override
	public boolean isFirst() {
		// This is true right after the first successful moveToNext, since position starts at -1.
		boolean result = (position == 0);
		return result;
	}

	@Override
	public boolean isLast() {
		return false;
	}

	@Override
	public boolean isNull(int columnIndex) {
		// Unlike getString, this also accepts a Java null in the row.
		String value = row[columnIndex];
		boolean result = false;
		if (value==null)
		{
			result = true;
		}
		else
		{
			result = value.equals("null");
		}
		return result;
	}

	@Override
	public boolean move(int offset) {
		return false;
	}

	@Override
	public boolean moveToFirst() {
		return false;
	}

	@Override
	public boolean moveToLast() {
		return false;
	}

	@Override
	public boolean moveToNext() 
	{
		try {
		// readNext returns null at the end of the input, which sets afterLast and leaves row null.
		// An IOException is logged and returns false without setting afterLast. After close the
		// reader is null and this throws.
		row = reader.readNext();
		if (row!=null)
		{
			position++;
			return true;
		}
		afterLast = true;
		} catch (IOException e) {
            Logger.logException(getClass(), e);
		}
		return false;
	}

	@Override
	public boolean moveToPosition(int position) {
		return false;
	}

	@Override
	public boolean moveToPrevious() {
		return false;
	}

	@Override
	public void registerContentObserver(ContentObserver arg0) {
	}

	@Override
	public void registerDataSetObserver(DataSetObserver arg0) {
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean requery() { return false; }

	@Override
	public Bundle respond(Bundle arg0) {
		return null;
	}

	@Override
	public void setExtras(Bundle arg0) {
	}

	@Override
	public void setNotificationUri(ContentResolver arg0, Uri arg1) {
	}

	@Override
	public void unregisterContentObserver(ContentObserver arg0) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver arg0) {
	}
}
