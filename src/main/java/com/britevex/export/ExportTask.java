/*
 * Exports contacts to files in a target folder on a background thread, one file per selected
 * contact. runExport creates the folder, logs the start and then walks the source's contact array.
 * For each selected entry it loads the full record by lookup keys, merges it into a locally stored
 * record when one exists, and writes the result as vCard, jCard or JSON. File names carry a
 * zero-padded position and the total, while log messages use a masked contact id. Progress,
 * completion and cancellation are posted through InstanceHolder as ProgressEvent,
 * ExportResultEvent and FileEvent.
 */
package com.britevex.export;

import android.content.Context;
import android.os.AsyncTask;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.cache.ContactPhotoLoader;
import com.britevex.contacts2.data.pojo.SimpleContact;
import com.britevex.contacts2.provider.ContactRepository;
import com.britevex.contacts2.source.FilteredSourcePair;
import com.britevex.cursor.FileNameUtil;
import com.britevex.cursor.FileUtil;
import com.britevex.events.EventLog;
import com.britevex.singletons.InstanceHolder;
import com.britevex.util.Logger;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;

import java.io.File;
import java.io.IOException;

public class ExportTask extends AsyncTask<Object,Integer,Boolean> {
    protected Context context;
    protected File targetFolder;
    /**
     * One flag per index of the contact array; null exports every contact. When set, it must be at
     * least as long as the array.
     */
    protected boolean[] selection;
    protected FilteredSourcePair contactSource;
    protected ExportFormat format;
    protected PrivateTagMode privateTagMode;
    /**
     * Passed to the vCard builder as allowPrivate, where it affects only the photo.
     */
    protected boolean includePrivate;

    public ExportTask(Context context, FilteredSourcePair contactSource, boolean[] selected, File targetFolder, ExportFormat format, PrivateTagMode privateTagMode, boolean includePrivate) {
        this.contactSource = contactSource;
        this.context = context;
        this.targetFolder = targetFolder;
        this.format = format;
        this.privateTagMode = privateTagMode;
        this.selection = selected;
        this.includePrivate = includePrivate;
    }


    private VCardVersion resolveVersion() {
        // Any format other than 3.0 and 4.0 resolves to 2.1; only exportVCard asks for a version.
        VCardVersion result = VCardVersion.V2_1;
        if (format == ExportFormat.VERSION_3_0) { result = VCardVersion.V3_0; }
        if (format == ExportFormat.VERSION_4_0) { result = VCardVersion.V4_0; }

        return result;
    }

    private String sanitizeFileName(String text) {
        // A null or empty name drops the name part, leaving only the numbers and the extension.
        if (text==null || text.isEmpty()) return null;
        return FileNameUtil.sanitize(text);
    }

    private File buildFileName(int number, int total, String name, String extension) {
        // Pad width grows with the total: two digits up to 100, three above 100, four above 1000
        // and five above 10000. For example, number 7 of 250 gives "007_of_250".
        String pattern = "%02d";
        if (total>100) { pattern = "%03d"; }
        if (total>1000) { pattern = "%04d"; }
        if (total>10000) { pattern = "%05d"; }
        name = sanitizeFileName(name);

        StringBuilder result = new StringBuilder();
        // number is zero-based as passed from runExport, so the first of 12 files starts with
        // "00_of_12".
        result.append(String.format(pattern,number));
        result.append("_of_");
        result.append(String.format(pattern, total));

        if (name!=null) {
            result.append("_");
            result.append(name);
        }
        result.append(extension);

        File target = new File(targetFolder,result.toString());

        return target;
    }

