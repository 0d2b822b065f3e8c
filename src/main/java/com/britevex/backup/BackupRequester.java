/*
 * Tells the platform backup service that application settings changed, but only when
 * AndroidVersion reports backup support and BackupCondition allows it. The debug log line appears
 * only when Logger's debug-mode check passes.
 */
package com.britevex.backup;

import android.annotation.SuppressLint;
import android.app.backup.BackupManager;
import android.content.Context;

import com.britevex.cursor.AndroidVersion;
import com.britevex.util.Logger;

public class BackupRequester
{
    @SuppressLint("NewApi")
    public static void requestBackup(Context context)
    {
        if ( AndroidVersion.supportsBackup() )
        {
            if ( BackupCondition.isBackupAllowed(context) )
            {
                Logger.logDebug(BackupRequester.class, "Backup requested", context);
                // Request backup of application settings.
                BackupManager backupManager = new BackupManager(context);
                // dataChanged only marks the data as changed; the service chooses when the backup
                // actually runs.
                backupManager.dataChanged();
            }
        }
    }
}
