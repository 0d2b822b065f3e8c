package com.britevex.standardfragments;

/**
 * Title and action bar display modes read by setActionbarActions.
 */
public enum ShowTitle {
    TITLE_VISIBLE,
    TITLE_HIDDEN,
    ACTIONBAR_HIDDEN,
}
