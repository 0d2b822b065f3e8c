/*
 * Sends a templated birthday greeting by email or SMS. On a MailOrSMSEvent it stores the contact's
 * names, the age and date from the first event, the email item and the phone number in fields. If
 * more than one message template exists, it starts SelectMessageActivity, and onActivityResult
 * continues with the chosen template. Otherwise it sends the selected template directly.
 * sendSelectedMessage fills the template from those fields and starts an email or SMS intent, so
 * the fields must be set before any result arrives.
 */
package com.britevex.birthday.fragments.contacts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.britevex.util.Logger;
import com.britevex.birthday.activities.messaging.SelectMessageActivity;
import com.britevex.contacts2.source.DefaultEventInfo;
import com.britevex.birthday.domain.messaging.UserMessage;
import com.britevex.birthday.domain.messaging.UserMessageManager;
import com.britevex.birthday.events.contact.MailOrSMSEvent;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.EmailItem;
import com.britevex.contacts2.data.EventItem;
import com.britevex.standardfragments.BaseFragment;

public class MailOrSMSFragment extends BaseFragment {
    /**
     * Request codes. onActivityResult acts only on SelectMessageId; results for the two send codes
     * are ignored.
     */
    private static final int SelectMessageId = 10;
    private static final int SendEmailId = 11;
    private static final int SendSMSId = 12;

    protected boolean sendEmail = false;
    protected String familyName = "";
    protected String givenName = "";
    protected String middleName = "";
    protected String phoneNumber = "";
    protected EmailItem email;

    protected String age = "";
    protected String birthday = "";

    String finalMessage;

    public MailOrSMSFragment(){
        super();
    }

    /**
     * With one template or none, this selects index 0 and returns false, so the caller sends
     * without asking the user to choose.
     */
    private boolean moreThanOneMessageTemplate(){
        UserMessageManager messages = UserMessageManager.getInstance(getActivity());
        if(messages == null) return false;

        if(messages.getNames().size() <= 1){
            messages.select(0);
            return false;
        }

        return true;
    }

    private void sendSelectedMessage(){
        // Called with a null context, after moreThanOneMessageTemplate has already obtained the
        // manager with the activity.
        UserMessage message  = UserMessageManager.getInstance(null).getSelected();
        this.finalMessage = message.getDisplayMessage(givenName, middleName, familyName, age, birthday);

        if(sendEmail){
            // The template's name becomes the email subject.
            startEmailIntent(message.getName());
        } else {
            startSMSIntent();
        }
    }

    private void templateSelection(){
        Intent intent = new Intent(getActivity(), SelectMessageActivity.class);
        // Passes the same values that getDisplayMessage fills into the template.
        intent.putExtra("Age", age);
        intent.putExtra("GivenName", givenName);
        intent.putExtra("MiddleName", middleName);
        intent.putExtra("FamilyName", familyName);
        intent.putExtra("Birthday", birthday);

        startActivityForResult(intent,SelectMessageId);
    }

    public String getFinalMessage(){
        return finalMessage;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == SelectMessageId){
            // A cancelled selection sends nothing.
            if(resultCode == Activity.RESULT_OK){
                onMessageSelected(data);
            }
        }
    }

    protected void onMessageSelected(Intent data){
        // The selection screen returns the chosen template's name, and the template is then
        // selected by that name.
        String selectedMessage = data.getStringExtra("SELECTED_MESSAGE");
        UserMessageManager.getInstance(null).select(selectedMessage);
        sendSelectedMessage();
    }

    @Subscribe
    public void onSendMailOrSMS(MailOrSMSEvent event){
        Contact contact = event.getContact();

        email = event.getEmail();
        sendEmail = event.isSendEMail();

        // Reset so that a contact with no first event does not inherit the age and date of the
        // previous contact.
        age = "";
        birthday = "";

        // Uses the contact's first event, which is not necessarily a birthday, for the age and
        // date placeholders.
        EventItem event1 = contact.getFirstEvent();
        if(event1 != null){
            DefaultEventInfo eventForContact = new DefaultEventInfo(getContext());
            age = eventForContact.getAge(event1);
            birthday = eventForContact.getHumandReadableDate(event1);
        }

        familyName = contact.getFamilyName();
        givenName = contact.getGivenName();
        middleName = contact.getMiddleName();
        phoneNumber = event.getPhoneNumber();

        if(moreThanOneMessageTemplate()) {
            templateSelection();
        } else{
            sendSelectedMessage();
        }
    }

    protected void startEmailIntent(String subject){
        String address = email.getAddress();
        String to[] =  new String[]{address};

        try {
            Intent emailIntent;
            emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/html");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, to);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getFinalMessage());
            emailIntent.putExtra("exit_on_sent", true);

            startActivityForResult(emailIntent, SendEmailId);
        } catch (Exception ex) {
            Logger.logException(MailOrSMSFragment.class,ex);
            Toast.makeText(getApplicationContext(), "Sending email message failed", Toast.LENGTH_SHORT).show();
        }
    }

    protected void startSMSIntent(){
        try {
            String smsText = getFinalMessage();
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
            // The number is URI-encoded so that characters such as plus signs and spaces survive
            // in the smsto URI; "+1 555" becomes "%2B1%20555".
            smsIntent.setData(Uri.parse("smsto:" + Uri.encode(phoneNumber)));
            smsIntent.putExtra(Intent.EXTRA_TEXT, smsText);
            // The text goes under both EXTRA_TEXT and sms_body, because different SMS apps read
            // different keys.
            smsIntent.putExtra("sms_body", smsText);
            smsIntent.putExtra("exit_on_sent", true);
            startActivityForResult(smsIntent, SendSMSId);
        } catch (Exception e) {
            Logger.logException(MailOrSMSFragment.class,e);
            Toast.makeText(getApplicationContext(), "Sending sms message failed", Toast.LENGTH_SHORT).show();
        }
    }
}
