/*
 * Phone number item for contact matching. phoneType is its type code, and getSortKey gives the
 * number without separators. Number, type and label can be changed after construction through the
 * setters.
 */
package com.britevex.contacts2.data;

import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.britevex.contacts2.ContactSource;
import com.britevex.contacts2.merge.Matchable;

public class PhoneData extends DataItem implements Matchable
{
	protected String number;
    protected int phoneType;
    protected String label;

    /**
     * Editable placeholder: ids -1, an empty number and label, and type 1.
     */
    public PhoneData()
    {
    	super(ContactSource.LOCAL, DataType.PHONE, -1,-1,null);
    	number = "";
    	phoneType = 1;
    	label = "";
    }
    
    public PhoneData(long localId, long account, String number, int phoneType, String label)
    {
        super(ContactSource.LOCAL, DataType.PHONE, localId, account,null);
        this.number = number;
        this.phoneType = phoneType;
        this.label = label;
    }

    /**
     * Copy constructor: source, both ids and the row come from originalData, along with number,
     * type and label.
     */
    public PhoneData(PhoneData originalData)
    {
    	super(originalData.source, DataType.PHONE, originalData.localId, originalData.androidId,originalData.row);
        
    	this.number = originalData.number;
        this.phoneType = originalData.phoneType;
        this.label = originalData.label;
    }

    public PhoneData(String number, int phoneType, String label, CursorDataRow row)
    {
    	super(DataType.PHONE,row);
        this.number = number;
        this.phoneType = phoneType;
        this.label = label;
    }

	/**
	 * Only the custom and the assistant type carry a label.
	 */
	public static boolean needsLabel(int phoneType) {
		return (phoneType == Phone.TYPE_CUSTOM) || (phoneType == Phone.TYPE_ASSISTANT);
	}

	public void setType(int type) {
		this.phoneType = type;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getNumber() {
    	return number;
    }

	@Override
	public int getTypeCode() {
    	return phoneType;
	}

	public int getPhoneType() {
		return phoneType;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Drops dashes, dots and spaces and maps null to "": "555-12.34 56" gives "555123456". Other
	 * characters such as "+" or parentheses stay, so "+1 (555)" gives "+1(555)".
	 */
	@Override
	public String getSortKey() {
		String result = number;
		if (result==null) result = "";
		result = result.replace("-","");
		result = result.replace(".","");
		result = result.replace(" ","");
		return result;
	}
}
