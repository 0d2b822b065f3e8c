/*
 * Pairs an EditLinksFragment with the MergedContact link it refers to, so one event gives a
 * receiver both; both are fixed at construction.
 */
package com.britevex.birthday.events.localcontact;

import com.britevex.birthday.fragments.localcontact.EditLinksFragment;
import com.britevex.contacts2.data.model.MergedContact;

public class LinkDeleted {
    EditLinksFragment editFragment;
    MergedContact link;

    public LinkDeleted(EditLinksFragment editFragment, MergedContact link) {
        this.editFragment = editFragment;
        this.link = link;
    }

    public EditLinksFragment getEditFragment() {
        return editFragment;
    }

    public MergedContact getLink() {
        return link;
    }
}
