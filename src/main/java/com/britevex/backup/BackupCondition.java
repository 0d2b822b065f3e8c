/*
 * Decides whether a backup may be requested; as written, every call allows it.
 */
package com.britevex.backup;

import android.content.Context;

public class BackupCondition
{
    public static boolean isBackupAllowed(Context context)
    {
        return true;
    }
}
