/*
 * Maps an integer choice to one of three EditLinkedContact values, read back through getEditor.
 */
package com.britevex.birthday.events.localcontact;

public class SelectEditContactTargetLinkedContactEvent {

    public enum EditLinkedContact {CONTACT_IN_CONTACT_APP, CONTACT_IN_THIS_APP, IN_APP_CONTACT_IN_THIS_APP}
    protected EditLinkedContact editor;

    public SelectEditContactTargetLinkedContactEvent(int editor) {
        // 0 and 1 pick the first two values; any other number, including negatives, falls through
        // to IN_APP_CONTACT_IN_THIS_APP.
        if (editor == 0)
            this.editor = EditLinkedContact.CONTACT_IN_CONTACT_APP;
        else if (editor == 1)
            this.editor = EditLinkedContact.CONTACT_IN_THIS_APP;
        else
            this.editor = EditLinkedContact.IN_APP_CONTACT_IN_THIS_APP;
    }

    public EditLinkedContact getEditor() {
        return editor;
    }
}
