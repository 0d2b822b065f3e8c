package com.britevex.contacts2.database;

/**
 * Test helper: forgets the process-wide handle of the app's database, which would otherwise point
 * into the previous test's files (GUIDE decision 11). Call it before and after a test that uses
 * the app's database.
 */
public final class LocalDatabaseReset {
    private LocalDatabaseReset() {
    }

    public static void reset() {
        if (LocalDatabase.sharedDatabase != null) LocalDatabase.sharedDatabase.close();
        LocalDatabase.sharedDatabase = null;
    }
}
