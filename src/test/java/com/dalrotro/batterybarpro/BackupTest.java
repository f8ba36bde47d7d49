/*
 * Checks that the manifest names TEAMBackupAgent as the backup agent. It also checks that the
 * created agent registers exactly two helpers: one under Battery_Bar_Config for the
 * BatteryBarSettings file and one under Battery_Bar_Colours for the BatteryBarColors file.
 */
package com.dalrotro.batterybarpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.backup.BackupHelper;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.BackupAgentController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

	/**
	 * Robolectric does not run the native file backup, so the test reads the helpers that the
	 * agent hands to its dispatcher.
	 */
	@Test
	public void backupHoldsBothPreferenceFilesUnderTheirKeys() {
		assertEquals(TEAMBackupAgent.class.getName(),
				RuntimeEnvironment.getApplication().getApplicationInfo().backupAgentName);
		TEAMBackupAgent agent = BackupAgentController.of(new TEAMBackupAgent()).create().get();
		// mHelpers is the dispatcher's private map from key to helper, read by reflection; adding
		// or dropping a helper breaks the size check of 2.
		Map<String, BackupHelper> helpers = ReflectionHelpers.getField(agent.getDispatcher(), "mHelpers");
		assertEquals(2, helpers.size());
		// mPrefGroups holds the preference file names that each helper was built with.
		assertArrayEquals(new String[] {"BatteryBarSettings"},
				(String[]) ReflectionHelpers.getField(helpers.get("Battery_Bar_Config"), "mPrefGroups"));
		assertArrayEquals(new String[] {"BatteryBarColors"},
				(String[]) ReflectionHelpers.getField(helpers.get("Battery_Bar_Colours"), "mPrefGroups"));
	}
}
