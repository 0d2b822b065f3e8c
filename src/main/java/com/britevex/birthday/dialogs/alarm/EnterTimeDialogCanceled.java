/*
 * Empty event that EnterTimeDialog posts through InstanceHolder on every dismissal, carrying no
 * time.
 */
package com.britevex.birthday.dialogs.alarm;

public class EnterTimeDialogCanceled {
}