    private void exportVCard(Contact contact, int number, int total, boolean allowPrivateTags) {
        VCard fullContactCard = ContactVCardBuilder.buildCard(contact, context, allowPrivateTags);
        String contactId = contact.getId();
        // Only the masked id goes into log messages, so the full contact id is not written to the
        // event log.
        String maskedId = maskName(contactId);

        if (fullContactCard == null) {
            // The contact could not be converted to a vCard
            EventLog.logMessage(context, "eventlog.error", "Contact " + maskedId + " could not be converted to the vCard format");
        } else {
            VCardVersion version = resolveVersion();
            String data = Ezvcard.write(fullContactCard).version(version).go();

            File vcf_file = buildFileName(number,total, contactId, ".vcf");
            // Get a separate File instance with the masked name for logging
            File vcf_file2 = buildFileName(number, total, maskedId, ".vcf");
            FileUtil.writeText(data, vcf_file);

            // Success is judged only by whether the file exists after writeText returns.
            if (vcf_file.exists()) {
                EventLog.logMessage(context, "ezcards.Trace", "Export: Writing vCard succeeded for " + vcf_file2.getName());
            } else {
                EventLog.logMessage(context, "eventlog.error", "Export: Writing vCard failed for " + vcf_file2.getName());
            }
        }
    }

    private void exportJCard(Contact contact, int number, int total, boolean allowPrivateTags) {
        VCard fullContactCard = ContactVCardBuilder.buildCard(contact, context, allowPrivateTags);
        String contactId = contact.getId();
        String maskedId = maskName(contactId);

        if (fullContactCard == null) {
            // The contact could not be converted to a jCard
            EventLog.logMessage(context, "eventlog.error", "Contact " + maskedId + " could not be converted to the jCard format");
        } else {
            // jCard output ignores the chosen vCard version.
            String data = Ezvcard.writeJson(fullContactCard).go();

            File vcf_file = buildFileName(number,total, contactId, ".json");
            // Get a separate File instance with the masked name for logging
            File vcf_file2 = buildFileName(number,total, maskedId, ".json");
            FileUtil.writeText(data, vcf_file);

            if (vcf_file.exists()) {
                EventLog.logMessage(context, "ezcards.Trace", "Export: Writing vcard succeeded for " + vcf_file2.getName());
            } else {
                EventLog.logMessage(context, "eventlog.error", "Export: Writing vcard failed for " + vcf_file2.getName());
            }
        }
    }

    private void exportJson(Contact contact, Context context, int number, int total) {
        if (contact==null) {
            EventLog.logMessage(context, "eventlog.error","No full contact available for export");
            } else {
            String fileName = contact.getId();
            String maskedName = maskName(fileName);
            File jsonFile = buildFileName(number,total, fileName, ".json");
            File photoFile = buildFileName(number,total, fileName, ".png");
            // Get a separate File instance with the masked name for logging
            File jsonFile2 = buildFileName(number,total, maskedName, ".json");

            String photoFileName = photoFile.getName();

            // If saving the photo fails, the JSON gets a null photo file name instead of pointing
            // at a missing PNG. On success, the PNG sits beside the JSON with the same numbered
            // prefix.
            photoFileName = ContactPhotoLoader.savePhoto(context, contact, photoFile)?photoFileName:null;

            SimpleContact simpleContact = new SimpleContact(contact, photoFileName, context);

            // Output
            ObjectMapper mapper = new ObjectMapper();
            mapper.enable(SerializationFeature.INDENT_OUTPUT);
            try {
                mapper.writeValue(jsonFile, simpleContact);
                EventLog.logMessage(context, "ezcards.Trace", "Export: Writing json succeeded for "+jsonFile2.getName());
            } catch (IOException e) {
                Logger.logException(ExportTask.class, e);
                EventLog.logMessage(context, "eventlog.exception", "Export: Writing json failed for "+jsonFile2.getName());
            }
        }
    }


    private void logExportStart() {
        // Check if the target directory exists
        if (targetFolder.exists()) {
            EventLog.logMessage(context, "eventlog.info","Export started to target folder: "+targetFolder.getAbsolutePath());
        } else {
            EventLog.logMessage(context, "eventlog.error","Export started but target folder ("+targetFolder.getAbsolutePath()+") could not be created");
        }

    }

    /**
     * Keeps the first and last two characters and puts one '-' in place of each character between
     * them, so "abcdef" becomes "ab--ef". Names of four or fewer characters are returned
     * unchanged, and null becomes an empty string.
     */
    public static String maskName(String fileName) {
        // masks a contact name
        if (fileName!=null) {
            if (fileName.length()>4) {
                StringBuilder hidden = new StringBuilder();
                hidden.append(fileName.substring(0,2));
                int hiddenNameSteps = fileName.length()-4;
                for (int i=0;i<hiddenNameSteps;i++) {
                    hidden.append("-");
                }

                hidden.append(fileName.substring(fileName.length()-2));
                fileName = hidden.toString();
            }
        } else {
            fileName = "";
        }

        return fileName;
    }

