package com.britevex.export;

import android.provider.ContactsContract.CommonDataKinds.Email;

import ezvcard.parameter.EmailType;

/**
 * Home email addresses map to HOME. Every other type becomes INTERNET.
 */
public class EmailTypeMapper {
    public static EmailType toEmailType(int type) {
        EmailType emailType = EmailType.INTERNET;
        if (type==Email.TYPE_HOME) emailType = EmailType.HOME;

        return emailType;
    }
}
