/*
 * Builds the contact editor screen from one fragment per field value, inside per-field containers,
 * and keeps them in a tag-found ContactData fragment. The contact to edit comes through a static
 * set before launch, and the mode comes from two boolean intent extras. Each list section ends
 * with an empty placeholder; when a placeholder gets a value, a bus event adds a new placeholder.
 * Apply picks add, local update or phone update from the mode, then requests a refresh and closes.
 */
package com.britevex.birthday.activities.localcontact;

import com.britevex.R;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.britevex.birthday.activities.helpers.ThemedMockedFragmentActivity;
import com.britevex.birthday.domain.contacts.db.Refresh;
import com.britevex.birthday.domain.localcontact.actions.AddLocalContactToDatabase;
import com.britevex.birthday.domain.localcontact.actions.UpdateLocalContact;
import com.britevex.birthday.domain.localcontact.actions.UpdatePhoneContact;
import com.britevex.birthday.events.localcontact.EditLocalContact_ApplyStateChanged;
import com.britevex.birthday.events.localcontact.NewEMailDefined;
import com.britevex.birthday.events.localcontact.NewEventDefined;
import com.britevex.birthday.events.localcontact.NewLinkDefined;
import com.britevex.birthday.events.localcontact.NewPhoneDefined;
import com.britevex.birthday.fragments.localcontact.ContactData;
import com.britevex.birthday.fragments.localcontact.EditEMailFragment;
import com.britevex.birthday.fragments.localcontact.EditEventFragment;
import com.britevex.birthday.fragments.localcontact.EditLinksFragment;
import com.britevex.birthday.fragments.localcontact.EditNameFragment;
import com.britevex.birthday.fragments.localcontact.EditPhoneFragment;
import com.britevex.birthday.fragments.localcontact.EditPhotoFragment;
import com.britevex.preferences.HijiriCalendarPreference;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.EmailItem;
import com.britevex.contacts2.data.EventItem;
import com.britevex.contacts2.data.PhoneData;
import com.britevex.contacts2.data.model.MergedContact;
import com.britevex.events.EventLog;
import com.britevex.facebook.preferences.FacebookEnabledPrefs;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;
import com.squareup.otto.Subscribe;

/*
This Activity is responsible for showing the layout file activity_edit_contact, which includes fragments for 
the actual contact fields.

Each field is represented by a fragment.
 */

public class EditContactActivity extends ThemedMockedFragmentActivity {


    /**
     * If absent it reads as false, so the screen edits an existing contact.
     */
    public static final String INTENT_EXTRA_BOOLEAN_ADD_CONTACT = "AddContact";
    /**
     * If absent it reads as true, so a non-add launch edits a local contact.
     */
    public static final String INTENT_EXTRA_BOOLEAN_EDIT_LOCAL = "EditLocalContact";

    private static final String DATA_FRAGMENT_TAG = "contactData";

    /**
     * Source of unique fragment tags; each addFragment call uses the current value and then adds
     * one.
     */
    protected int counter = 0;

    protected ContactData contactData;

    /**
     * Shared by every instance; callers set it before launch, and it must be null when adding a
     * contact.
     */
    private static Contact contact;
    public static void setContact(Contact contact) {
        EditContactActivity.contact = contact;
    }

    /**
     * Static, so tokens keep rising across screens until onApply resets them to 0.
     */
    protected static int editEventTokens = 0;

    public ContactData getContactData() {
        return contactData;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_edit_contact;
    }

