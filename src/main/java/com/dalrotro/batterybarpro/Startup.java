package com.dalrotro.batterybarpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class Startup extends BroadcastReceiver {

	public Boolean startupBool = false;
	private SharedPreferences Settings;

	@Override
	public void onReceive(Context context, Intent intent) 
	{

		Log.d("batterybar", "booted");
		Settings = context.getSharedPreferences("BatteryBarSettings", Context.MODE_PRIVATE);

		// A missing key defaults to true, so a fresh install starts the bar service after boot
		// until the user turns it off.
		startupBool = Settings.getBoolean("Persist_on_Boot", true);

		if (startupBool) {
			Intent mServiceIntent = new Intent();
			// The service is started only by this action string, which must match the one the
			// service declares; the package keeps the intent explicit, as service starts require.
			mServiceIntent.setAction("com.dalrotro.batterybarpro.service.BarHost");
			mServiceIntent.setPackage(context.getPackageName());
			context.startService(mServiceIntent);
			Log.d("batterybar", "loaded");
		}
			
	}
}
