/*
 * Reads and writes a whole JSONObject as a UTF-8 text file, and turns a JSONArray into a String
 * array. I/O and parse errors are logged through LogEx rather than thrown, so the reader returns
 * null on failure and the writer returns nothing.
 */
package com.britevex.birthday.domain.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils { 
	public static JSONObject fromFile(File file) {
		final String encoding = "utf8";
		StringBuilder text = new StringBuilder();
		JSONObject json = null;
		try{
			BufferedReader bs = new BufferedReader(new InputStreamReader(new FileInputStream(file), encoding),8192);
			try {
			String temp;
			// readLine drops line breaks, so the lines are joined directly; JSON parses the same
			// without them between tokens.
			while((temp = bs.readLine())!=null){
				text.append(temp);
			}

			String decode = text.toString();
			json = new JSONObject(decode);
			} finally {
				// Closing in finally also releases the file when parsing throws.
				bs.close();
			}
		} catch  (UnsupportedEncodingException e) {
			LogEx.e(JSONUtils.class,e);
		} catch  (FileNotFoundException e) {
			LogEx.e(JSONUtils.class,e);
		} catch  (IOException e){ 
			LogEx.e(JSONUtils.class,e);
		} catch (JSONException e) {
			LogEx.e(JSONUtils.class,e);
		}
		// Null when the file is missing or unreadable, or does not hold a JSON object.
		return json;
	}
	
	public static void toFile(JSONObject json, File file) {
		final String encoding = "utf8";
		
		// json must not be null: toString() runs outside the try, so a null argument throws.
		String data = json.toString();
		try {
			// The stream is opened in overwrite mode, so an existing file's earlier content is replaced.
			OutputStreamWriter oWriter = new OutputStreamWriter(
					new FileOutputStream(file, false), encoding);
			BufferedWriter writer = new BufferedWriter(oWriter);		
			try {
				writer.write(data);
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			LogEx.e(JSONUtils.class,e);
		}
	}
	
	/**
	 * Null input gives null. If any element cannot be read, null is returned rather than a partial
	 * array, because the result is assigned only after the loop finishes.
	 */
	public static String[] toStringArray( JSONArray jsonArray){
		String[] stringArray = null;
		if(jsonArray!= null){
			try {
				String[] converted = new String[jsonArray.length()];
			for (int j = 0; j < jsonArray.length(); j++)
				converted[j]=jsonArray.getString(j);
				stringArray = converted;
			} catch (JSONException e) {

			}
		}
		return stringArray;
	}
}
