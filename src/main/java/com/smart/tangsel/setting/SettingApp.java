/*
 * Shows the top-level settings screen: a "Setting" header that slides in, a slide button that
 * closes the screen, and a three-row list built from the static parallel arrays below. Tapping a
 * row looks up an activity class in this package by reflection and starts it. If no such class
 * exists, the stack trace is printed and nothing opens. The "setting" intent extra read in
 * onCreate is used only by onBackPressed.
 */
package com.smart.tangsel.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.smart.tangsel.R;

import java.util.ArrayList;
import java.util.List;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.TextView;

public class SettingApp extends Activity{
	private String VAR_TEXT_HEADER;
    private String varsetting;
    
    /**
     * titles, descriptions, images and CheckBox are read with the same index in setListView, and
     * titles sets the loop length, so every other array must be at least as long. Each title also
     * becomes a class-name suffix when its row is tapped.
     */
    public static final String[] titles = {"Display","System","Notifikasi"};
    public static final String descriptions[] = {"Gambar, Batas Artikel" , "Hapus Cache" , "Atur Notifikasi"};
    public static final Integer[] images 	= {0, 0, 0};
    public static final Boolean[] CheckBox = {false,false,false};
    
    ListView listView;
    List<RowSettingItem> rowItems;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_app);
        
        // Null when the launching intent carries no "setting" extra.
        varsetting = getIntent().getStringExtra("setting");
        VAR_TEXT_HEADER = "Setting";
        
        // Both helpers look up views in the layout, so they must run after setContentView.
        setMenuButton();
        setListView();

        TextView TextHeader = (TextView)findViewById(R.id.TextHeader);
        TextHeader.setText(VAR_TEXT_HEADER);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		anim.setDuration(500);
		TextHeader.startAnimation(anim);
		
		
    }
    
    /**
     * Hides the app icon, shows the slide button, and makes that button finish this activity,
     * which returns to the screen that launched it.
     */
    private void setMenuButton() {
		final ImageView menuButton = (ImageView) findViewById(R.id.BtnSlide);
		final ImageView app_icon = (ImageView) findViewById(R.id.app_icon);
		menuButton.setVisibility(View.VISIBLE);
		app_icon.setVisibility(View.GONE);
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
    
    //buat menu
    private void setListView() {
    	rowItems = new ArrayList<RowSettingItem>();
        for (int i = 0; i < titles.length; i++) {
        	// Every row gets an empty string for the last two constructor arguments.
        	RowSettingItem item = new RowSettingItem(images[i], titles[i], descriptions[i],CheckBox[i],"","");
            rowItems.add(item);
        }
        
        listView = (ListView) findViewById(R.id.menu_content_menulist);
        
        MenuSettingAdapter adapter = new MenuSettingAdapter(this,R.layout.item_menu_setting, rowItems);
        listView.setAdapter(adapter);
        // With notify-on-change on, later add, remove or clear calls on the adapter refresh the
        // list without a separate notifyDataSetChanged.
        adapter.setNotifyOnChange(true);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent i = null;
				String packageName = getClass().getPackage().getName();
		  		
				// the target activity is named SettingApp + the item title
				try {
					// For example, tapping "System" resolves
					// com.smart.tangsel.setting.SettingAppSystem, and tapping "Notifikasi"
					// resolves com.smart.tangsel.setting.SettingAppNotifikasi.
					Class c = Class.forName(packageName+".SettingApp"+rowItems.get(position).getTitle());
					i = new Intent(new Intent(SettingApp.this, c));
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				
				// i stays null when the class lookup failed, so that tap does nothing.
				if (i != null) {
					startActivity(i);
				}
				
			}
		});
	}

    @Override
    public void onBackPressed() {
		// back is ignored when opened with a "setting" extra
		if (varsetting == null) {
			super.onBackPressed();
			
		}
	}
    
}
