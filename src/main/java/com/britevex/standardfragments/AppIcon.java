package com.britevex.standardfragments;

/**
 * Behaviour of the action bar home icon; in the shown code only BACK makes a home click finish the
 * activity.
 */
public enum AppIcon {
    NO_ACTION,
    BACK,
    HOME,
}
