/*
 * Email entry for a contact, built from LOCAL defaults, explicit ids, a copy of another email or a
 * cursor row. Constructors differ mainly in the source: the first three set LOCAL or copy it,
 * while the cursor-row constructor goes through DataItem(type,row), which sets ANDROID and takes
 * the ids from the row. getTypeCode and getSortKey supply the values the Matchable interface asks
 * for.
 */
package com.britevex.contacts2.data;

import com.britevex.contacts2.ContactSource;
import com.britevex.contacts2.merge.Matchable;

/**
 * Email entry; matched through its type code, which is the email type, and sorted by address.
 */
public class EmailItem extends DataItem implements Matchable {
    protected String address;
    protected int emailType;
    protected String label;

    /**
     * The empty item gets -1 ids, no row, empty address and label, and email type 1, which
     * isPrimaryType does not treat as primary.
     */
    public EmailItem() {
        super(ContactSource.LOCAL, DataType.EMAIL, -1, -1, null);
        address = "";
        emailType = 1;
        label = "";
    }

    public EmailItem(long localId, long androidId, String emailAddress, int emailType, String name) {
        super(ContactSource.LOCAL, DataType.EMAIL, localId, androidId, null);
        this.address = emailAddress;
        this.label = name;
        this.emailType = emailType;
    }

    public EmailItem(EmailItem current) {
        // The copy shares the same CursorDataRow reference as the original rather than a new row,
        // and always uses DataType.EMAIL.
        super(current.source, DataType.EMAIL, current.localId, current.androidId, current.row);
        this.address = current.address;
        this.label = current.label;
        this.emailType = current.emailType;
    }

    public EmailItem(String emailAddress, int emailType, String name, CursorDataRow row) {
        super(DataType.EMAIL, row);
        this.address = emailAddress;
        this.emailType = emailType;
        this.label = name;
    }

    /**
     * Only a type code of 0 counts as primary; for example the default type 1 gives false.
     */
    public static boolean isPrimaryType(int type) {
        return type == 0;
    }

    public void setEmailType(int emailType) {
        this.emailType = emailType;
    }

    public int getEmailType() {
        return emailType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public int getTypeCode() {
        return emailType;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String getSortKey() {
        return address;
    }
}
