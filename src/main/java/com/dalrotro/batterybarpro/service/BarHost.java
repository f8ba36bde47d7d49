/*
 * Runs as a started service that shows a battery bar across the screen as a system overlay window.
 * The bar is added in makeview, and a narrow detector overlay at the top right may be added with
 * it. The detector's callbacks then remove the bar or add a new one through FS_visible and
 * FS_hidden as the screen enters or leaves fullscreen. These methods share the Settings
 * preferences, the window manager in wm and the mAttach flag, so makeview must run before either
 * of them. onDestroy removes whatever overlays are still present.
 */
package com.dalrotro.batterybarpro.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.dalrotro.batterybarpro.R;

public class BarHost extends Service {
	/**
	 * True only while mView is added to the window manager; FS_visible and FS_hidden use it so a
	 * view is never added twice or removed when absent.
	 */
	private Boolean mAttach = false;
	private Boolean mDetector_flag =false;
	private SharedPreferences Settings;
	Screendetect mDetector;
	BatteryBar mView;
	WindowManager wm = null;
	private Boolean debug=false;

	@Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means clients can only start this service; they cannot bind to it.
        return null;
    }
	@Override
    public void onCreate() 
   {
	    super.onCreate ();
		// The foreground notification is built here but is only used below on SDK versions under
		// 18.
		Notification note=new Notification();  
	     note.flags|=Notification.FLAG_FOREGROUND_SERVICE;
	     // Settings must be loaded before makeview runs, because makeview reads its layout keys
	     // from it (mode 0 is MODE_PRIVATE).
	     Settings = getApplicationContext().getSharedPreferences("BatteryBarSettings", 0);
		    debug=Settings.getBoolean("battery_bar_debug", false);
		    // Decides whether makeview also creates the fullscreen detector overlay.
		    mDetector_flag=Settings.getBoolean("battery_bar_hide_on", false);
		    if(debug)Log.d("BarHost - pvymods", "Makeview Call");
		    	makeview();
    	if(debug)Log.d("BarHost - pvymods", "Start Foreground");  	
        if (Build.VERSION.SDK_INT < 18) {
        	startForeground(1,note);
		}
    }
    @Override
    public void onDestroy() 
    {
    	super.onDestroy();
    	if(debug)Log.d("BarHost - pvymods", "onDestroy");
    	if(debug)Toast.makeText(getBaseContext(), getString(R.string.batbar_removed),
   		        Toast.LENGTH_LONG).show();
		if(mView!=null){
			if(debug)Log.d("BarHost - pvymods", "mView != null");
    		WindowManager WMview = (WindowManager) getSystemService(WINDOW_SERVICE);
    		// The bar is already detached while a fullscreen app is shown
    		if(mAttach)WMview.removeView(mView);
    	    mView=null;
    	}
		if(mDetector!=null){
			if(debug)Log.d("BarHost - pvymods", "mDetector != null");
    		WindowManager WMview2 = (WindowManager) getSystemService(WINDOW_SERVICE);
    		// Unlike the bar, the detector stays added from makeview until now, so it is removed
    		// whenever it exists.
    		WMview2.removeView(mDetector);
    		mDetector=null;
    	}
    }
    
    public void makeview() {
		if(debug)Log.d("BarHost - pvymods", "makeView");
		mView = new BatteryBar(this);
		// A nonzero battery_bar_under replaces FLAG_LAYOUT_IN_SCREEN with FLAG_NOT_FOCUSABLE
		// instead of adding to it.
		int flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		if(Settings.getInt("battery_bar_under", 0)!=0){
			flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		}
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
			            WindowManager.LayoutParams.MATCH_PARENT,
			            WindowManager.LayoutParams.WRAP_CONTENT,
			            WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
			            flags, 
			            PixelFormat.TRANSPARENT);
		// An align of 1 puts the bar at the top and 2 at the bottom; any other value leaves the
		// default gravity of the LayoutParams.
		if(Settings.getInt("battery_bar_align",1)==1){
			lp.gravity = Gravity.TOP | Gravity.LEFT;
		}else if(Settings.getInt("battery_bar_align",1)==2){
			lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
		}
		 // Kept in a field because FS_visible and FS_hidden later add and remove the bar through
		 // it.
		 wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		    if(debug)Log.d("BarHost - pvymods", "Bar Setup Adding To Main Layout");
		    wm.addView(mView, lp);
		    mAttach = true;
		     if(mDetector_flag){
		    	 mDetector = new Screendetect(this);
		    	 Resources resources = getResources();
		    	 // The detector is as wide as the detector_stat dimension and as tall as the
		    	 // screen, so it sees the window layout changes that fullscreen apps cause.
		    	 WindowManager.LayoutParams paramtester = new WindowManager.LayoutParams(
		    			 (int)resources.getDimension(R.dimen.detector_stat),
		                     ViewGroup.LayoutParams.MATCH_PARENT,
		                     WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
		                     WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
		    	 paramtester.gravity = Gravity.TOP | Gravity.RIGHT;    			
		                wm.addView(mDetector, paramtester);
		                // From API 11 on, system UI visibility flags are used unless
		                // battery_bar_alt is set; otherwise Screendetect's own fullscreen callback
		                // decides.
		                if(Build.VERSION.SDK_INT >= 11 && !Settings.getBoolean("battery_bar_alt",false)){ 
		            			mDetector.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

		            	        public void onSystemUiVisibilityChange(int visibility) {
		            	        	// Exact equality is used, so a visibility value that combines
		            	        	// several flags matches none of these branches and leaves the
		            	        	// bar as it is.
		            	        	if(visibility==View.SYSTEM_UI_FLAG_HIDE_NAVIGATION){
		            	        	FS_visible();
		            	        	} else if(visibility==View.SYSTEM_UI_FLAG_LOW_PROFILE){
		               	        	FS_visible();
		               	        }else if(visibility==View.SYSTEM_UI_FLAG_VISIBLE){
		            	        	FS_hidden();
		            	        }
		            	    }});
		            		}else{
		            			mDetector.setOnFullScreenListener(new Screendetect.OnFullScreenListener() {

		            		        public void fsChanged(boolean FS_Bool) {
		            		        	if(FS_Bool){
		            		        		Log.d("battbardetect","FS go vissible");
		            		        		FS_visible();	
		            		        	}else if (!FS_Bool){
		            		        		Log.d("battbardetect","FS go hidden");
		            		        		FS_hidden();
		            		        	}
		            		    }});
		            		}
		    }

	}
    
    /**
     * Removes the bar while fullscreen content shows; the mAttach check keeps removeView from
     * being called on a view that is not added.
     */
    private void FS_visible(){
		   if(mAttach){
			   wm.removeView(mView);
			   mAttach=false;
		   }
    }
    /**
     * Adds a new BatteryBar with the same parameters as makeview, so its onAttachedToWindow
     * registers receivers and rebuilds the layout from current settings.
     */
    private void FS_hidden(){
		   if(!mAttach){
			   int flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
				if(Settings.getInt("battery_bar_under", 0)!=0){
					flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				}
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
					            WindowManager.LayoutParams.MATCH_PARENT,
					            WindowManager.LayoutParams.WRAP_CONTENT,
					            WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
					            flags, 
					            PixelFormat.TRANSPARENT);
				mView = new BatteryBar(this);
				if(Settings.getInt("battery_bar_align",1)==1){
					lp.gravity = Gravity.TOP | Gravity.LEFT;
				}else if(Settings.getInt("battery_bar_align",1)==2){
					lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
				}
				wm.addView(mView, lp);
			   
			   mAttach=true;
		   }
  }
}
