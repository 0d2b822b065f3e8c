package com.britevex.birthday.events.localcontact;

/**
 *
 * The two options are...
 * - Edit the contact in the phone's contact application
 * - Edit the contact in this application
 *
 */
public class SelectEditContactTargetPhoneContactEvent {

    public enum EditPhoneContact {CONTACT_APP, IN_APP}
    protected EditPhoneContact editor;

    /**
     * Index 0 opens the phone's contact app; every other value edits the contact in this app.
     */
    public SelectEditContactTargetPhoneContactEvent(int editor) {
        if (editor == 0)
            this.editor = EditPhoneContact.CONTACT_APP;
        else
            this.editor = EditPhoneContact.IN_APP;
    }

    public EditPhoneContact getEditor() {
        return editor;
    }
}
