/*
 * Shows the system settings screen. It has one row that clears the image caches after a
 * confirmation dialog, and one row whose checkbox is stored through DatabaseHandler with the row
 * title as the key. A click is routed by title and by the row's CheckBox flag: the cache row opens
 * the dialog, a row flagged true toggles its stored value, and any other row opens an activity
 * named by its description.
 */
package com.smart.tangsel.setting;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.smart.tangsel.R;
import com.smart.tangsel.database_content.DatabaseHandler;
import com.smart.tangsel.database_content.Setting_App;
import com.smart.tangsel.imagefromurl.ImageLoaderDetailImage;
import com.smart.tangsel.imagelistfromurl.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.CheckBox;
import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.TextView;

public class SettingAppSystem extends Activity{
	
	/**
	 * These arrays run in parallel by list position. The CheckBox flag decides whether a click
	 * toggles a stored value (true) or opens another screen (false).
	 */
	public static final String[] titles 			= new String[] {"Hapus Cache", 		"Hapus Cache Otomatis"};
	public static final String[] descriptions 		= new String[] {"Hapus semua cache", "Menghapus Cache saat keluar dari aplikasi"};
	public static final Integer[] images 			= new Integer[] {0, 				0};
	public static final Boolean[] CheckBox 			= new Boolean[] {false, 			true};
	
	private String VAR_TEXT_HEADER;
	
	List<RowSettingItem> rowItems;
    ListView listView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.setting_app);
		
		VAR_TEXT_HEADER = "System";
		
		setMenuButton();
		setListView();
		
		TextView TextHeader = (TextView)findViewById(R.id.TextHeader);
		TextHeader.setText(VAR_TEXT_HEADER);
		
		Animation anim = AnimationUtils.loadAnimation(SettingAppSystem.this, R.anim.push_left_in);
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
				SettingAppSystem.this.finish();
			}
        });
    }
    
    private void setListView(){
		rowItems = new ArrayList<RowSettingItem>();
		
		for (int i = 0; i < titles.length; i++) {
			// The last two arguments are empty because system rows have no category or group.
			RowSettingItem item = new RowSettingItem(images[i], titles[i], descriptions[i], CheckBox[i], "", "");
			rowItems.add(item);
		}
		
		listView = (ListView) findViewById(R.id.menu_content_menulist);
        MenuSettingAdapter adapter = new MenuSettingAdapter(this,
                R.layout.item_menu_setting, rowItems);
		listView.setAdapter(adapter);
        adapter.setNotifyOnChange(true);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent,final View view,
					int position, long id) {

				String packageName = getClass().getPackage().getName();
				// The cache row is tested first, so it never reaches the toggle or the activity
				// launch even though its flag is false.
				if (rowItems.get(position).getTitle() == "Hapus Cache"){
					ClearChace();
				}else if (CheckBox[position] == true){
					setCB(position, rowItems.get(position).getTitle());
				}else{
					try {
						// The description is treated as a simple class name in this listener's
						// package; if no class has that name, the stack trace is printed and
						// nothing opens.
						Class c = Class.forName(packageName + "." + rowItems.get(position).getDesc());
						Intent i = new Intent(new Intent(SettingAppSystem.this, c));
						startActivity(i);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
    
	public void ClearChace(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Hapus Cache?")
			   .setCancelable(false)
			   .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
							final ProgressDialog progressDialog = ProgressDialog.show(SettingAppSystem.this, "","Menghapus Cache...");
							// Clearing runs on a separate thread so the dialog stays responsive;
							// both loaders are cleared, list images first and then detail images.
							Thread thread = new Thread() {	
								@Override
								public void run() {
									try {
										ImageLoader imgLoader = new ImageLoader(getBaseContext());
										ImageLoaderDetailImage imgLoaderDetailImage = new ImageLoaderDetailImage(getBaseContext());
										imgLoader.clearCache();
										imgLoaderDetailImage.clearCache();
									}catch (Exception e) {
										// Any failure while clearing is only logged, and the
										// progress dialog is still dismissed afterwards.
										Log.e("tag", e.getMessage());
									}
									progressDialog.dismiss();
									Thread.currentThread().interrupt();								
								}					
							};
							thread.start();
			           }
			       })
			   .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			           }
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
    private void setCB(int index, String SettingApp) {
    	
		// The position is shifted by the first visible row because getChildAt indexes only rows on
		// screen, so the clicked row must be visible.
		CheckBox CB = (CheckBox) (listView.getChildAt(index - listView.getFirstVisiblePosition())).findViewById(R.id.CB_Setting);
        DatabaseHandler settingappDb = new DatabaseHandler(getApplicationContext());

		// The stored value is the opposite of the box's current state, and the box changes only
		// when addsetting_app returns true.
		if (CB.isChecked() == true) {
			Setting_App setting_app = new Setting_App(SettingApp, "N");
			boolean stat = settingappDb.addsetting_app(setting_app);
			if(stat==true){
				CB.setChecked(false);
			}else{
				CB.setChecked(true);
			}
		} else {
			Setting_App setting_app = new Setting_App(SettingApp, "Y");
			boolean stat = settingappDb.addsetting_app(setting_app);
			if(stat==true){
				CB.setChecked(true);
			}else{
				CB.setChecked(false);
			}
		}
	}
	
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    }
    
}
