/*
 * Shows a home list of four fixed entries: rating, help, service toggle and settings. The entries
 * are built once in onCreateView and displayed through Adapter. onListItemClick first acts on
 * per-entry flags (launch a named activity, or open the entry's html address), then on fixed
 * positions: 0 opens a web page, 2 starts or stops BarHost and saves "Persist_on_Boot", and 3
 * opens the Options activity. isMyServiceRunning picks the service entry's caption and icon, both
 * when the list is built and when the service is toggled.
 */
package com.dalrotro.batterybarpro.ui;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.dalrotro.batterybarpro.R;
import com.dalrotro.batterybarpro.service.BarHost;
import com.dalrotro.batterybarpro.type.ListItems;

import java.util.ArrayList;

public class homeFrag extends ListFragment {

	private SharedPreferences Settings;
	private SharedPreferences.Editor SettingsEditor;
    /**
     * Initialised with the fragment rather than the view, so the entries survive view recreation
     * while the fragment lives; the size check in onCreateView stops them being added twice.
     */
    private ArrayList<ListItems> ItemsList = new ArrayList<ListItems>();
    private ListItems Items;
    /**
     * The field shares its type's name; in "new Adapter(...)" Java still resolves the name to the
     * class.
     */
    private Adapter Adapter;

    /**
     * The content argument is ignored.
     */
    public static homeFrag newInstance(String content){
        homeFrag frag = new homeFrag();

        return frag;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Puts a placeholder entry into the saved state before the superclass saves its own;
        // nothing in this class reads it back.
        outState.putString("WORKAROUND_FOR_BUG_19917", "Cause i Can");
        super.onSaveInstanceState(outState);
    }

    @Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
	      // Inflate the layout for this fragment

        View layout = inflater.inflate(R.layout.main_screen, null);

        Settings = getActivity().getSharedPreferences("BatteryBarSettings",
                                                          Context.MODE_PRIVATE);
        // Kept in a field and reused by the service toggle in onListItemClick.
        SettingsEditor = Settings.edit();

         Adapter = new Adapter(getActivity(), R.layout.about_phone, ItemsList);
            // The list is either empty or holds all four entries, so it is filled only the first
            // time.
            if (ItemsList.size() < 2) {

                Items = new ListItems();
                ItemsList.add(Items);
                Items.title = getString(R.string.rate);
                Items.caption = "" + getString(R.string.rate_cap);
                Items.icon = R.drawable.team_icon_web;
                Items.caption_flag = true;
                Items.icon_flag = true;

                Items = new ListItems();
                ItemsList.add(Items);
                Items.title = getString(R.string.batbar_help);
                Items.caption = getString(R.string.batbar_help_cap);
                Items.caption_flag = true;
                Items.icon = R.drawable.team_icon_about;
                Items.icon_flag = true;
                Items.html = "http://docs.example/tutorials/battery-bar-help/";
                Items.html_flag = true;

                Items = new ListItems();
                ItemsList.add(Items);
                Items.title = getString(R.string.batbar_service);
                // The caption and icon reflect the service state at build time; onListItemClick
                // updates them when the service is toggled.
                if (isMyServiceRunning() == true) {
                    Items.caption = "" + getString(R.string.batbar_service_on);
                    Items.icon = R.drawable.team_icon_on;
                } else {
                    Items.caption = "" + getString(R.string.batbar_service_off);
                    Items.icon = R.drawable.team_icon_off;
                }
                Items.caption_flag = true;
                Items.icon_flag = true;

                Items = new ListItems();
                ItemsList.add(Items);
                Items.title = getString(R.string.settings);
                Items.caption = "" + getString(R.string.settings_cap);
                Items.icon = R.drawable.team_icon_options;
                Items.caption_flag = true;
                Items.icon_flag = true;

            }

        setListAdapter(Adapter);
        Adapter.notifyDataSetChanged();
        return layout;
    }

    /**
     * Same check as in colorFragment: true once any running service reports the BarHost class
     * name.
     */
    public boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.dalrotro.batterybarpro.service.BarHost".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

		@Override
		public void onListItemClick(ListView l,
				View v,
				int clickposition,
				long id)
		{
			super.onListItemClick(l, v, clickposition, id);

            // Launches the entry's named package and class; if no such activity exists, a toast
            // appears instead of an exception.
            if (ItemsList.get(clickposition).click_flag == true) {
                try {
                    Intent intent = new Intent();
                    intent.setClassName(ItemsList.get(clickposition).click_package,
                                        ItemsList.get(clickposition).click_class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(getActivity(), getString(R.string.error) + getString(R.string.error_service), Toast.LENGTH_LONG).show();
                }
            }

            // Opens the entry's html address in a browser; among the entries built here, only the
            // help entry sets html_flag.
            if (ItemsList.get(clickposition).html_flag == true) {

                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ItemsList.get(clickposition).html));
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(browserIntent);

                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(getActivity(), "She's Dead Jim! Cannot launch Browser!", Toast.LENGTH_SHORT).show();
                }

            }

			// Position checks run after the flag checks, so an entry with a flag would get both
			// actions. The rating entry sets no flag and relies only on this check.
			if (clickposition == 0) {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalrotro.batterybarpro"));
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(browserIntent);

			}

			if (clickposition == 3) {

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setClassName("com.dalrotro.batterybarpro", "com.dalrotro.batterybarpro.Options");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}

            // Reads the live service state, flips the entry's caption and icon to the new state,
            // then stops or starts the service. It records the choice in "Persist_on_Boot" and
            // redraws the list.
            if (clickposition == 2) {

              if (isMyServiceRunning() == true) {

                    ItemsList.get(clickposition).caption = "" + getString(R.string.batbar_service_off);
                    ItemsList.get(clickposition).icon = R.drawable.team_icon_off;

                    getActivity().stopService(new Intent(getActivity(), BarHost.class));
                    // Uses the editor created in onCreateView; commit writes it at once.
                    SettingsEditor.putBoolean("Persist_on_Boot", false);
                    SettingsEditor.commit();

                    Adapter.notifyDataSetChanged();

                } else {
                    ItemsList.get(clickposition).caption = "" + getString(R.string.batbar_service_on);
                    ItemsList.get(clickposition).icon = R.drawable.team_icon_on;

                    Intent mServiceIntent = new Intent();
                    // Starts by action string, not by class, unlike the stop call above which
                    // names BarHost.class; the package keeps the intent explicit.
                    mServiceIntent.setAction("com.dalrotro.batterybarpro.service.BarHost");
                    mServiceIntent.setPackage(getActivity().getPackageName());
                    getActivity().startService(mServiceIntent);
                    SettingsEditor.putBoolean("Persist_on_Boot", true);
                    SettingsEditor.commit();

                    Adapter.notifyDataSetChanged();
                }

            }

}
}
