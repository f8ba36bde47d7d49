/*
 * Draws the battery bar as a layout holding one coloured block and two ChargeBar strips. The
 * block's width is batteryLevel percent of the screen width, and the strips fill the space to its
 * left and right and animate while the battery charges. onAttachedToWindow reads both preference
 * files, builds the children and registers preference listeners and a broadcast receiver. Each
 * battery, configuration or screen-on broadcast, and each preference change, calls
 * updateBatteryBar, which resizes, recolours and starts or stops the animation.
 * onDetachedFromWindow unregisters what attach registered.
 */
package com.dalrotro.batterybarpro.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dalrotro.batterybarpro.type.ColorItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BatteryBar extends RelativeLayout implements Animatable{
	private Boolean debug=false;
	
	private int low_lvl=15;
	private int high_lvl=40;
	
	/**
	 * Stays at 1 until the first battery broadcast; that broadcast is sticky, so registering the
	 * receiver normally delivers it at once.
	 */
	private int batteryLevel = 1;
	private int batteryStatus;
	private int width;
	private int height;
	private int style;
	
	private int anim_mode = 0;
	private int pulse_mode = 0;
	
	private final static int ALIGN_LEFT = 0;
	private final static int ALIGN_RIGHT = 1;
	private final static int ALIGN_CENTER = 2;
	/**
	 * This is static, so all BatteryBar instances share it and the last one attached sets it.
	 */
	private static int align = ALIGN_LEFT;
	
	private final static int BOTTOM_FLAG = 2;
	private final static int TOP_FLAG = 1;
	private final static int STYLE_SHOW = 1;
	private final static int STYLE_DISABLE = 2;
	
	private final static int INT_ANIM_DURATION = 2500;
	private final static int SLOW_ANIM_DURATION = 3500;
	private final static int FAST_ANIM_DURATION = 800;
	
	private final int FLAG_MODE_ACLDCL=1;
	private final int FLAG_MODE_ACL=2;
	private final int FLAG_MODE_DCL=3;
	private final int FLAG_MODE_NORM=0;
	private final int FLAG_PULSE=1;
	private final int FLAG_NORM=0;
	
	/**
	 * Guards the registration and child setup so they happen once per attach and are undone once
	 * on detach.
	 */
	private boolean mAttached;
	public Boolean mRunning =false;
	
	ChargeBar charge_right;
	ChargeBar charge_left;
	RelativeLayout battbar;
	
	SharedPreferences Settings;
	SharedPreferences Settings_col;
	
	private SharedPreferences.OnSharedPreferenceChangeListener listener;
	private SharedPreferences.OnSharedPreferenceChangeListener listener_col;
	
	private Context mContext;

	public BatteryBar(Context context, AttributeSet attrs, int defStyle) {
		// defStyle is not passed on; this constructor uses the two-argument super constructor.
		super(context, attrs);
		mContext = context;
	}
	public BatteryBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		mContext = context;
	}
	public BatteryBar(Context context) {
		super(context);
		mContext=context;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		battbar = new RelativeLayout(mContext);
		// Settings and Settings_col must be set before the ChargeBar lines below, because
		// getBatteryColour reads both.
		Settings = mContext.getSharedPreferences("BatteryBarSettings", 0);
		Settings_col = mContext.getSharedPreferences("BatteryBarColors", 0); 
		debug=Settings.getBoolean("battery_bar_debug", false);
		// Used directly as a pixel height for the block and the strips.
		int set_height=Settings.getInt("battery_bar_height", 1);
        align=Settings.getInt("battery_bar_loc",ALIGN_LEFT);
		 charge_right = new ChargeBar(mContext,set_height,getBatteryColour(),ChargeBar.RIGHT_FLAG,ChargeBar.FLAG_MODE_ACLDCL,ChargeBar.ANIM_STRETCH_FLAG,ChargeBar.MODE_PULSE_FLAG);
		 charge_left = new ChargeBar(mContext,set_height,getBatteryColour(),ChargeBar.LEFT_FLAG,ChargeBar.FLAG_MODE_ACLDCL,ChargeBar.ANIM_STRETCH_FLAG,ChargeBar.MODE_PULSE_FLAG);
        
        // Both listeners ignore the key and redo the whole update on any change in either file.
        listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		        updateBatteryBar();
		    }
		   
		};

		
		listener_col = new SharedPreferences.OnSharedPreferenceChangeListener() {
		    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		        updateBatteryBar();
		    }
		   
		};
		
		Settings.registerOnSharedPreferenceChangeListener(listener);
		Settings_col.registerOnSharedPreferenceChangeListener(listener_col);
		
        if (!mAttached) {
            mAttached = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            // Passing the view's handler makes onReceive run on the UI thread, where the view
            // changes are allowed.
            getContext().registerReceiver(mIntentReceiver, filter, null, getHandler());
            	WindowManager screen = (WindowManager) getContext().getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            width = screen.getDefaultDisplay().getWidth();
            RelativeLayout.LayoutParams LPr = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams LPl = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            // The height field is still 0 on the first attach, and updateBatteryBar below sets the
            // real one; for example, at level 1 and width 1080 the block starts at 1*1080/100 = 10
            // px.
            RelativeLayout.LayoutParams LPbar = new RelativeLayout.LayoutParams(batteryLevel*width/100, height);
            switch(align){
            case ALIGN_LEFT:
            	LPbar.addRule(RelativeLayout.ALIGN_PARENT_LEFT,  1);
            	break;
            case ALIGN_RIGHT:
            	LPbar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,  1);
            	break;
            case ALIGN_CENTER: 
            	LPbar.addRule(RelativeLayout.CENTER_IN_PARENT,  1);
            	break;
            }
        	battbar.setLayoutParams(LPbar);
    		battbar.setBackgroundColor(getBatteryColour());
    		// The hash codes give the children ids, so the RIGHT_OF and LEFT_OF rules can refer to
    		// battbar.
    		battbar.setId(battbar.hashCode());
            charge_right.setId(charge_right.hashCode());
            charge_left.setId(charge_left.hashCode());
            // charge_right spans from the block's right edge to the parent's right edge, and
            // charge_left spans from the parent's left edge to the block's left edge.
            LPr.addRule(RelativeLayout.RIGHT_OF,  battbar.getId());
            LPr.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,  1);
            LPl.addRule(RelativeLayout.LEFT_OF,  battbar.getId());
            LPl.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            charge_right.setLayoutParams(LPr);
            charge_left.setLayoutParams(LPl);
            addView(battbar);
            addView(charge_right);
            addView(charge_left);
           updateBatteryBar();
        }
       
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mAttached) {
			 if(!mRunning)stop();
            // Everything registered in onAttachedToWindow is unregistered here, so a removed bar
            // no longer reacts to broadcasts or preference edits.
            getContext().unregisterReceiver(mIntentReceiver);
            Settings.unregisterOnSharedPreferenceChangeListener(listener);
            Settings_col.unregisterOnSharedPreferenceChangeListener(listener_col);
            mAttached = false;
        }
	}
	private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                batteryStatus = intent.getIntExtra("status",
                        BatteryManager.BATTERY_STATUS_UNKNOWN);
                // The level is used as a percent without reading the scale extra; if the extra is
                // missing, it defaults to 50.
                batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 50);
                updateBatteryBar();
            }
            if(action.equals(Intent.ACTION_CONFIGURATION_CHANGED)){
            	updateBatteryBar();
            	System.gc();
            }
         // this handles screen on/off state
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // Pause here
            	stop();
            	// stop hides both strips and clears their animation while the screen is off;
            	// screen-on goes through updateBatteryBar, which starts them again if the battery
            	// is charging.
            	System.gc();
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                updateBatteryBar();
                System.gc();
            }
        }
	};
	/**
	 * Picks the colour for the block and strips. With battery_bar_auto_color off, the fixed
	 * battery_bar_color is used. With it on, charging or full uses the charging colour when
	 * battery_bar_auto_charge_color is 1. Otherwise the level table in BatteryBarColors decides,
	 * falling back to the regular auto colour.
	 */
	private Integer getBatteryColour(){
		int color_auto_charging=Settings.getInt("battery_bar_color_auto_charging", -7088896);
		int color_auto_regular=Settings.getInt("battery_bar_color_auto_regular", -12608577);
		int color_regular=Settings.getInt("battery_bar_color", -12608577);
		// Reads the level colours into a list.
		
    	Map<String, ?> grab = Settings_col.getAll();
    	List<ColorItems> ItemsList = new ArrayList<ColorItems>();
		for(int i=0; i<101; i++){
			     // Keys are "0" to "100"; a missing key becomes the text "null" and is skipped. A
			     // stored value that is not an integer text makes parseInt throw.
			     String hold = ""+grab.get(""+ i);
			     if(!hold.contains("null")){
			     ColorItems Items = new ColorItems();
	                ItemsList.add(Items);
	                Items.caption = i;
	                Items.color = Integer.parseInt(hold);
	                 }
	    }
		// Sorts the entries.
		Collections.sort(ItemsList);
		int color=color_regular;
		Boolean autoColorBatteryText=true;
		if (Settings.getInt("battery_bar_auto_color",1)==1) autoColorBatteryText=true;
		else autoColorBatteryText=false;
		if (autoColorBatteryText) {
			if((batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING||batteryStatus == BatteryManager.BATTERY_STATUS_FULL)&&Settings.getInt("battery_bar_auto_charge_color", 1)==1){
				return color_auto_charging;
			}else{
				for(int i=0; i<ItemsList.size(); i++){
					// Returns the colour of the first entry above the current level.
					if(ItemsList.get(i).caption>batteryLevel){
						 Log.d("battbar","Auto lvl "+ItemsList.get(i).caption);
						return ItemsList.get(i).color;
					}
					
				}
				Log.d("battbar","Auto lvl reg");
			return color_auto_regular;
			}
			}else{
				return color;
			}
	}
	 /**
	  * Relies on battbar, the strips and both preference files set by onAttachedToWindow; the
	  * listeners and receiver that call it are registered only after those exist.
	  */
	 final void updateBatteryBar() {
		 int colour=getBatteryColour();
		// Stopping first hides the strips, and they are started again further down only if the
		// battery is charging or full.
		stop();
		 style=Settings.getInt("battery_bar_style", STYLE_DISABLE);
		 int set_height=Settings.getInt("battery_bar_height", 1);
		 if(style==STYLE_SHOW){
			setVisibility(VISIBLE);
		}else setVisibility(VISIBLE);
		 // The background shows in the part of the bar the block does not cover, so it acts as the
		 // empty colour.
		 if(Settings.getInt("battery_bar_empty_color",1)==1){
			 setBackgroundColor(Settings.getInt("battery_bar_color_empty", -4168640));
		 }else{
			 setBackgroundColor(Color.TRANSPARENT);
		 } 
    	WindowManager screen = (WindowManager) getContext().getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
    	ViewGroup.LayoutParams baseparam = battbar.getLayoutParams();
    	width = screen.getDefaultDisplay().getWidth();
    	height=set_height;
		// Integer division truncates; for example, level 33 on a 1080 px screen gives 35640/100 =
		// 356 px.
		baseparam.width = batteryLevel*width/100;
		baseparam.height=height;
		Log.d("battbar","main - "+baseparam.width);
		Log.d("battbar","main - "+batteryLevel);
		Log.d("battbar","main - "+width);
		battbar.setLayoutParams(baseparam);
		battbar.setBackgroundColor(colour);
		 ViewGroup.LayoutParams baseparamc = getLayoutParams();
		 Boolean outside=true;
		 RelativeLayout.LayoutParams align =  new RelativeLayout.LayoutParams(baseparamc);
   		align.height = height;
		align.width = width - baseparam.width;
		Log.d("battbar",""+align.width);
		Log.d("battbar",""+batteryLevel);
		Log.d("battbar",""+width);
		align.addRule(RIGHT_OF, battbar.getId());
		// Because stop ran above, mRunning is false here, so a charging or full battery always
		// starts the strips.
		if(batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING||batteryStatus == BatteryManager.BATTERY_STATUS_FULL){
			if(!mRunning)start();
			}else{
				if(mRunning)stop();
			} 
		// anim_type selects the interpolator mode and anim_pulse_type selects the repeat mode; the
		// animation kind passed is always stretch.
		charge_right.resetUp(height,1,colour,Settings.getInt("anim_type",1),ChargeBar.ANIM_STRETCH_FLAG,Settings.getInt("anim_pulse_type",1));
		charge_left.resetUp(height,1,colour,Settings.getInt("anim_type",1),ChargeBar.ANIM_STRETCH_FLAG,Settings.getInt("anim_pulse_type",1));
		RelativeLayout.LayoutParams LPr = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams LPl = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        
		LPr.addRule(RelativeLayout.RIGHT_OF,  battbar.getId());
        LPr.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,  1);
        LPl.addRule(RelativeLayout.LEFT_OF,  battbar.getId());
        LPl.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
        charge_right.setLayoutParams(LPr);
        charge_left.setLayoutParams(LPl);
        // postInvalidate asks for a redraw without requiring the caller to be on the UI thread.
        this.postInvalidate();
	 }

	@Override
	public boolean isRunning() {
		return mRunning;
	}
@Override
	public void start() { 
		mRunning =true;
		Log.d("battbar","start anim");
	// mRunning becomes true even when battery_bar_anim_on is off; in that case the strips stay
	// hidden.
	if(Settings.getInt("battery_bar_anim_on", 1)==1){
		charge_right.setVisibility(View.VISIBLE);
		charge_right.start();
		charge_left.setVisibility(View.VISIBLE);
		charge_left.start();
	}
	}
@Override
	public void stop() {
		mRunning =false;
		Log.d("battbar","stop anim");
		charge_right.stop();
		charge_right.setVisibility(View.GONE);
		charge_left.stop();
		charge_left.setVisibility(View.GONE);
	}
}
