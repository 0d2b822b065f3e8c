package com.britevex.birthday.domain.helpers;

import org.joda.time.LocalDate;

/**
 * Helper class to synchronize threads
 */
public class ThreadSynchonization {
    /**
     * Every caller of initDate shares this single lock, so the LocalDate creations run one after
     * another.
     */
    protected static Object mutex = new Object();

    public static void initDate(){
        synchronized (mutex) {
            // create a LocalDate once while holding the mutex
            new LocalDate();
        }
    }
}
