/*
 * Holds one alarm: its time, its on/off state, its sound and vibrate flags, and one of two ways to
 * name the contact. The newer way is a lookup-key string plus a local contact id. The legacy way
 * is a contactId plus facebookUID pair. fromJSON and toJSON convert the alarm to and from a
 * JSONObject, and fromJSON picks the format by whether the "lookupKeys" key is present. toJSON
 * writes the lookup fields only when lookupKeys is non-null, but it always writes the legacy pair.
 * toText builds display text from the alarm's hour and minute and a today or tomorrow word.
 */
package com.britevex.birthday.domain.alarm;

import com.britevex.R;

import android.content.Context;

import com.britevex.birthday.domain.utils.Convert;
import com.britevex.birthday.domain.utils.LogEx;
import com.britevex.birthday.domain.utils.TextUtils;
import com.britevex.contacts2.data.aggregation.LookupKeyJson;

import java.util.Set;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmDefinition2 {
    /**
     * These are keys of the JSON form; the presence of LOOKUP_KEYS is what makes fromJSON read the
     * newer format.
     */
    public static final String ID = "id";
    public static final String LOOKUP_KEYS = "lookupKeys";
    public static final String LOCAL_CONTACT_ID = "localContactId";

    /**
     * These are the legacy JSON keys; toJSON writes them every time, even when empty, while
     * fromJSON reads them only when LOOKUP_KEYS is absent.
     */
    public static final String CONTACT_ID = "com.britevex.alarm.AlarmDefinition.ContactId";
    public static final String FACEBOOK_UID = "com.britevex.alarm.AlarmDefinition.FacebookUID";

    protected static final String VIBRATE = "vibrate";
    protected static final String ALARM_TIME = "alarmtime";
    protected static final String ACTIVE = "active";
    /**
     * Only fromJSON reads this key, as the negation of active; toJSON writes ACTIVE instead, so a
     * stored INACTIVE is turned into ACTIVE on the next save.
     */
    protected static final String INACTIVE = "inactive";
    protected static final String PLAYING_SOUND = "playingsound";

    protected String id = null;
    protected boolean active = false;
    protected DateTime alarmTime = null;
    /**
     * contactId and facebookUID start as empty strings rather than null and must stay non-null,
     * because isVersion148 calls equals on them.
     */
    protected String contactId = "";
    protected String lookupKeys = null;
    /**
     * The value -1 means no local contact id is set.
     */
    protected long localContactId = -1;
    protected String facebookUID = "";

    protected boolean playingSound = true;
    protected boolean vibrating = true;

    public AlarmDefinition2()
    {
        super();
    }

    /**
     * With this constructor, contactId and facebookUID keep their empty defaults, so isVersion148
     * returns false.
     */
    public AlarmDefinition2(String id, String lookupKeys, long localContactId,DateTime alarmTime,boolean playingSound,boolean vibrating, boolean active) {
        this.id = id;
        this.alarmTime = alarmTime;
        this.lookupKeys = lookupKeys;
        this.localContactId = localContactId;
        this.playingSound = playingSound;
        this.vibrating = vibrating;
        this.active = active;
    }

    /**
     * Lookup keys stay null and localContactId stays -1; the alarm starts active, and sound and
     * vibrate keep their default true.
     */
    public AlarmDefinition2(String id,DateTime alarmTime,String contactId)
    {
        this.id = id;
        this.alarmTime = alarmTime;
        this.contactId = contactId;
        this.active = true;
    }

    public static AlarmDefinition2 for_V148(String id,String contactId,String facebookUid,DateTime alarmTime,boolean playingSound,boolean vibrating, boolean active) {
        // Passing null lookup keys makes toJSON leave out the lookup fields, so the saved form
        // reads back through the legacy branch of fromJSON.
        AlarmDefinition2 result = new AlarmDefinition2(id,null,-1,alarmTime,playingSound,vibrating,active);
        result.setContactId(contactId);
        result.setFacebookUid(facebookUid);
        return result;
    }

    /**
     * Returns null for null input, or when any key the chosen branch reads is missing or has the
     * wrong type; id becomes "" when absent. Example: alarmtime, playingsound true, vibrate false,
     * inactive true, lookupKeys and localContactId 7 give an inactive alarm with local contact id
     * 7.
     */
    public static AlarmDefinition2 fromJSON(JSONObject data) {
        AlarmDefinition2 result = null;
        if (data==null) return result;

        String lookupKeys = null;
        long localContactId = -1;

        String contactId = "";
        String facebookUid = "";

        String id = "";
        DateTime alarmTime;
        boolean active;

        boolean playingSound;
        boolean vibrate;

        long millis;

        try {
            millis = data.getLong(ALARM_TIME);

            playingSound = data.getBoolean("playingsound");
            vibrate = data.getBoolean(VIBRATE);

            // When both INACTIVE and ACTIVE are present, INACTIVE decides.
            if (data.has(INACTIVE)) active = !data.getBoolean(INACTIVE);
                                else active = data.getBoolean(ACTIVE);

            if (data.has(ID)) id = data.getString(ID);

            // Once LOOKUP_KEYS is present, LOCAL_CONTACT_ID is required too; without it the
            // JSONException turns the whole result into null.
            if (data.has(LOOKUP_KEYS)) {
                lookupKeys = data.getString(LOOKUP_KEYS);
                localContactId = data.getLong(LOCAL_CONTACT_ID);
            }
            else {
                contactId = data.getString(AlarmDefinition2.CONTACT_ID);
                facebookUid = data.getString(AlarmDefinition2.FACEBOOK_UID);
            }

            // The stored millis are epoch milliseconds, and the DateTime is created in the default
            // time zone.
            alarmTime = new DateTime(millis);
            // Only reached with lookupKeys null, which forces localContactId to stay -1;
            // lookupKeys stays null, so a later toJSON does not write the lookup fields.
            if ((lookupKeys==null) && (localContactId==-1)) {
                // Old format: stored without a lookup key list
                result = new AlarmDefinition2(id, null, localContactId, alarmTime, playingSound, vibrate, active);
                result.setContactId(contactId);
                result.setFacebookUid(facebookUid);
            }
            else {
                // Here lookupKeys is non-null, so contactId and facebookUID keep their empty
                // defaults.
                result =  new AlarmDefinition2(id, lookupKeys, localContactId, alarmTime, playingSound, vibrate, active);
            }
        } catch (JSONException e) {
            result = null;
        }
        return result;
    }

    public void changeTimeTo(DateTime alarmTime)
    {
        this.alarmTime = alarmTime;
    }

    public DateTime getAlarmTime() {
        return alarmTime;
    }

    public String getContactId() {
        return contactId;
    }

    public String getFacebookUid() {
        return facebookUID;
    }

    /**
     * Without an alarm time this falls back to hour 8; getMinuteOfHour falls back to 0, which
     * gives 8:00.
     */
    public int getHourOfDay() {
        return alarmTime==null ? 8 : alarmTime.getHourOfDay();
    }

    public String getId() {
        return id;
    }

    public long getLocalContactId() {
        return localContactId;
    }

    public String getLookupKeys() {
        return lookupKeys;
    }


    public int getMinuteOfHour() {
        return alarmTime==null ? 0 : alarmTime.getMinuteOfHour();
    }

    public boolean isActive() {
        return active;
    }

    public boolean isBeforeNow() {
        return alarmTime==null ? false : alarmTime.isBefore(new DateTime());
    }

    public boolean isPlayingSound() {
        return playingSound;
    }

    /**
     * Returns true when either legacy identifier is non-empty; an alarm read from the newer format
     * has both empty and returns false.
     */
    public boolean isVersion148() {
        return !contactId.equals("") || !facebookUID.equals("");
    }

    public boolean isVibrating() {
        return vibrating;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAlarmTime(DateTime alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setFacebookUid(String facebookUid) {
        this.facebookUID = facebookUid;
    }

    public void setLocalContactId(long id) { localContactId = id;}

    public void setLookupKeys(Set<String> keys) {
        // Stores the keys as the string LookupKeyJson produces, which is the same string form
        // toJSON writes and fromJSON reads back.
        this.lookupKeys = LookupKeyJson.toJson(keys);
    }

    public void setPlayingSound(boolean playingSound) {
        this.playingSound = playingSound;
    }

    public void setVibrating(boolean vibrating) {
        this.vibrating = vibrating;
    }

    /**
     * alarmTime must be non-null, because getMillis is called before the try can catch anything
     * other than JSONException; a JSONException is logged and the partly filled object is
     * returned.
     */
    public JSONObject toJSON() {
        JSONObject result = new JSONObject();
        try {
            result.put(ALARM_TIME, alarmTime.getMillis()  );
            result.put(ID,id);
            if (lookupKeys!=null) {
                result.put(LOCAL_CONTACT_ID, localContactId);
                result.put(LOOKUP_KEYS, lookupKeys);
            }
            result.put("playingsound", playingSound);
            result.put(VIBRATE,vibrating);

            result.put(ACTIVE,active);

            result.put(AlarmDefinition2.CONTACT_ID,contactId);
            result.put(AlarmDefinition2.FACEBOOK_UID,facebookUID);
        }
        catch (JSONException e) {
            LogEx.e(AlarmDefinition2.class.getName(),e);
        }
        return result;
    }

    @Override
    public String toString() {
        // alarmTime must be non-null here as well.
        return "Id: " + id + "; Lookup keys: " + lookupKeys + "; Local Contact Id: " + localContactId + "; Alarm: " + alarmTime.toString() + "; Active: " + active + "; Vibrate: " + vibrating + "; Sound: " + playingSound;
    }

    public String toText(Context context) {
        // Only the day-of-year numbers are compared, so any alarm whose day number differs from
        // today's gets the tomorrow word.
        boolean isToday = new DateTime().getDayOfYear() == getAlarmTime().getDayOfYear();
        String textParameterValue = context.getResources().getString(R.string.today);
        if (!isToday) textParameterValue = context.getResources().getString(R.string.tomorrow);
        return TextUtils.replaceParam("age", Convert.timeToString(getAlarmTime().getHourOfDay(),getAlarmTime().getMinuteOfHour(),context),textParameterValue);
    }
}
