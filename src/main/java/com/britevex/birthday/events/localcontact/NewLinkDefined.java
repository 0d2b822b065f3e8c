/*
 * Marker event with no fields; only its type carries meaning to receivers.
 */
package com.britevex.birthday.events.localcontact;

public class NewLinkDefined {
}
