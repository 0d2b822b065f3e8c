/*
 * Registers the contacts-provider stand-in (stubs/com/britevex/stubs/contacts) under Robolectric,
 * as the host's contacts provider, and can fill it with the sample contacts of
 * stubs/com/britevex/stubs/contacts/sample-contacts.txt. Event dates there are relative to
 * DateClock.today(), so set a date override before installing if the test uses one.
 */
package com.britevex.start;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.britevex.date.DateClock;
import com.britevex.stubs.contacts.ContactsStandInProvider;

import org.joda.time.LocalDate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Static helpers only, so no instances; they must run inside a Robolectric test, since install
 * uses Robolectric's provider setup and the application's content resolver.
 */
public final class ContactsStandIn {
    /**
     * A relative path, so it resolves against the working directory; the test must run from the
     * folder that holds stubs/, and photo files named in the samples are looked up next to this
     * file.
     */
    private static final File SAMPLES = new File("stubs/com/britevex/stubs/contacts/sample-contacts.txt");

    /** The last installed provider; the next install closes its database instead of leaving it to the collector. */
    private static ContactsStandInProvider installed;

    private ContactsStandIn() {
    }

    /**
     * Registers a fresh, empty provider under the contacts authority and returns it; with
     * withSamples it also fills it, and any failure while loading becomes an
     * IllegalStateException.
     */
    public static ContactsStandInProvider install(boolean withSamples) {
        ContactsStandInProvider provider =
                Robolectric.setupContentProvider(ContactsStandInProvider.class, ContactsContract.AUTHORITY);
        // The old provider is closed only after the new one is registered, so the resolver already
        // points at the new one when the old database goes.
        if (installed != null) installed.shutdown();
        installed = provider;
        if (withSamples) {
            try {
                loadSamples(RuntimeEnvironment.getApplication().getContentResolver());
            } catch (Exception e) {
                throw new IllegalStateException("Sample contacts could not be loaded", e);
            }
        }
        return provider;
    }

    /**
     * Sample lines are pipe-separated with the row kind first; blank lines and lines starting with
     * # are skipped, and every row after a contact line belongs to that contact.
     */
    private static void loadSamples(ContentResolver resolver) throws Exception {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        int rawContactIndex = 0;
        for (String line : Files.readAllLines(SAMPLES.toPath(), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            // The limit of -1 keeps trailing empty fields, so an event line ending in two empty
            // fields still has f[3] and f[4] as empty strings.
            String[] f = line.split("\\|", -1);
            if (f[0].equals("contact")) {
                // Remembers where this raw contact's insert sits in the batch; the data rows below
                // use that position as a back reference to get its new id.
                rawContactIndex = ops.size();
                ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                        .withValue(RawContacts.ACCOUNT_TYPE, null).withValue(RawContacts.ACCOUNT_NAME, null).build());
                continue;
            }
            ContentProviderOperation.Builder row = ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, rawContactIndex);
            switch (f[0]) {
                case "name":
                    // Fields are given and family name: "name|Ann|Lee" stores "Ann Lee" as data1,
                    // "Ann" as data2 and "Lee" as data3.
                    row.withValue(Data.MIMETYPE, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                            .withValue("data1", f[1] + " " + f[2]).withValue("data2", f[1]).withValue("data3", f[2]);
                    break;
                case "event":
                    // f[2] is a day offset from DateClock.today(), which keeps anniversaries near
                    // the current day; with an empty f[3] the date has no year and is written as
                    // --MM-dd, otherwise the year is replaced by f[3].
                    LocalDate day = DateClock.today().plusDays(Integer.parseInt(f[2]));
                    String date = f[3].isEmpty() ? day.toString("--MM-dd")
                            : day.withYear(Integer.parseInt(f[3])).toString("yyyy-MM-dd");
                    row.withValue(Data.MIMETYPE, CommonDataKinds.Event.CONTENT_ITEM_TYPE)
                            .withValue("data1", date).withValue("data2", Integer.parseInt(f[1]))
                            .withValue("data3", f[4].isEmpty() ? null : f[4]);
                    break;
                case "phone":
                    row.withValue(Data.MIMETYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue("data2", Integer.parseInt(f[1])).withValue("data1", f[2]);
                    break;
                case "email":
                    row.withValue(Data.MIMETYPE, CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                            .withValue("data2", Integer.parseInt(f[1])).withValue("data1", f[2]);
                    break;
                case "postal":
                    row.withValue(Data.MIMETYPE, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                            .withValue("data2", Integer.parseInt(f[1])).withValue("data4", f[2])
                            .withValue("data7", f[3]).withValue("data9", f[4]).withValue("data10", f[5])
                            .withValue("data1", f[2] + "\n" + f[4] + " " + f[3] + "\n" + f[5]);
                    break;
                case "photo":
                    // Reads the whole image file into data15.
                    byte[] image = Files.readAllBytes(new File(SAMPLES.getParentFile(), f[1]).toPath());
                    row.withValue(Data.MIMETYPE, CommonDataKinds.Photo.CONTENT_ITEM_TYPE).withValue("data15", image);
                    break;
                default:
                    // An unknown kind stops the load before the batch is applied, so no sample
                    // rows are written.
                    throw new IllegalArgumentException("Unknown sample row: " + line);
            }
            ops.add(row.build());
        }
        // All rows go in one batch; the provider's applyBatch wraps it in a single transaction.
        resolver.applyBatch(ContactsContract.AUTHORITY, ops);
    }
}
