/*
 * Carries a single boolean, set once in the constructor and read through isAvailable.
 */
package com.britevex.birthday.events.localcontact;

public class EditLocalContact_ApplyStateChanged {

    boolean available;

    public EditLocalContact_ApplyStateChanged(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}