    /**
     * Runs the transaction at once with executePendingTransactions, so the fragment is attached
     * before callers register it with contactData.
     */
    public void addFragment(Fragment fragment,int containerId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft=fm.beginTransaction();
        ft.add(containerId , fragment, Integer.toString(counter++));
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    /**
     * One fragment per stored event, then one empty placeholder at the end.
     */
    private void onAddEditEventFragments() {
        for (EventItem e: contactData.getEvents()) {
            EditEventFragment f = new EditEventFragment();
            f.setEvent(e);
            f.setToken(editEventTokens++);
            addFragment(f, R.id.containerEvents);
            contactData.add(f);
        }
        onAddNewEventPlaceholder();
    }
    /**
     * A placeholder carries the data source but no phone number, so it starts empty.
     */
    private void onAdEditPhonePlaceholder() {
        EditPhoneFragment f = new EditPhoneFragment();
        f.setContactDataSource(contactData.getDataSource());
        addFragment(f, R.id.containerPhone);
        contactData.add(f);
    }
    /**
     * Public, since the NewEventDefined handler calls it too whenever the trailing placeholder
     * gets a value.
     */
    public void onAddNewEventPlaceholder() {
        EditEventFragment f = new EditEventFragment();
        f.setToken(editEventTokens++);
        f.setContactDataSource(contactData.getDataSource());
        addFragment(f, R.id.containerEvents);
        contactData.add(f);
    }


    private void onAddEditNameFragment() {
        EditNameFragment fragment = new EditNameFragment();
        // When adding a contact the static is null, so the name fragment starts blank.
        if (contact!=null) fragment.setStructuredName(contact.getStructuredName());
        addFragment(fragment, R.id.containerName);
        contactData.setName(fragment);
    }

    private void onAddPhotoFragment() {
        EditPhotoFragment fragment = new EditPhotoFragment();
        if (contact!=null) fragment.setProfilePicture(contact.getPrimaryPhoto());
        addFragment(fragment,R.id.containerPhoto);
        contactData.setPhoto(fragment);
    }

    /**
     * Same pattern as events: existing numbers first, then one empty phone field.
     */
    private void onAddEditPhoneFragments() {
        for (PhoneData p:contactData.getPhoneNumbers()) {
            EditPhoneFragment f= new EditPhoneFragment();
            f.setPhoneNumber(p);
            addFragment(f, R.id.containerPhone);
            contactData.add(f);
        }
        onAdEditPhonePlaceholder();
    }

    /**
     * Adding a contact shows every section, including photo and links.
     */
    private void onAddNewLocalContact() {
        onAddEditNameFragment();
        onAddPhotoFragment();
        onAddEditEventFragments();
        onAddEditPhoneFragments();
        onAddEditEMailFragments();
        onAddEditLinkFragments();
    }

    /**
     * Phone contacts get no photo or links sections, only name, events, phones and e-mails.
     */
    private void onEditPhoneContact() {
        onAddEditNameFragment();
        onAddEditEventFragments();
        onAddEditPhoneFragments();
        onAddEditEMailFragments();
    }

    private void onEditLocalContact() {
        onAddEditNameFragment();
        onAddPhotoFragment();
        onAddEditEventFragments();
        onAddEditPhoneFragments();
        onAddEditEMailFragments();
        onAddEditLinkFragments();
    }

    private void onAddEditEMailFragments() {
        for (EmailItem e: contactData.getEMails()) {
            EditEMailFragment f= new EditEMailFragment();
            f.setEMail(e);
            addFragment(f, R.id.containerEMail);
            contactData.add(f);
        }
        onAddNewEMailPlaceholder();
    }

    private void onAdEditLinkPlaceholder() {
        EditLinksFragment f = new EditLinksFragment();
        f.setContactDataSource(contactData.getDataSource());
        addFragment(f, R.id.containerLinks);
        contactData.add(f);
    }

    /**
     * One fragment per existing link, then an empty one that opens the contact picker.
     */
    private void onAddEditLinkFragments() {
        for (MergedContact l:contactData.getLinks()) {
            EditLinksFragment f= new EditLinksFragment();
            f.setLink(l);
            addFragment(f, R.id.containerLinks);
            contactData.add(f);
        }
        onAdEditLinkPlaceholder();
    }

    public void onAddNewEMailPlaceholder() {
        EditEMailFragment f= new EditEMailFragment();
        f.setContactDataSource(contactData.getDataSource());
        addFragment(f, R.id.containerEMail);
        contactData.add(f);
    }

    /**
     * The contact must be set on ContactData before any get* call, since the field lists read from
     * it.
     */
    private ContactData createDataFragment() {
        ContactData result = new ContactData();

        // The contact is set before the fragment is added.
        result.setContact(contact);

        // This commit is not run at once, but the object is used straight away, so setMode and the
        // field builders work on it before it is attached.
        getSupportFragmentManager().beginTransaction().add(result,DATA_FRAGMENT_TAG).commit();

        // Example: AddContact=true gives add mode; with no extras, the defaults false and true
        // give editing of a local contact.
        result.setMode(
                getIntent().getBooleanExtra(INTENT_EXTRA_BOOLEAN_ADD_CONTACT, false),
                getIntent().getBooleanExtra(INTENT_EXTRA_BOOLEAN_EDIT_LOCAL, true)
        );
        return result;
    }

    private ContactData getDataFragment() {
        return (ContactData) getSupportFragmentManager().findFragmentByTag(DATA_FRAGMENT_TAG);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setMenuResourceId(R.menu.menu_apply_help);
        setHelpResourceId(R.string.help_url_edit_contact);
        setActionbarActions(ShowTitle.TITLE_HIDDEN, AppIcon.BACK);

        // On recreation the fragment manager restores the data fragment under its tag, so the
        // fields are built only when none is found.
        contactData = getDataFragment();
        if (contactData == null) {
            // The Hijiri adjustment loads before any event fragment is made.
            HijiriCalendarPreference.loadHijiriAdjustment(this);

            contactData = createDataFragment();
            if (contactData.isAddingContact()) {
                // Add mode needs the static contact cleared; a leftover contact from an earlier
                // edit throws here and stops the screen.
                if (EditContactActivity.contact != null)
                    throw new RuntimeException("Adding new contact without properly setting up the activity");
                onAddNewLocalContact();
            } else {
                if (contactData.isLocalContact()) onEditLocalContact();
                else onEditPhoneContact();
            }
        }
    }

    /**
     * Each handler adds a fresh placeholder, so each list section keeps an empty field at its end.
     */
    @Subscribe
    public void onEMailChangedFromUndefinedToDefined(NewEMailDefined event) {
        onAddNewEMailPlaceholder();
    }

    @Subscribe
    public void onLinkChangedFromUndefinedToDefined(NewLinkDefined event) {
        onAdEditLinkPlaceholder();
    }

    @Subscribe
    public void onEventChangedFromUndefinedToDefined(NewEventDefined event) {
        onAddNewEventPlaceholder();
    }

    @Subscribe
    public void onPhoneChangedFromUndefinedToDefined(NewPhoneDefined event) {
        onAdEditPhonePlaceholder();
    }


    @Subscribe
    public void onApplyStateChanged(EditLocalContact_ApplyStateChanged event) {
        // The apply menu item follows whatever availability the field fragments report.
        setMenuVisible(R.id.menu_apply,event.isAvailable());
    }

    @Override
    public void onApply() {
        Context context = getApplicationContext();

        // With no data nothing is saved, but the error is logged and the refresh, token reset and
        // finish still run.
        if (contactData==null) {
            EventLog.logMessage(getApplicationContext(), "eventlog.error", "Contactdata is null");
        } else
        if (contactData.isAddingContact()) {
            // Adding a contact also turns the Facebook-enabled preference on.
            AddLocalContactToDatabase.add(contactData,context);
            FacebookEnabledPrefs.setFacebookEnabled(context, true);
        } else if (contactData.isLocalContact()) {
            // Updates use the static contact with the edited fields; for example, with no extras
            // this branch runs.
            UpdateLocalContact.updateLocal(EditContactActivity.contact,contactData,context);
        } else  {
            UpdatePhoneContact.updatePhone(EditContactActivity.contact,contactData,context);
        }

        // Asks for a contact reload and resets event tokens so the next editor counts from 0.
        Refresh.requested();
        editEventTokens=0;
        finish();
    }
}
