/*
 * Data item of the exclusion kind, with no fields and no cursor row.
 */
package com.britevex.contacts2.data;

public class ExclusionData extends DataItem {
    public ExclusionData() {
        super(DataType.EXCLUSION, null);
    }
}
