/*
 * Empty marker posted when an import task finishes; it carries no data.
 */
package com.britevex.birthday.tasks.export;

public class ImportNewContactsResult
{

}
