/*
 * Shows a notification settings screen and stores each switch as a "Y"/"N" row through
 * DatabaseHandler. On first start, when cek_notifikasi_db returns 0, it seeds one enabled row per
 * entry before the list is built. Clicking a row whose title is Android, Pengumuman, Event or
 * Loker hands it to enable_disable_child_checkbox, which flips the rows of that group together.
 * Any other row goes to setCB, which flips one key and then calls
 * enable_disable_child_checkbox_parent to recompute its group's header. Every checkbox is set from
 * the boolean that addsetting_app returns, so the screen follows what was written.
 */
package com.smart.tangsel.setting;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.smart.tangsel.R;
import com.smart.tangsel.database_content.DatabaseHandler;
import com.smart.tangsel.database_content.Setting_App;

import java.util.ArrayList;
import java.util.List;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.CheckBox;
import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.TextView;

public class SettingAppNotifikasi extends Activity{
	
	/**
	 * The five arrays run in parallel: index i of each describes list position i, so they must all
	 * have the same length. An empty main_kategori marks the global switch, which has no group.
	 */
	public static final String[] titles    			= new String[] {"Notifikasi"};
	public static final String[] descriptions		= new String[] {"Hidup/matikan notifikasi"};
	public static final Integer[] images 			= new Integer[] {0};
	public static final Boolean[] CheckBox 			= new Boolean[] {true};
	public static final String[] main_kategori 		= new String[] {""};
	
	private String VAR_TEXT_HEADER;
    private MenuSettingAdapter adapter;
	
