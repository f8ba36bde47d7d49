/*
 * Registers two SharedPreferences files with Android's key-value backup, so settings and colours
 * are saved and restored by the system.
 */
package com.dalrotro.batterybarpro;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

public class TEAMBackupAgent extends BackupAgentHelper
{
    /**
     * PREFS must match the name Startup opens; renaming a backup key orphans data already saved
     * under it.
     */
    static final String PREFS = "BatteryBarSettings",
    			 		COLS = "BatteryBarColors",
    			 		PREFS_BACKUP_KEY = "Battery_Bar_Config",
    			 		COLS_BACKUP_KEY = "Battery_Bar_Colours";

     @Override
 	public void onCreate()
 	{
     // This is the list of SharedPreferences names to backup
        SharedPreferencesBackupHelper helperCon = new SharedPreferencesBackupHelper(this, PREFS);
        addHelper(PREFS_BACKUP_KEY, helperCon);
        
        SharedPreferencesBackupHelper helperCol = new SharedPreferencesBackupHelper(this, COLS);
        addHelper(COLS_BACKUP_KEY, helperCol);
 		
 	}
}
