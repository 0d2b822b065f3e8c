/*
 * Lists five editing states for a local contact, new or existing, with deleted variants.
 */
package com.britevex.birthday.fragments.localcontact;

public enum EditState {ADD_NEW_UNDEFINED, ADD_NEW, ADD_NEW_DELETED, EDIT_EXISTING, EDIT_EXISTING_DELETED}
