/*
 * Lists two storage locations, ANDROID and LOCAL, as plain enum constants.
 */
package com.britevex.contacts2.data;

public enum StorageLocation {
    ANDROID,
    LOCAL
}
