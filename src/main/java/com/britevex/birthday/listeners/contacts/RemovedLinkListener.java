/*
 * Callback that receives the long database link of a removed link.
 */
package com.britevex.birthday.listeners.contacts;

public interface RemovedLinkListener {
    public void onLinkRemoved(long databaseLink);
}
