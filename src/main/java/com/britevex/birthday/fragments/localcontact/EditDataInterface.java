/*
 * Lets callers read and set an entry's EditState.
 */
package com.britevex.birthday.fragments.localcontact;

public interface EditDataInterface {
    EditState getState();
    void setState(EditState state);
}
