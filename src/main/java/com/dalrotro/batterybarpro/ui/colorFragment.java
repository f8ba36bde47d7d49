/*
 * Lets the user edit battery-bar colours. There are two kinds: a list of level-to-colour pairs
 * kept in the "BatteryBarColors" preferences, and four fixed colour slots plus on/off flags kept
 * in "BatteryBarSettings". onCreateView builds the view, wires the click and checkbox listeners,
 * creates Col_Adapter and calls getSett to load the saved pairs into ItemsList. Every colour edit
 * opens a ColorSelectorDialog, and its result arrives in colorChanged. The shared field item_tag,
 * set when a dialog is opened, tells colorChanged whether to write a fixed slot (negative tag) or
 * a list entry (its index). updateSett saves list changes by rewriting the whole
 * "BatteryBarColors" file from ItemsList.
 */
package com.dalrotro.batterybarpro.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrotro.batterybarpro.R;
import com.dalrotro.batterybarpro.type.ColorItems;

import de.devmil.common.ui.color.ColorSelectorDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class colorFragment extends ListFragment implements ColorSelectorDialog.OnColorChangedListener {

	/**
	 * Switched back and forth between the two preference files; each handler reloads the file it
	 * needs rather than relying on whichever was assigned last.
	 */
	private SharedPreferences Settings;
	private SharedPreferences.Editor SettingsEditor;
    private List<ColorItems> ItemsList;
    private ColorItems Items;
    private Col_Adapter Adapter;
    private LinearLayout chrg_col_lay,reg_col_lay,emp_col_lay,stat_col_lay;
	/**
	 * When true, the next list tap deletes the tapped entry instead of editing it; it is copied
	 * into Adapter.rem_flag so the list can show remove mode.
	 */
	private Boolean rem_flag = false;
    private ColorSelectorDialog batteryColorPickerDialog = null;
    /**
     * Target of the next colorChanged call: 0 or more is an index into ItemsList, and -1 to -4
     * select a fixed slot. Reset to 0 whenever the list is sorted.
     */
    private int item_tag = 0;

    /**
     * Tags for three fixed slots; the empty-colour slot uses the literal -4, which has no named
     * constant.
     */
    private final int auto_charge = -1;
    private final int auto_full = -2;
    private final int auto_stat = -3;

    /**
     * The content argument is ignored; the new fragment carries no arguments.
     */
    public static colorFragment newInstance(String content){
        colorFragment frag = new colorFragment();

        return frag;
    }

    @Override
	public View onCreateView(LayoutInflater inflater,
								ViewGroup container,
								Bundle savedInstanceState){
        // Recreated on every view creation and filled by getSett further down, so entries do not
        // pile up when the view is rebuilt.
        ItemsList = new ArrayList<ColorItems>();
		Settings = getActivity().getSharedPreferences("BatteryBarColors",
                                                        Context.MODE_PRIVATE);
		SettingsEditor = Settings.edit();
	      // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.color_phone, null);
		RelativeLayout mlay = (RelativeLayout) layout.findViewById(R.id.mainlay);
		final CheckBox cb_aut = (CheckBox) mlay.findViewById(R.id.autocheck);
		final RelativeLayout a_col = (RelativeLayout) layout.findViewById(R.id.auto_lay);
		final RelativeLayout list = (RelativeLayout) layout.findViewById(R.id.list_lay);
		Button bt_add = (Button) layout.findViewById(R.id.add_col);
		// Adds a pair with a random unused level and random colour, saves it, then lets the user
		// adjust it in the picker.
		bt_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Random r = new Random();
					Items = new ColorItems();
                    // The new item is already in ItemsList when the scan runs, so the scan also
                    // compares the candidate against the new item's own caption, which has not
                    // been set yet.
                    ItemsList.add(Items);
					// Candidate level in 0..99.
					int test = r.nextInt(100);

						// reroll until the level is not used by any item, restarting the scan from the first one
						for (int p=0;p<ItemsList.size();p++){
							if (ItemsList.get(p).caption == test) {
								test = r.nextInt(100);
								p=-1;
							}
						}
					Items.caption =  test;
					// Negates a value below 2^24, so color lies in -16777215..0. Every nonzero
					// result has alpha 0xFF: for example -1 is 0xFFFFFFFF and -16777215 is
					// 0xFF000001, while 0 is fully transparent.
					Items.color = -r.nextInt(256*256*256);

					batteryColorPickerDialog = new ColorSelectorDialog(getActivity(), colorFragment.this, Items.color, Items.caption);
					batteryColorPickerDialog.setTitle("Set Color and Level");
					batteryColorPickerDialog.show();
					// Saves the random pair before the user picks anything. updateSett sorts the
					// list and sets item_tag to 0, which is why the index is looked up on the next
					// line, after the sort.
					updateSett();
					item_tag=ItemsList.indexOf(Items);
					Adapter.notifyDataSetChanged();


    }
		});

		final Button bt_rem = (Button) layout.findViewById(R.id.rem_col);
		// Toggles remove mode; the list redraw lets Col_Adapter reflect Adapter.rem_flag.
		bt_rem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (rem_flag == false){
						rem_flag=true;
						Adapter.rem_flag = true;
						Adapter.notifyDataSetChanged();

					} else {

                        rem_flag=false;
                        Adapter.rem_flag = false;
						Adapter.notifyDataSetChanged();
					}


                }
			});

		final Button fix_add = (Button) layout.findViewById(R.id.fix_list);
		RelativeLayout a_chrg = (RelativeLayout) a_col.findViewById(R.id.col_charge);
		RelativeLayout a_reg = (RelativeLayout) a_col.findViewById(R.id.col_full);
		final RelativeLayout s_col = (RelativeLayout) layout.findViewById(R.id.stat_lay);
		final RelativeLayout e_col = (RelativeLayout) layout.findViewById(R.id.empty_lay);
		CheckBox emp_cb = (CheckBox) e_col.findViewById(R.id.empty_cb);
		CheckBox ch_cb = (CheckBox) a_col.findViewById(R.id.chrg_cb);


		// From here on Settings points at "BatteryBarSettings"; the fixed-slot colours and every
		// flag check below read from it.
		Settings = getActivity().getSharedPreferences("BatteryBarSettings",
				Context.MODE_PRIVATE);

		chrg_col_lay = (LinearLayout) layout.findViewById(R.id.chrg_col_lay);
		chrg_col_lay.setBackgroundColor(Settings.getInt("battery_bar_color_auto_charging", -7088896));
		reg_col_lay = (LinearLayout) layout.findViewById(R.id.reg_col_lay);
		reg_col_lay.setBackgroundColor(Settings.getInt("battery_bar_color_auto_regular", -12608577));
		emp_col_lay = (LinearLayout) layout.findViewById(R.id.emp_col_lay);
		emp_col_lay.setBackgroundColor(Settings.getInt("battery_bar_color_empty", -4168640));
		stat_col_lay = (LinearLayout) layout.findViewById(R.id.stat_col_lay);
		stat_col_lay.setBackgroundColor(Settings.getInt("battery_bar_color", -12608577));


		// Each fixed-slot tap opens the picker with the stored colour and its negative tag, then
		// sets item_tag so colorChanged writes the matching key and background.
		chrg_col_lay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					Settings = getActivity().getSharedPreferences("BatteryBarSettings",
																	Context.MODE_PRIVATE);

					batteryColorPickerDialog = new ColorSelectorDialog(getActivity(), colorFragment.this, Settings.getInt("battery_bar_color_auto_charging", -7088896),auto_charge);
					batteryColorPickerDialog.setTitle(R.string.batt_col_charge);
					batteryColorPickerDialog.show();
					item_tag = auto_charge;

				}
			});

		emp_col_lay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					Settings = getActivity().getSharedPreferences("BatteryBarSettings",
																	Context.MODE_PRIVATE);

					batteryColorPickerDialog = new ColorSelectorDialog(getActivity(), colorFragment.this, Settings.getInt("battery_bar_color_empty", -4168640),-4);
					batteryColorPickerDialog.setTitle(R.string.epty_col);
					batteryColorPickerDialog.show();
					item_tag = -4;

				}
			});

		reg_col_lay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					Settings = getActivity().getSharedPreferences("BatteryBarSettings",
							Context.MODE_PRIVATE);

					batteryColorPickerDialog = new ColorSelectorDialog(getActivity(), colorFragment.this, Settings.getInt("battery_bar_color_auto_regular", -12608577),auto_full);
					batteryColorPickerDialog.setTitle(R.string.batt_col_full);
					batteryColorPickerDialog.show();
					item_tag = auto_full;

				}
			});

		stat_col_lay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					Settings = getActivity().getSharedPreferences("BatteryBarSettings",
																	Context.MODE_PRIVATE);

					batteryColorPickerDialog = new ColorSelectorDialog(getActivity(), colorFragment.this, Settings.getInt("battery_bar_color", -12608577),auto_stat);
					batteryColorPickerDialog.setTitle(R.string.batt_col_static);
					batteryColorPickerDialog.show();
					item_tag = auto_stat;

				}
			});

		// Sets the first panel layout from the auto-colour flag, where a missing key counts as on.
		// cb_aut has no listener yet, so setChecked here neither writes preferences nor touches
		// Adapter, which stays null until further down.
		if (Settings.getInt("battery_bar_auto_color", 1) == 0){
				s_col.setVisibility(View.VISIBLE);
				a_col.setVisibility(View.GONE);
				bt_rem.setVisibility(View.INVISIBLE);
				fix_add.setVisibility(View.GONE);
				list.setVisibility(View.GONE);

			} else {
				a_col.setVisibility(View.VISIBLE);
				s_col.setVisibility(View.GONE);
				bt_rem.setVisibility(View.VISIBLE);
				list.setVisibility(View.VISIBLE);
				cb_aut.setChecked(true);
			}

		// Switching auto mode swaps the auto and static panels and saves the flag as 1 or 0.
		cb_aut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked) {
					if (isChecked) {

						a_col.setVisibility(View.VISIBLE);
						s_col.setVisibility(View.GONE);
						bt_rem.setVisibility(View.VISIBLE);
						list.setVisibility(View.VISIBLE);
                        Adapter.notifyDataSetChanged();

						Settings = getActivity().getSharedPreferences("BatteryBarSettings",
																	  Context.MODE_PRIVATE);
						SettingsEditor = Settings.edit();
						SettingsEditor.putInt("battery_bar_auto_color", 1);
						SettingsEditor.commit();



					} else {
						s_col.setVisibility(View.VISIBLE);
						a_col.setVisibility(View.GONE);
						bt_rem.setVisibility(View.INVISIBLE);
						fix_add.setVisibility(View.GONE);
						list.setVisibility(View.GONE);
						Settings = getActivity().getSharedPreferences("BatteryBarSettings",
																	  Context.MODE_PRIVATE);
						SettingsEditor = Settings.edit();
						SettingsEditor.putInt("battery_bar_auto_color", 0);
						SettingsEditor.commit();
					}
				}
			});


		// Saves whether the empty colour is enabled and changes the caption under it to match.
		emp_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked) {
					if (isChecked) {

						Settings = getActivity().getSharedPreferences("BatteryBarSettings",
																		Context.MODE_PRIVATE);
						SettingsEditor = Settings.edit();
						TextView tv = (TextView) e_col.findViewById(R.id.empty_cap);
						tv.setText(R.string.clickto);
						SettingsEditor.putInt("battery_bar_empty_color", 1);
						SettingsEditor.commit();
					} else {
						Settings = getActivity().getSharedPreferences("BatteryBarSettings",
																		Context.MODE_PRIVATE);
						SettingsEditor = Settings.edit();
						TextView tv = (TextView) e_col.findViewById(R.id.empty_cap);
						tv.setText(R.string.enableclick);
						SettingsEditor.putInt("battery_bar_empty_color", 0);
						SettingsEditor.commit();
					}
				}
			});

		// Same pattern as the empty-colour box, for the charging colour flag.
		ch_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked) {
					if (isChecked) {

						Settings = getActivity().getSharedPreferences("BatteryBarSettings",
																		Context.MODE_PRIVATE);
						SettingsEditor = Settings.edit();
						TextView tv = (TextView) a_col.findViewById(R.id.charge_cap);
						tv.setText(R.string.clickto);
						SettingsEditor.putInt("battery_bar_auto_charge_color", 1);
						SettingsEditor.commit();
					} else {
						Settings = getActivity().getSharedPreferences("BatteryBarSettings",
																		Context.MODE_PRIVATE);
						SettingsEditor = Settings.edit();
						TextView tv = (TextView) a_col.findViewById(R.id.charge_cap);
						tv.setText(R.string.enableclick);
						SettingsEditor.putInt("battery_bar_auto_charge_color", 0);
						SettingsEditor.commit();
					}
				}
			});

		Settings = getActivity().getSharedPreferences("BatteryBarSettings",
				Context.MODE_PRIVATE);

		// These listeners are already attached, so setChecked(true) fires them if the box was
		// unchecked; that only commits the same value and sets the same caption.
		if (Settings.getInt("battery_bar_auto_charge_color", 1) == 1) {
			ch_cb.setChecked(true);
			TextView tv =  (TextView) a_col.findViewById(R.id.charge_cap);
			tv.setText(R.string.clickto);
		} else {
			TextView tv =  (TextView) a_col.findViewById(R.id.charge_cap);
			tv.setText(R.string.enableclick);
		}

		if (Settings.getInt("battery_bar_empty_color", 1) == 1) {
			emp_cb.setChecked(true);
			TextView tv =  (TextView) e_col.findViewById(R.id.empty_cap);
			tv.setText(R.string.clickto);
		} else {
			TextView tv =  (TextView) e_col.findViewById(R.id.empty_cap);
			tv.setText(R.string.enableclick);
		}

		// Repeats the panel choice now that the listener is attached. In the auto case the box was
		// already checked above, so no callback fires before Adapter exists.
		if (Settings.getInt("battery_bar_auto_color", 1) == 1) {
			a_col.setVisibility(View.VISIBLE);
			s_col.setVisibility(View.GONE);
			bt_rem.setVisibility(View.VISIBLE);
			cb_aut.setChecked(true);
		} else {
			a_col.setVisibility(View.GONE);
			s_col.setVisibility(View.VISIBLE);
			bt_rem.setVisibility(View.GONE);
			cb_aut.setChecked(false);
		}
		// The list shows in auto mode only, as above and in the checkbox handler.
		list.setVisibility(cb_aut.isChecked() ? View.VISIBLE : View.GONE);

        // The adapter is created only after all the listeners. getSett must come after this line
        // because it calls Adapter.notifyDataSetChanged.
        Adapter = new Col_Adapter(getActivity(), R.layout.color_phone, ItemsList);

        getSett();

        setListAdapter(Adapter);
        Adapter.notifyDataSetChanged();
			  return layout;
		}

        /**
         * Scans every running service (Integer.MAX_VALUE asks for all of them) for the BarHost
         * class name, and returns false when none matches.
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

		/**
		 * In normal mode a tap opens the picker for that entry; in remove mode it deletes the
		 * entry and saves. Either way remove mode ends after one tap, so each removal needs the
		 * remove button again.
		 */
		@Override
		public void onListItemClick(ListView l,
								View v,
								int clickposition,
								long id){
			super.onListItemClick(l, v, clickposition, id);

			 item_tag=clickposition;
             if (rem_flag == false) {
                 batteryColorPickerDialog = new ColorSelectorDialog(getActivity(), this, ItemsList.get(clickposition).color, ItemsList.get(clickposition).caption);
                 batteryColorPickerDialog.setTitle("Set Color and Level");
                 batteryColorPickerDialog.show();
             } else {
			 		// item_tag is an int, so this removes by index rather than by object.
			 		ItemsList.remove(item_tag);
			 		updateSett();
             }
			 rem_flag=false;
             Adapter.rem_flag = false;
			 Adapter.notifyDataSetChanged();
	}
		private void OrderArray(){
				// Uses ColorItems' own ordering.
				Collections.sort(ItemsList);
				Adapter.notifyDataSetChanged();
	}

		@Override
		public void colorChanged(int color,int lvl) {

			// Drops the finished dialog; later taps create a new one.
			batteryColorPickerDialog = null;

			// negative tags are the fixed colour slots, others index the level list
			if (item_tag < 0) {
				Settings = getActivity().getSharedPreferences("BatteryBarSettings",
															   Context.MODE_PRIVATE);
				SettingsEditor = Settings.edit();

				if (item_tag == auto_charge) {
					SettingsEditor.putInt("battery_bar_color_auto_charging",
										  color);
                    chrg_col_lay.setBackgroundColor(color);
				} else if (item_tag == auto_full) {
					SettingsEditor.putInt("battery_bar_color_auto_regular",
										  color);
                    reg_col_lay.setBackgroundColor(color);
				} else if (item_tag == auto_stat) {
					SettingsEditor.putInt("battery_bar_color", color);
                    stat_col_lay.setBackgroundColor(color);
				} else if (item_tag == -4) {
                    SettingsEditor.putInt("battery_bar_color_empty", color);
                    emp_col_lay.setBackgroundColor(color);
                }
				// A single commit covers whichever slot was written.
				SettingsEditor.commit();
			} else {
				// The entry is updated at its index before sorting, because the sort can move it.
				ItemsList.get(item_tag).caption = lvl;
				ItemsList.get(item_tag).color = color;

				Collections.sort(ItemsList);
				item_tag = 0;
				Adapter.notifyDataSetChanged();
				updateSett();
			}
		}

		/**
		 * Rewrites "BatteryBarColors" from scratch, keyed by level as a decimal string: an item
		 * with caption 42 is stored under key "42". If two items share a level, the later one
		 * overwrites the earlier key. Also sorts and resets item_tag, so callers that need an
		 * index must read it afterwards.
		 */
		private void updateSett() {
			Settings = getActivity().getSharedPreferences("BatteryBarColors",
					Context.MODE_PRIVATE);
			SettingsEditor = Settings.edit();
			// The clear is committed on its own, and a fresh editor is then taken for the writes.
			SettingsEditor.clear();
			SettingsEditor.commit();
			SettingsEditor = Settings.edit();

			for (int i=0;i<ItemsList.size();i++) {
				SettingsEditor.putInt("" + ItemsList.get(i).caption, ItemsList.get(i).color);
			}
			SettingsEditor.commit();
			Collections.sort(ItemsList);
			item_tag = 0;
			Adapter.notifyDataSetChanged();
		}

		/**
		 * Loads keys "0" to "100" into ItemsList in level order. Keys outside that range are
		 * ignored.
		 */
		private void getSett() {
			Settings = getActivity().getSharedPreferences("BatteryBarColors",
														   Context.MODE_PRIVATE);

			Map<String,?> grab = Settings.getAll();
			String hold = "";

			for (int i = 0; i < 101; i++) {

				// String concatenation turns a missing key into "null". A stored int becomes its
				// digits, so -16777216 saved under "42" yields an item with caption 42 and that
				// colour.
				hold = "" + grab.get("" + i);

				if (!hold.contains("null")) {
					Items = new ColorItems();
                    ItemsList.add(Items);
					Items.caption = i;
					Items.color = Integer.parseInt(hold);

				}

			}
            Collections.sort(ItemsList);
            item_tag=0;
            Adapter.notifyDataSetChanged();

		}
		 }
