package com.britevex.birthday.events.contact;

/**
 * The user pressed the OK button on a "you are about do delete a contact" dialog.
 */
public class DeleteContactDialogOk {
}