	List<RowSettingItem> rowItems;
	ListView listView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.setting_app);
		
		VAR_TEXT_HEADER = "Notifikasi";
		
		setMenuButton();
		
		DatabaseHandler settingappDb = new DatabaseHandler(getApplicationContext());
		// A result of 0 means no notification setting exists yet, so every row is seeded as "Y";
		// on later starts the stored rows are left as they are.
		int stat = settingappDb.cek_notifikasi_db(); 
		if(stat == 0){
			for(int n = 0; n<main_kategori.length; n++){
				// The key format used everywhere: an empty category gives "Notifikasi", and
				// category "Event" with title "T" gives "Notifikasi Event T".
				if (main_kategori[n].equals("")){
					Setting_App setting_app = new Setting_App("Notifikasi", "Y");
					settingappDb.addsetting_app(setting_app); 
				}else{
					Setting_App setting_app = new Setting_App("Notifikasi "+main_kategori[n]+" "+titles[n], "Y");
					settingappDb.addsetting_app(setting_app);
				}				
			}
		}
		
		setListView();
		
		TextView TextHeader = (TextView)findViewById(R.id.TextHeader);
		TextHeader.setText(VAR_TEXT_HEADER);
		
		Animation anim = AnimationUtils.loadAnimation(SettingAppNotifikasi.this, R.anim.push_left_in);
		anim.setDuration(500);
		TextHeader.startAnimation(anim);
	}
	
    private void setMenuButton(){
    	ImageView menuButton = (ImageView) findViewById(R.id.BtnSlide);
    	ImageView app_icon = (ImageView) findViewById(R.id.app_icon);
    	menuButton.setVisibility(View.VISIBLE);
    	app_icon.setVisibility(View.GONE);
    	
    	menuButton.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				SettingAppNotifikasi.this.finish();
			}
        });
    }
    
    private void setListView(){
		rowItems = new ArrayList<RowSettingItem>();
		
		for (int i = 0; i < titles.length; i++) {
			RowSettingItem item = new RowSettingItem(images[i], titles[i], descriptions[i], CheckBox[i], main_kategori[i], "Notifikasi");
			rowItems.add(item);
		}
		
		listView = (ListView) findViewById(R.id.menu_content_menulist);
        adapter = new MenuSettingAdapter(this,
                R.layout.item_menu_setting, rowItems);
		listView.setAdapter(adapter);
        adapter.setNotifyOnChange(true);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent,final View view,
					int position, long id) {

				String packageName = getClass().getPackage().getName();
				// A row whose own title is a category name acts as that group's header and
				// switches the whole group at once.
				if (rowItems.get(position).getTitle().equals("Android") ||
					rowItems.get(position).getTitle().equals("Pengumuman") ||
					rowItems.get(position).getTitle().equals("Event") ||
					rowItems.get(position).getTitle().equals("Loker")){
					enable_disable_child_checkbox(position, rowItems.get(position).getTitle());
				}else{
					setCB(position, main_kategori[position], rowItems.get(position).getTitle());
				}
			}
		});
	}
    
    private void setCB(int index, String main_kategori, String title) {
    	String SettingApp;
    	
    	// Only the four known categories get a per-item key; an empty or unknown category falls
    	// back to the global "Notifikasi" key.
    	if(main_kategori.equals("Android") ||
    			main_kategori.equals("Pengumuman") ||
    			main_kategori.equals("Event") ||
    			main_kategori.equals("Loker")){
    		SettingApp = "Notifikasi "+main_kategori+" "+title;
    	}else{
    		SettingApp = "Notifikasi";
    	}
    	
		// ListView children are only the visible rows, so the position is shifted by the first
		// visible one; for example, position 5 with row 3 at the top reads child 2. The clicked
		// row must be on screen.
		CheckBox CB = (CheckBox) (listView.getChildAt(index - listView.getFirstVisiblePosition())).findViewById(R.id.CB_Setting);
        DatabaseHandler settingappDb = new DatabaseHandler(getApplicationContext());
        int index_child = listView.getChildCount();

		// The row flips to the opposite of its current state only if addsetting_app returns true;
		// on false the box is put back to its old state.
		if (CB.isChecked() == true) {
			Setting_App setting_app = new Setting_App(SettingApp, "N");
			boolean stat = settingappDb.addsetting_app(setting_app); 
			if(stat==true){
				CB.setChecked(false);
				if (SettingApp.equals("Notifikasi")) {
					// Only the global key calls Set_disable or Set_enable on the adapter, so
					// per-item keys leave the other rows unchanged.
					adapter.Set_disable();
				}
			}else{
				CB.setChecked(true);
				if (SettingApp.equals("Notifikasi")) {
					adapter.Set_enable();
				}
			}

			adapter.notifyDataSetChanged();
		} else {
			Setting_App setting_app = new Setting_App(SettingApp, "Y");
			boolean stat = settingappDb.addsetting_app(setting_app); 
			if(stat==true){
				CB.setChecked(true);
				if (SettingApp.equals("Notifikasi")) {
					adapter.Set_enable();
				}
			}else{
				CB.setChecked(false);
				if (SettingApp.equals("Notifikasi")) {
					adapter.Set_disable();
				}
			}
			adapter.notifyDataSetChanged();
		}
		// Runs after the write so the group header is recomputed from its children's new state. The
		// global row, with its empty category, has no group.
		if (!main_kategori.equals("")) {
			enable_disable_child_checkbox_parent(main_kategori);
		}
	}
    
    public void enable_disable_child_checkbox(int index, String Kategori){
		int index_child = index - listView.getFirstVisiblePosition();
		boolean stat;
		DatabaseHandler settingappDb = new DatabaseHandler(getApplicationContext());
		CheckBox CB = (CheckBox) (listView.getChildAt(index_child)).findViewById(R.id.CB_Setting);
		
		// The header's state is read once here, and every row in the group gets the opposite
		// value, whatever each row showed before.
		if(CB.isChecked() == true){
			// ii counts rows from the header, so index+ii is the list position that matches
			// visible child i.
			for(int i=index_child, ii=0; i<listView.getChildCount(); i++){
				CheckBox cb = (CheckBox) (listView.getChildAt(i)).findViewById(R.id.CB_Setting);
				// Walking stops at the first row of another category or at the last visible child.
				// The group must therefore be contiguous from the header, and the header's own
				// category must equal its title, or the loop ends at once.
				String kategori_child = main_kategori[index+ii];
				if(!kategori_child.equals(Kategori)){
					break;
				}
				Setting_App setting_app = new Setting_App("Notifikasi "+main_kategori[index+ii]+" "+rowItems.get(index+ii).getTitle(), "N");
				stat = settingappDb.addsetting_app(setting_app);
				if(stat == true){
					cb.setChecked(false);
				}else{
					cb.setChecked(true);
				}
	        	adapter.notifyDataSetChanged();
	            ii++;
			}
		}else{
			for(int i=index_child, ii=0; i<listView.getChildCount(); i++){
				CheckBox cb = (CheckBox) (listView.getChildAt(i)).findViewById(R.id.CB_Setting);
				String kategori_child = main_kategori[index+ii];
				if(!kategori_child.equals(Kategori)){
					break;
				}
				Setting_App setting_app = new Setting_App("Notifikasi "+main_kategori[index+ii]+" "+rowItems.get(index+ii).getTitle(), "Y");
				stat = settingappDb.addsetting_app(setting_app);
				if(stat == true){
					cb.setChecked(true);
				}else{
					cb.setChecked(false);
				}
	        	adapter.notifyDataSetChanged();
	            ii++;
			}
		}		
	}
	
	// The first item of the category acts as parent: it is enabled when any other item of the category is checked
	public void enable_disable_child_checkbox_parent(String Main_Kategori){
		DatabaseHandler settingappDb = new DatabaseHandler(getApplicationContext());
		boolean stat;

        String main_kategori_child="", kategori_child="", parent_checkbox="Notifikasi "+Main_Kategori+" ";
        int count_list = main_kategori.length;
        int[] deteksi_index 		= new int[count_list];
        String[] deteksi_title 		= new String[count_list];
        boolean[] deteksi_kategori 	= new boolean[count_list];
        
        // Collects the position, title and checked state of every row in this category, in list
        // order, so slot 0 holds the group's first row.
        for(int i=0, ii=0, iii=0; i<listView.getAdapter().getCount(); i++){
        	main_kategori_child = main_kategori[ii];
        	kategori_child = rowItems.get(ii).getTitle();
    		if(main_kategori_child.equals(Main_Kategori)){
                // getView with a null convertView builds a new view for position i, so rows that
                // are off screen are read as well.
                View checkBox = listView.getAdapter().getView(i, null, null);
    			boolean statView = ((CheckBox) checkBox.findViewById(R.id.CB_Setting)).isChecked();
    			if (statView==true){
    				stat = true;
    			}else{
    				stat = false;
    			}
            	deteksi_index[iii] = i;
            	deteksi_title[iii] = kategori_child;
            	deteksi_kategori[iii] = stat;
            	iii++;
    		}
    		ii++;
        	adapter.notifyDataSetChanged();    		
    	}
         
        boolean statValue = false;
        // Slot 0 is the parent itself, so it is skipped. Slots past the group's size keep the
        // default false and cannot turn the parent on.
        for(int i = 0; i<count_list; i++){
        	if(i!=0){
        		if(deteksi_kategori[i]==true){
        			statValue = true;
        			break;
        		}
        	}
        }
        
        // Example: a group with header at position 3 and children at 4 and 5, with only 5 checked,
        // gives states {header, false, true}. statValue becomes true, so "Notifikasi Event " plus
        // the header title is written as "Y".
        if (statValue==true){
        	View checkBox = listView.getAdapter().getView(deteksi_index[0], null, null);
        	CheckBox cb = (CheckBox) checkBox.findViewById(R.id.CB_Setting);
        	Setting_App setting_app = new Setting_App(parent_checkbox+deteksi_title[0], "Y");
			stat = settingappDb.addsetting_app(setting_app);
			if(stat == true){
				cb.setChecked(true);
			}else{
				cb.setChecked(false);
			}

        	adapter.notifyDataSetChanged();
        }else{
        	View checkBox = listView.getAdapter().getView(deteksi_index[0], null, null);
        	CheckBox cb = (CheckBox) checkBox.findViewById(R.id.CB_Setting);
        	Setting_App setting_app = new Setting_App(parent_checkbox+deteksi_title[0], "N");
			stat = settingappDb.addsetting_app(setting_app);
			if(stat == true){
				cb.setChecked(false);
			}else{
				cb.setChecked(true);
			}

        	adapter.notifyDataSetChanged();
        }
	}
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    }
}
