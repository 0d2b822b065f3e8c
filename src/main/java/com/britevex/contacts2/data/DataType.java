/*
 * Enumerates the data kinds an item reports through getType; EmailItem and EventItem use EMAIL and
 * EVENT.
 */
package com.britevex.contacts2.data;

public enum DataType {
    EMAIL,
    EVENT,
    FRIEND,
    LINK_TO_ANDROID_CONTACT,
    NICKNAME,
    IDENTITY,
    NOTE,
    PHONE,
    PHOTO,
    STRUCTURED_NAME,
    STRUCTURED_POSTAL,
    EXCLUSION,
    UNDEFINED
}
