package com.britevex.birthday.events.birthdays;

/**
 * The fragment tells the activity that it requires READ_CONTACTS in order to read
 * the birthday information.
 */
public class RequestContactsPermissionEvent {
}
