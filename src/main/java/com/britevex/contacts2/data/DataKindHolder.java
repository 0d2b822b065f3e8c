/*
 * Abstract base for a DataRowBuilder of one data kind; it keeps that kind and a ContactSource for
 * subclasses, which supply every interface method.
 */
package com.britevex.contacts2.data;

import com.britevex.contacts2.ContactSource;

public abstract class DataKindHolder implements DataRowBuilder {
    protected DataType kind;
    protected ContactSource storage;

    public DataKindHolder(DataType kind, ContactSource storage) {
    	this.kind = kind;
        this.storage = storage;
    }

    public DataType getKind()
    {
    	return kind;
    }
}
