/*
 * Holds a notification sound choice as a name, a content URI and an on/off flag, and converts it
 * to and from a JSONObject for storage. setLocation takes the name from the URI's last path
 * segment, while nameFromUri asks the content resolver for the media display name.
 */
package com.britevex.birthday.domain.notifications;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A possibly user provided sound for birthday notifications.
 */
public class CustomSound {

	String name = "";
	Uri location = null;
	boolean enabled = false;

	// serialization
	private static final String NAME = "name";
	private static final String URI = "uri";
	private static final String ENABLED = "enabled";

	// methods to serialize/deserialize the object

	public static CustomSound fromJSON(JSONObject storedValues) {
		CustomSound result = new CustomSound();
		try {
			// Keys are read in the order name, uri, enabled. The first missing or mistyped key
			// ends the reading and leaves the later fields at their defaults, so an empty object
			// gives an unnamed, disabled sound with no location.
			result.name = storedValues.getString(NAME);
			result.location = Uri.parse(storedValues.getString(URI));
			result.enabled = storedValues.getBoolean(ENABLED);
		} catch (JSONException e) {
			/* Ignore */}
		return result;
	}


	public Uri getLocation() {
		return location;
	}


	public String getName() {
		return name;
	}


	public boolean isEnabled() {
		return enabled;
	}


	/**
	 * Returns the DISPLAY_NAME of the first row, or an empty string when there is no location, no
	 * cursor, no row or any exception; a cursor that was opened is closed in the finally block.
	 */
	public String nameFromUri(Activity activity) {		
		String nameOfSound = "";
		if (location == null) return nameOfSound;
		Cursor cursor = null;
		try {
			final String[] edgeQuery = {
					MediaStore.MediaColumns.DISPLAY_NAME,
					MediaStore.MediaColumns.DURATION };
			cursor = activity.getContentResolver().query(
					location,
					edgeQuery, null,
					null, null);
			if (cursor == null) return nameOfSound;
			if (cursor.moveToNext()) {
				nameOfSound = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));		
			}
		} catch (Exception e) {
			// ignore
		} finally {
			if (cursor != null) cursor.close();
		}
		return nameOfSound;
	}


	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}


	/**
	 * A null URI also clears the name and disables the sound; a non-null URI leaves the enabled
	 * flag as it was.
	 */
	public void setLocation(Uri location) {
		this.location = location;
		if (location == null) {
			name = "";
			enabled = false;
		} else this.name = location.getLastPathSegment();
	}


	public void setName(String name) {
		this.name = name;
	}


	/**
	 * Writes nothing when location is null, so such a sound reads back through fromJSON as the
	 * default disabled one.
	 */
	public JSONObject toJSON() {
		JSONObject storedValues = new JSONObject();
		if (location != null) {
			try {
				storedValues.put(NAME, name);
				storedValues.put(URI, location.toString());
				storedValues.put(ENABLED, enabled);
			} catch (JSONException e) {
				/* Discard partially stored values */
				storedValues = new JSONObject();
			}
		}
		return storedValues;
	}

}
