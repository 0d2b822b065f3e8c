package com.britevex.birthday.events.localcontact;

/**
 * The user pressed "add entry" or similar on an fragment so
 * that it needs to display a new input mask.
 */
public class NewPhoneDefined {
}
