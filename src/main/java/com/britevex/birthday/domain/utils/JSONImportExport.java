/*
 * Contract for objects that load their state from a JSONObject, reporting success, and serialize
 * it back.
 */
package com.britevex.birthday.domain.utils;

import org.json.JSONObject;

public interface JSONImportExport {
	public boolean fromJSON(JSONObject jsonObject);
	public JSONObject toJSON();
}
