/*
 * Keeps one note's text, coming from a local record, from a cursor row or as an empty placeholder.
 */
package com.britevex.contacts2.data;

import com.britevex.contacts2.ContactSource;
import com.britevex.contacts2.merge.Matchable;

/**
 * A contact's note. Notes are matched by their text, and getTypeCode always returns 0 for them.
 */
public class NoteData extends DataItem implements Matchable
{
	protected String text;
	
	/**
	 * Placeholder with ids -1 and text "", so getSortKey returns "" rather than null.
	 */
	public NoteData() {
    	super(ContactSource.LOCAL, DataType.NOTE, -1,-1,null);
    	text = "";
    }
	
	public NoteData(long localId, long account, String text) {
		super(ContactSource.LOCAL,DataType.NOTE, localId, account,null);
		this.text = text;
	}
	
	public NoteData(String text, CursorDataRow row) {
    	super(DataType.NOTE,row);
		this.text = text;
	}

	public String getText() {
		return text;
	}
	
	@Override
	public int getTypeCode() {
		return 0;
	}

	@Override
	public String getSortKey() {
		return text;
	}
}
