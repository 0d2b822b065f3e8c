package com.britevex.birthday.events.localcontact;

import com.britevex.birthday.fragments.localcontact.EditPhoneFragment;
import com.britevex.contacts2.data.PhoneData;

/**
 * The underlying phone entry has been deleted for contact and
 * the corresponding UI elements should also be deleted.
 */
public class PhoneDeleted {

    /**
     * The deleted phone entry; the fragment lets the receiver remove its UI element.
     */
    protected PhoneData phoneNumber;
    protected EditPhoneFragment fragment;

    public PhoneDeleted(EditPhoneFragment fragment, PhoneData phoneNumber) {
        this.phoneNumber = phoneNumber;
        this.fragment = fragment;
    }

    public PhoneData getEvent(){
        return phoneNumber;
    }

    public EditPhoneFragment getFragment() {
        return fragment;
    }
}