    protected Boolean runExport(Object... objects) {
        Contact[] contacts;
        int exported = 0;

        // Make sure that the target directory exists,
        // including missing parent directories.
        targetFolder.mkdirs();
        // Log the export request
        logExportStart();
        // An initial 0 is published before the contact array is read.
        publishProgress(0);

        contacts = contactSource.getSource().getContactArray();

        // Prepare the repository to get the full records
        ContactRepository provider = new ContactRepository(context);
        boolean allowPrivateTags = includePrivate;

        // total counts every contact in the array, selected or not.
        int total = contacts.length;
        int progress;
        int number = 0;

        for (Contact partialContact : contacts) {
            try {
                // exported is advanced for every visited contact, so it also serves as the index
                // into selection.
                if (selection == null || selection[exported]) {
                    Contact fullContact = provider.findContactByKeys(partialContact.getLookupKeys());

                    // Check for a locally stored record of the contact
                    long localId = partialContact.getLocalId();
                    // When a local record exists, it absorbs matching data from the provider
                    // record and is exported in its place.
                    Contact bonusContact = ContactRepository.findContactById(context, localId);

                    if (bonusContact != null) {
                        // there is a local record!
                        bonusContact.mergeFromMatching(fullContact);
                        fullContact = bonusContact;
                    }

                    // The three vCard version formats all fall through to exportVCard.
                    if (format.equals(ExportFormat.JCARD)) {
                        exportJCard(fullContact, number, total, allowPrivateTags);
                    } else if (format.equals(ExportFormat.JSON)) {
                        exportJson(fullContact, context, number, total);
                    } else {
                        exportVCard(fullContact, number, total, allowPrivateTags);
                    }
                } else {
                    // continue still runs the finally block, so unselected contacts advance number
                    // and progress, and file numbers reflect position in the whole array. It also
                    // skips the cancellation check below.
                    continue;
                }
            } catch (Exception e) {
                // A failure on one contact is logged and the loop moves on; the finally block
                // still advances the counters.
                String contactId = partialContact.getId();
                EventLog.logError(context, "eventlog.exception", contactId+" could not be exported.", e);
                continue;
            } finally {
                // Publish progress
                number++;
                // Computed as float and then rounded: 1 of 3 gives 33 and 2 of 3 gives 67. total
                // is never 0 inside the loop, because an empty array runs no iterations.
                progress = Math.round(100f*number/total);
                if (progress>100) progress = 100;
                exported++;
                publishProgress(progress);
            }

            // Cancellation is only checked after a contact has been exported
            if (isCancelled()) {
                // After a false return following cancel, AsyncTask calls onCancelled instead of
                // onPostExecute.
                return false;
            }
        }
        return true;
    }

    protected void postResult(Boolean success) {
        InstanceHolder.getInstance().post(new ExportResultEvent(success,targetFolder));
    }

    protected void publishProgressEvent(Integer... values) {
        // Only the first value is read; runExport publishes one value per call.
        int progress = values[0];
        InstanceHolder.getInstance().post(new ProgressEvent(progress));
    }

    protected void postCancelled(Boolean result) {
        // A cancelled export posts only the folder as a FileEvent; the result flag is not passed
        // on.
        InstanceHolder.getInstance().post(new FileEvent(targetFolder));
    }

    @Override
    protected Boolean doInBackground(Object[] params) {
        return runExport(params);
    }

    @Override
    protected void onCancelled(Boolean result) {
        postCancelled(result);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        postResult(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        publishProgressEvent(values);
    }

    public enum PrivateTagMode {
        INCLUDE_PRIVATE_TAGS, EXCLUDE_PRIVATE_TAGS
    }

    /**
     * JCARD and JSON both write .json files; the three VERSION values choose the vCard version.
     */
    public enum ExportFormat {
        VERSION_2_1, VERSION_3_0, VERSION_4_0,
        JCARD, JSON,
    }
}
