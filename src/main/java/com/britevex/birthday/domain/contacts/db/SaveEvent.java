/*
 * Writes contact events to the Android contacts data table and reports each outcome to the user
 * with a centered long Toast. addedEvent inserts one event row for every raw contact of the
 * contact. Each row stores the date as Unix time when the raw contact is calendar-synced,
 * otherwise in the event's own format. editedEvent compares an old and a new EventItem, builds a
 * message from the changed parts, and hands only the changed columns to updateEvent, which applies
 * them as a single-operation batch keyed by the row's local id. Both write paths call notifyChange
 * on the data URI after writing. The static content field keeps the last values addedEvent tried
 * to write, for getContent.
 */
package com.britevex.birthday.domain.contacts.db;

import com.britevex.R;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.widget.Toast;

import com.britevex.contacts2.source.DefaultEventInfo;
import com.britevex.birthday.domain.utils.Convert;
import com.britevex.birthday.domain.utils.LogEx;
import com.britevex.birthday.domain.utils.TextUtils;
import com.britevex.calendar.CalendarTypeMapper;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.EventItem;
import com.britevex.contacts2.mapping.sync.calendar.CalendarSync;
import com.britevex.cursor.StringUtil;
import com.britevex.date.DateFormat2;

import java.util.ArrayList;

/**
 * Diese Klasse dient dem Zweck ein neues oder geändertes Event in der Datenbank zu speichern.
 */
public class SaveEvent {
	/** Der Inhalt der an die Datenbank übergeben wurde. */
	static String content = "";
    static Context parent = null;

