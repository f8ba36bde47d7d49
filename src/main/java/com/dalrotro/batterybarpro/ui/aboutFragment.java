/*
 * Shows the about screen as a list fragment: onCreateView fills ItemsList once with fixed entries
 * (credits, support thread, app version, translators, framework credit) and binds them through
 * Adapter. A click launches a named activity when click_flag is set and opens the html address in
 * a browser when html_flag is set. isMyServiceRunning checks whether one service class is among
 * the running services.
 */
package com.dalrotro.batterybarpro.ui;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.dalrotro.batterybarpro.R;
import com.dalrotro.batterybarpro.type.ListItems;

import java.util.ArrayList;

public class aboutFragment extends ListFragment {
			 /**
			  * Lives as long as the fragment instance, so the size check in onCreateView keeps
			  * entries from being added twice when the view is recreated.
			  */
			 private ArrayList<ListItems> ItemsList = new ArrayList<ListItems>();
			 /**
			  * Scratch reference to the entry currently being filled in.
			  */
			 private ListItems Items;
			 private SharedPreferences Settings;
			 private SharedPreferences.Editor SettingsEditor;
			 private Adapter Adapter;
			 
		    public static aboutFragment newInstance(String content) {
		    	aboutFragment fragment = new aboutFragment();
		        return fragment;
		    }
		    
		    @Override
		    public void onSaveInstanceState(Bundle outState) {
		        // Adds a dummy entry before the superclass saves its own state, so the saved
		        // bundle always holds at least one key.
		        outState.putString("WORKAROUND_FOR_BUG_19917", "Cause i Can");
		        super.onSaveInstanceState(outState);
		    }
		    
		   @Override
		    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                Bundle savedInstanceState) {
	        View layout = inflater.inflate(R.layout.about_phone, null);
		    Adapter = new Adapter(getActivity(),R.layout.about_phone,ItemsList);
	  	  	// Fewer than two entries means the list has not been filled yet; once filled it holds
	  	  	// eight, so later view recreations skip this block.
	  	  	if(ItemsList.size()< 2)
	  	    {
				  Items = new ListItems();
				  // Each entry is added before its fields are set; this works because the list
				  // keeps the reference.
				  ItemsList.add(Items);
				  Items.title = "Acme Crew";
				  Items.caption = "Created and maintained by SampleMaker for Acme Crew, click here to vissit our site for more of our work";
				  Items.icon = R.drawable.team_icon;
				  Items.caption_flag = true;
				  Items.icon_flag = true;
				  Items.html = "http://www.acme-crew.example";
				  Items.html_flag = true;

				  Items = new ListItems();
				  ItemsList.add(Items);
				  Items.title = "Thread Link";
				  Items.caption = "Please report all bugs and issues here!";
				  Items.icon = R.drawable.team_icon;
				  Items.caption_flag = true;
				  Items.icon_flag = true;
				  Items.html = "http://forum.xda-developers.com/showthread.php?t=1371330";
				  Items.html_flag = true;

					 // Version
					 Items = new ListItems();
					 ItemsList.add(Items);
					 Items.title = "Version";
					 String versionName;
					 // The version name comes from the package manager's record for this app's own
					 // package; if that lookup fails the caption falls back to a fixed string.
					 try {
						 versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
						 Items.caption = "Battery Bar App Version - v" + versionName + "\nClick to rate my App!";
					 } catch (PackageManager.NameNotFoundException e) {
						 Items.caption = "HAXZORS";
					 }

					 Items.icon = R.drawable.team_icon;
					 Items.caption_flag = true;
					 Items.icon_flag = true;
					 Items.html = "http://market.android.com/details?id=com.dalrotro.batterybar";
					 Items.html_flag = true;

		  			 // Translations HEADER
		  	  		 Items = new ListItems();
		  	  		 ItemsList.add(Items);
		  	  		 Items.title = "Translations";
		  	  		 // Header row: no caption and no link or activity flags, so clicking it does
		  	  		 // nothing.
		  	  		 Items.caption_flag = false;
		  	  		 Items.icon = R.drawable.team_icon;
		  	  		 Items.icon_flag = true;
		  	  		 
		  	  		 Items = new ListItems();
		  	  		 ItemsList.add(Items);
		  	  		 Items.title = "Greek";
		  	  		 Items.caption = "TranslatorOne";
		  	  		 Items.caption_flag = true;
		  	  		 Items.icon = R.drawable.team_icon_trans;
		  	  		 Items.icon_flag = true;
		  	  		 
		  	  		 Items = new ListItems();
		  	  		 ItemsList.add(Items);
		  	  		 Items.title = "Japanese";
		  	  		 Items.caption = "TranslatorTwo";
		  	  		 Items.caption_flag = true;
		  	  		 Items.icon = R.drawable.team_icon_trans;
		  	  		 Items.icon_flag = true;
		  	  		 
		  	  		Items = new ListItems();
		  	  		ItemsList.add(Items);
		  	  		Items.title = "Hungarian";
		  	  		Items.caption = "A magyar ford\ufffdt\ufffds gidano munk\ufffdja";
		  	  		Items.caption_flag = true;
		  	  		Items.icon = R.drawable.team_icon_trans;
		  	  		Items.icon_flag = true;
		  	  		 
		  	  		Items = new ListItems();
		  	  		ItemsList.add(Items);
		  	  		Items.title = "ActionBar";
		  	  		Items.caption = "Built on the ActionBar Sherlock Framework";
		  	  		Items.icon = R.drawable.abs_icon;
		  	  		Items.caption_flag = true;
		  	  		Items.icon_flag = true;
		  	  		Items.html = "http://actionbarsherlock.com/";
		  	  		Items.html_flag = true;
	  	    }

	        // notifyDataSetChanged makes the list redraw its rows from the entries now in
	        // ItemsList.
	        setListAdapter(Adapter);
	        	Adapter.notifyDataSetChanged();

	        return layout;
	   }
	   
	     public boolean isMyServiceRunning() {
		    ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		    // Integer.MAX_VALUE asks for all running services; the loop returns true on the first
		    // whose class name matches.
		    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
		        if ("com.dalrotro.batterybar.service.BarHost".equals(service.service.getClassName())) {
		            return true;
		        }
		    }
		    return false;
		}
	    
	  @Override
	  public void onListItemClick(ListView l, View v, int clickposition, long id) {
	    super.onListItemClick(l, v, clickposition, id);
		    // The two flags are tested separately, so an entry with both set starts its activity
		    // and then the browser.
		    if(ItemsList.get(clickposition).click_flag)
		    {
		    	try{
				    	Intent intent = new Intent();
						intent.setClassName(ItemsList.get(clickposition).click_package,ItemsList.get(clickposition).click_class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
		         }
		         catch(ActivityNotFoundException e)
		         {
		        	 // A missing activity shows an error toast instead of crashing.
		        	 Toast.makeText(getActivity(),getString(R.string.error) + getString(R.string.error_service), Toast.LENGTH_LONG).show();
		         }
		    	
		    }
		    if(ItemsList.get(clickposition).html_flag)
		    {
		    	try{
				    	// Uri.parse takes html as stored; if no app can handle the view intent,
				    	// the catch shows a short toast.
				    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ItemsList.get(clickposition).html));
				    	browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    	startActivity(browserIntent);
		         }
		         catch(ActivityNotFoundException e)
		         {
		        	 Toast.makeText(getActivity(), "She's Dead Jim! Cannot launch Browser!", Toast.LENGTH_SHORT).show();
		         }
		    	
		    }
		}
	
}
