/*
 * Turns a UTF-8 stream of semicolon-separated, double-quoted CSV into a CsvCursor whose column
 * names come from the first record.
 */
package com.britevex.contacts2.archive;

import au.com.bytecode.opencsv.CSVReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CsvCursorFactory {

	public CsvCursor parse(InputStream inputStream)
	{
		CsvCursor cursor = null;
		
		// Any IOException or NullPointerException, including a null inputStream, ends in a null
		// cursor.
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			CSVReader csvReader = new CSVReader(reader,';','"');
			String[] columnNames;
			try {
				columnNames = csvReader.readNext();
			} catch (IOException e) {
				csvReader.close();
				throw e;
			}
			// Empty input has no header, so the reader is closed and null is returned.
			if (columnNames==null)
			{
				csvReader.close();
			}
			else
			{
				cursor = new CsvCursor(csvReader, columnNames);
			}
		} catch (IOException | NullPointerException e) {
			// do nothing
		} 
		return cursor;
	}
    
}
