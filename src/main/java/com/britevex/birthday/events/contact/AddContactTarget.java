package com.britevex.birthday.events.contact;

/**
 * The user selected where he wants to add the contact.
 */
public class AddContactTarget {

    protected Target target;

    /**
     * Index 0 maps to ANDROID and 1 to INTERNAL; any other index, including a dismissed choice,
     * means CANCEL.
     */
    public AddContactTarget(int target) {
        if (target == 0)
            this.target = Target.ANDROID;
        else if (target == 1)
            this.target = Target.INTERNAL;
        else
            this.target = Target.CANCEL;
    }

    public Target getTarget() {
        return target;
    }

    public enum Target {
        CANCEL,  ANDROID, INTERNAL;
    }
}
