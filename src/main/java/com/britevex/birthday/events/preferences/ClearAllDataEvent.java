package com.britevex.birthday.events.preferences;

/**
 * Asks to remove all current data.
 */
public class ClearAllDataEvent {
}
