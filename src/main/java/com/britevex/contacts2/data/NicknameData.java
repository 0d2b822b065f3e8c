/*
 * Nickname item for contact matching: the name is also its sort key, and nameType is its type
 * code.
 */
package com.britevex.contacts2.data;

import com.britevex.contacts2.ContactSource;
import com.britevex.contacts2.merge.Matchable;

public class NicknameData extends DataItem implements Matchable
{
	protected String name;
    protected int nameType;
    protected String label;

    /**
     * Local record without a cursor row. The other constructor hands a cursor row to DataItem's
     * two-argument constructor instead, and takes no ids or account.
     */
    public NicknameData(long localId, long account, String name, int nameType, String label)
    {
        super(ContactSource.LOCAL, DataType.NICKNAME, localId, account,null);
        this.name = name;
        this.nameType = nameType;
        this.label = label;
    }

    public NicknameData(String name, int nameType, String label, CursorDataRow row)
    {
    	super(DataType.NICKNAME,row);
        this.name = name;
        this.nameType = nameType;
        this.label = label;
    }

    public String getName() {
    	return name;
    }
	
	@Override
	public int getTypeCode() {
		return nameType;
	}

	public int getNameType() {
		return nameType;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public String getSortKey() {
		return name;
	}
	
}
