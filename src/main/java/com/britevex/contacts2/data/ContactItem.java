/*
 * Common contract for contact entries: a data type plus a local id and an Android id, each
 * readable and writable.
 */
package com.britevex.contacts2.data;

public interface ContactItem {
    DataType getType();
    void setLocalId(long id);
    long getAndroidId();
    void setAndroidId(long id);
    long getLocalId();
}
