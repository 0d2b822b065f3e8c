/*
 * A structured name of an aggregated contact that may become its primary name, with the raw
 * contact it came from and its primary flags.
 */
package com.britevex.contacts2.data.aggregation;

import com.britevex.contacts2.data.StructuredNameData;

public class DataLink {
    StructuredNameData data;
    long rawContactId;
    boolean primary;
    boolean superPrimary;

    public DataLink(StructuredNameData data, long rawContactId, boolean isPrimary, boolean isSuperPrimary) {
        this.data = data;
        this.rawContactId = rawContactId;
        this.primary = isPrimary;
        this.superPrimary = isSuperPrimary;
    }

    public boolean isPrimary() {
        return primary;
    }

    public boolean isSuperPrimary() {
        return superPrimary;
    }

    public StructuredNameData getData() {
        return data;
    }
}