    /**
     * Ein Event, das zum ersten mal für einen Kontakt existiert, wird in der Datenbank gespeichert.
     * @param ctx Ausführungs-Kontext.
     * @param event Das Event.
     * @param currentContact Der Kontakt, für den das Event gespeichert wird.
     * @return 'false', wenn Kontakt-ID, Datum oder Notiz fehlen; sonst 'true'.
     */
    public static boolean addedEvent(Context ctx, EventItem event, Contact currentContact) {
    	// Set to true only at the end, once the early checks have passed. Insert failures do not
    	// change it; they show only in the Toast text.
    	boolean success = false;
        
        // Supplies the readable type and date strings that fill the message templates.
        DefaultEventInfo initEvent = new DefaultEventInfo(ctx);
        
        // The event_added template gets its type, contact and event placeholders filled in turn by
        // replaceParam.
        String sTemplate = ctx.getResources().getString(R.string.event_added);
        String sType = initEvent.getEventType(event);
        String sEvent = initEvent.getHumandReadableDate(event);
        String sContact = currentContact.getId();
        
        String toastContent = TextUtils.replaceParam("type",sType,sTemplate);
        		toastContent = TextUtils.replaceParam("contact",sContact,toastContent);
        		toastContent = TextUtils.replaceParam("event",sEvent,toastContent);

        Query query = new Query(ctx.getContentResolver());
        
        boolean success2 = false;
    	
        // indexOfName yields -1 for an unknown calendar type, and in that case no calendar column
        // is written.
        int calendarIndex = CalendarTypeMapper.indexOfName(event.getCalendarType());
        boolean useDataKey = calendarIndex != -1;
        
        // A contact id of -1 makes the method return false before anything is queried.
        long id = currentContact.getContactId();
        String date = event.getFormattedDate();
        int eventType = event.getKindIndex();
        String note = event.getNote();
        // Only used when useDataKey is true, so the calendar name from nameOf is written only for
        // a known index.
        String idData = CalendarTypeMapper.nameOf(calendarIndex);
        
        // Recorded before validation, so getContent also reflects attempts that return false.
        // Example: id 7, date "2000-01-01", type 3, note "" gives "ID: 7;Date: 2000-01-01;Type:
        // 3;Custom: ".
        content = "ID: " + id + ";Date: " + date + ";Type: " + eventType + ";Custom: " + note;
        
        // A missing date or note rejects the event; an empty note passes and only leaves out
        // data3.
        if (id == -1 || date == null || note == null) return false;
        
        if (ContactsContract.Data.CONTENT_URI == null || "raw_contact_id" == null
            || "mimetype" == null || "is_primary" == null || "is_super_primary" == null
            || "data1" == null || "data2" == null || "data3" == null)
        {
            content =
                ContactsContract.Data.CONTENT_URI
                    + ":raw_contact_id;mimetype;is_primary;is_super_primary;data1;data2;data3";
            return false;
            
        }

        // exceptionMsg keeps the message of the last exception thrown in the loop. succInsert
        // keeps the first numeric row id returned.
        String exceptionMsg="", succInsert="";
        
        // Raw contact ids come from the structured-name rows of the contact. If the list is empty,
        // nothing is inserted and the Toast reports failure.
        ArrayList<Long> camenica = query.getRawIdFromID(""+id);
        
        // save the current date format
        DateFormat2 originalDateFormat = event.getDateFormat();

        // One insert per raw contact. With ids 11 and 12, where only 12 is synced, row 11 gets the
        // original format and row 12 gets Unix time.
        for (long x: camenica) 
        {
        	// The format must be set again in every pass, because setDateFormat changes the
        	// caller's event and the previous pass may have switched it. After the loop the event
        	// keeps the format of the last raw contact.
        	if (CalendarSync.isSyncedRawContact(x, ctx)) {
        		event.setDateFormat(DateFormat2.UNIX_TIME);
        	} else {
        		// default date format
        		event.setDateFormat(originalDateFormat);
        	}
        	// The date is formatted again after the format change, so each row gets the string
        	// that matches its raw contact.
        	date = event.getFormattedDate();
        	        	
            // ---- Insert the event into the database for the current "raw_contact_id"
            ContentValues vals = new ContentValues();
            // Columns are named by their raw strings: data1 holds the date, data2 the event type,
            // data3 the note.
            vals.put("raw_contact_id", x);
            vals.put("mimetype", ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
            vals.put("data1", date);
            vals.put("data2", eventType);
            // An empty note is left out, so the row gets no data3 value.
            if (note.length()!=0) vals.put("data3", note);
            // The calendar column is written only when the calendar type was found.
            if (useDataKey) vals.put(CalendarTypeMapper.dataKey,idData);
            
            Uri eUri = null;
            try 
            {
                // insert may return null. The row counts as written only when the last path
                // segment of the returned URI is a valid integer.
                eUri = ctx.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, vals);
                if (eUri!=null) {
                	String uri = eUri.getLastPathSegment();
                	if (Convert.isValidInteger(uri)) {
                		// Only the first successful id is kept. success2 becomes true if any
                		// single raw contact was written.
                		succInsert = (succInsert.equals(""))?uri:succInsert;
                		success2 = true;
                	}
                }
            }
            
            catch (NullPointerException e) 
            {
            	// A failure in one raw contact is logged and the loop goes on with the next one.
            	// Its message may be overwritten by a later failure.
            	exceptionMsg=e.getMessage();
            	LogEx.e(SaveEvent.class.getName(),e);
            }
            
            catch (SQLiteException e) 
            {
            	exceptionMsg=e.getMessage();
            	LogEx.e(SaveEvent.class.getName(),e);
            }
        }
        
        // after the insert: tell the Android system that the database has changed
        ctx.getContentResolver().notifyChange(ContactsContract.Data.CONTENT_URI, null);

    	// With no successful insert, the Toast shows an English failure text plus the last
    	// exception message instead of the template.
    	toastContent = (success2)?toastContent:"Inserting the event into the database failed. " + exceptionMsg;
    	
        Toast toast = Toast.makeText(ctx, toastContent, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

        // Reached after the loop whatever the inserts did.
        success = true;

        return success;
    }
	
    /**
     * Ein existierendes Event wird geändert und anschließend in der Datenbank gespeichert.
     * @param ctx Ausführungs-Kontext aus der <code>Activity</code>
     * @param oldEvent Das Event, wie es in der Datenbank vor der Änderung gespeichert ist.
     * @param newEvent Das Event, wie es in der Datenbank gespeichert werden soll.
     * @param originalContact Der Kontakt, von welchem das Event geändert wurde.
     */
    public static void editedEvent(Context ctx, EventItem oldEvent, EventItem newEvent, Contact originalContact) {
        // Templates and readable strings stay empty unless a change is found. When only the
        // calendar type changed, toastContent stays empty.
        String sTemplateEventType = "";
        String sTemplateEventDate = "";

        String sType = "";
        String sTypeOld = "";
        String sEvent = "";
        String sEventOld = "";
        String sContact = "";
        
        String toastContent = "";

    	// One flag per compared part: date, note, event type and calendar type.
    	boolean bDate = false;
    	boolean bBody = false;
    	boolean bEvent = false;
    	boolean bCalType = false;
    	boolean emptyChangeSet = false;

        // DATE Changed
        if (!oldEvent.getFormattedDate().equals(newEvent.getFormattedDate())) bDate = true;
        // NOTE Changed
        if (!StringUtil.equalStrings(oldEvent.getNote(), newEvent.getNote())) bBody = true;
        // TYPE Changed
        if (!(oldEvent.getKindIndex() == newEvent.getKindIndex())) bEvent = true;
        // Calendar TYPE Changed
        if (!(oldEvent.getCalendarType() == newEvent.getCalendarType())) bCalType = true;

        // With no difference, nothing is written and no Toast is shown.
        if (!bDate && !bBody && !bEvent && !bCalType) emptyChangeSet = true;
        if (!emptyChangeSet) {
            // a changed note is also written as a changed type
            if (bBody) bEvent = true;

            // The readable strings are built for both versions, so the messages can name the old
            // type next to the new one.
            sTemplateEventDate = ctx.getResources().getString(R.string.event_date_changed);
            DefaultEventInfo initEvent = new DefaultEventInfo(ctx);

            sEvent = initEvent.getHumandReadableDate(newEvent);
            sType = initEvent.getEventType(newEvent);
            sContact = originalContact.getId();
            sEventOld = initEvent.getHumandReadableDate(oldEvent);
            sTypeOld = initEvent.getEventType(oldEvent);
            
            // The message is chosen by the flags. A note-only change has already set bEvent above,
            // so it uses the type-changed template, and updateEvent then writes data2 and data3.
            if (bEvent && bDate) {
                sTemplateEventType = ctx.getResources().getString(R.string.event_type_and_date_changed);
                
                toastContent = TextUtils.replaceParam("type",sTypeOld,sTemplateEventType);
                toastContent = TextUtils.replaceParam("orgEvent",sEventOld,toastContent);
                toastContent = TextUtils.replaceParam("contact",sContact,toastContent);
                toastContent = TextUtils.replaceParam("newType",sType,toastContent);
                toastContent = TextUtils.replaceParam("event",sEvent,toastContent);
            } else if (bEvent) {
                sTemplateEventType = ctx.getResources().getString(R.string.event_type_changed);
                
                toastContent = TextUtils.replaceParam("type",sTypeOld,sTemplateEventType);
                toastContent = TextUtils.replaceParam("contact",sContact,toastContent);
                toastContent = TextUtils.replaceParam("newType",sType,toastContent);
            } else if (bDate) {
                // The date-only template is filled with the new type and new date.
                sTemplateEventDate = ctx.getResources().getString(R.string.event_date_changed);

                toastContent = TextUtils.replaceParam("type",sType,sTemplateEventDate);
                toastContent = TextUtils.replaceParam("contact",sContact,toastContent);
                toastContent = TextUtils.replaceParam("event",sEvent,toastContent);
            }

            // When sync is enabled for the stored row, no update happens and only an English
            // notice is shown.
            if (CalendarSync.isSyncEnabled(oldEvent.getLocalId(), ctx)) {
                toastContent = "Update not possible. Calendar sync is enabled for this event";
                
    	        Toast toast = Toast.makeText(ctx, toastContent, Toast.LENGTH_LONG);
    	        toast.setGravity(Gravity.CENTER, 0, 0);
    	        toast.show();
            }
            else {
                // format the date based on whether the event is synced or not
                if (CalendarSync.isEventSynced(newEvent.getLocalId(), ctx)) {
                	// A synced event row gets its date as Unix time, set before getFormattedDate
                	// is read in the call below.
                	newEvent.setDateFormat(DateFormat2.UNIX_TIME);
            	}
                // The calendar name is passed through indexOfName and nameOf, and the flags limit
                // which columns are written.
                toastContent = updateEvent(ctx,bDate,bBody,bEvent,bCalType,toastContent,newEvent.getFormattedDate(),newEvent.getKindIndex(),newEvent.getNote(),CalendarTypeMapper.nameOf(CalendarTypeMapper.indexOfName(newEvent.getCalendarType())),newEvent.getLocalId());
    	        // An empty result means no message was built and no error occurred, for example
    	        // after a change to the calendar type alone.
    	        if (toastContent.length()>0) {
    		        Toast toast = Toast.makeText(ctx, toastContent, Toast.LENGTH_LONG);
    		        toast.setGravity(Gravity.CENTER, 0, 0);
    		        toast.show();
    			}
    		}
    
        }
	}

    /**
     * @return Inhalt, der für die Datenbank vorgesehen war.
     */
    public static String getContent() {
    	// Returns the text from the most recent addedEvent call, or "" if there was none.
    	return content;
    }
    
    /**
     * Datensatz, der einem bekannten Event entspricht, soll mit neuen Daten ersetzt werden.
     * Nur die Felder, deren Flag gesetzt ist, werden geschrieben.
     * @return Die übergebene Meldung oder eine Fehlermeldung.
     */
    protected static String updateEvent(Context ctx,
    									boolean bDate,
							            boolean bBody,
							            boolean bEvent,
							            boolean bCalType,
							            String toastContent,
							            String date,
					                    int eventType,
					                    String note,
					                    String eventCalendar,
					                    long localId

    									) {
        if ("_id" == null || "data1" == null || "data2" == null
            || "data3" == null)
        {
        	toastContent =
                "_id:data1;data2;data3";
        }

        // The update targets the generic data table, not a URI for a single row.
        Uri uri = ContactsContract.Data.CONTENT_URI;

        ArrayList<ContentProviderOperation> ops = 
                            new ArrayList<ContentProviderOperation>();
 
        // One update limited by the selection _id equal to localId, so at most that row is
        // changed.
        ContentProviderOperation.Builder builder =
              ContentProviderOperation.newUpdate(uri)
                                      .withSelection("_id=?", new String[]{Long.toString(localId)});
        // Only flagged columns are added, so unchanged columns keep their stored values.
        if (bDate) {
            builder = builder.withValue("data1", date);
        }
        if (bEvent) {
            // Type Event
            builder = builder.withValue("data2", eventType);
        }
        if (bBody) {
            builder = builder.withValue("data3", note);
        }
        if (bCalType) {
            builder = builder.withValue(CalendarTypeMapper.dataKey, eventCalendar);
        }
        // The batch holds this single operation, applied under the contacts authority.
        ops.add(builder.build());
        try {
            ContentResolver cr = ctx.getContentResolver();
            // notifyChange runs only if applyBatch returned without throwing.
            cr.applyBatch(ContactsContract.AUTHORITY, ops);

            // after the update: tell the Android system that the database has changed
            ctx.getContentResolver().notifyChange(ContactsContract.Data.CONTENT_URI, null);

        } catch (RemoteException e) {
        	// Each handled failure is logged and replaces the given message with an English error
        	// that includes the exception text.
        	LogEx.e(SaveEvent.class.getName(),e);
        	toastContent = "Contact database could not be updated - RemoteException: " + e.getMessage();
        } catch (OperationApplicationException e) {
        	LogEx.e(SaveEvent.class.getName(),e);
        	toastContent = "Contact database could not be updated - OperationApplicationException : " + e.getMessage();
        } catch (SQLiteException e) {
        	LogEx.e(SaveEvent.class.getName(),e);
        	toastContent = "Contact database could not be updated - SQLiteException : " + e.getMessage();
        }
        // Returns either the caller's message unchanged or the error text set above.
        return toastContent;
    }
}
