/*
 * A single log entry of type, message and time that can be built fresh, read back from JSON and
 * written out as JSON. A new entry takes the current time in milliseconds, and its readable time
 * string is only created when first asked for. toString gives the JSON form, so an entry printed
 * and parsed again keeps the same fields.
 */
package com.britevex.birthday.domain.eventlog;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class LogEvent {
    private static final String TIME_AS_STRING = "timeAsString";
    private static final String TIME = "time";
    private static final String TYPE = "type";
    private static final String MESSAGE = "message";

	public static final String ALARM_MIDNIGHT="Midnight Alarm";
	public static final String ALARM_INDIVIDUAL="Individual Alarm";
	public static final String ALARM_ADDITIONAL="Additional Alarm";
	public static final String BOOT="Reboot";
	public static final String SHUTDOWN="Shutdown";
	public static final String NOTIFICATION="Notification";
	public static final String SETTING="Setting";
	
	protected String type;
	protected String message;
	protected long time;
	protected String timeAsString;

	/**
	 * Rejects null at once with a message, because fromJSON reads from data without checking it.
	 */
	public LogEvent(JSONObject data){
		if (data==null) throw new NullPointerException("JSONobject should never be null");
		fromJSON(data);
	}
	
	/**
	 * timeAsString stays null here, so getTimeAsString formats it from this time on first use.
	 */
	public LogEvent(String type, String message){
		this.type=type;
		this.message=message;
		time = Calendar.getInstance().getTimeInMillis();
	}
	
	/**
	 * Missing keys become empty strings and 0 for the time, so an object without timeAsString
	 * leaves an empty string that getTimeAsString returns as is, since it only formats on null.
	 * Always returns true.
	 */
	public boolean fromJSON(JSONObject data){
        type = data.optString(TYPE);
        message = data.optString(MESSAGE);
		time=data.optLong(TIME);
        timeAsString=data.optString(TIME_AS_STRING);
		return true;
	}
	
	public String getMessage() {
		return message;
	}
	public long getTime() {
		return time;
	}

	/**
	 * Formats time once as a Joda DateTime string in the default time zone and keeps it in the
	 * field for later calls.
	 */
	public String getTimeAsString() {
		if (timeAsString==null)
			timeAsString = new DateTime(time).toString();

		return timeAsString;
	}

	public String getType() {
		return type;
	}
	
	public void setTime(long time) {
		this.time = time;
	}
	
	/**
	 * If put throws a JSONException, the object keeps only the keys added before it.
	 */
	public JSONObject toJSON(){
		JSONObject result=new JSONObject();
		try{
			result.put(TYPE, type);
			result.put(MESSAGE, message);
			result.put(TIME,time);
			result.put(TIME_AS_STRING, getTimeAsString());
		}catch (JSONException x){
		}
		return result;
	}
	
	@Override
	public String toString(){
		return toJSON().toString();
	}
}
