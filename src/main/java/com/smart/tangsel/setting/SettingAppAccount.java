/*
 * Shows the account settings screen with Profil, Password and Logout rows, using the same header,
 * slide button and list layout as the main settings screen. cek_adapter fills the row arrays, and
 * setListView turns them into RowSettingItem rows and wires the taps. Profil and Password open
 * their activities, Logout goes through a confirmation dialog, and any other title opens
 * LoginActivity. After a confirmed logout, the result of UserFunctions.logoutUser decides between
 * moving to the login screen and rebuilding the list through refresh_adapter.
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

import com.smart.tangsel.LoginActivity;
import com.smart.tangsel.R;
import com.smart.tangsel.UserFunctions;

import java.util.ArrayList;
import java.util.List;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.TextView;

public class SettingAppAccount extends Activity{
	private static final String TAG_TEXT_HEADER = "TAG_TEXT_HEADER";
	private static final String TAG_CLASS = "TAG_CLASS";
	private static final String TAG_TAB_POSITION = "TAG_TAB_POSITION";
	
    private String VAR_TEXT_HEADER;

    private UserFunctions userFunctions;
    private String[] titles ;
    private String[] descriptions ;
    private Integer[] images ;
    private Boolean[] CheckBox ;
    
    private MenuSettingAdapter adapter ;
    
    ListView listView;
    List<RowSettingItem> rowItems;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_app);
        // Created before setListView and kept for the logout flow in ClearChace.
        userFunctions = new UserFunctions();     
        VAR_TEXT_HEADER = "Account";
        
        setMenuButton();
        setListView();

        TextView TextHeader = (TextView)findViewById(R.id.TextHeader);
        TextHeader.setText(VAR_TEXT_HEADER);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		anim.setDuration(500);
		TextHeader.startAnimation(anim);
		
		
    }
    /**
     * Assigns fresh parallel arrays on every call. setListView calls it first, so a rebuild always
     * starts from these three rows. Logout is the only row with an empty description.
     */
    public void cek_adapter(){
			titles = new String[]{"Profil","Password","Logout"};
	        descriptions = new String[]{"Ubah Profil","Ubah Password",""};
	        images 	= new Integer[]{ 0, 0, 0};
	        CheckBox = new Boolean[] {false,false,false};
    }
    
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
    	cek_adapter();
    	rowItems = new ArrayList<RowSettingItem>();
        for (int i = 0; i < titles.length; i++) {
        	RowSettingItem item = new RowSettingItem(images[i], titles[i], descriptions[i],CheckBox[i],"","");
            rowItems.add(item);
        }
        
        listView = (ListView) findViewById(R.id.menu_content_menulist);
        
         // Replaced on every setListView call. refresh_adapter clears whichever adapter this field
         // holds, so the field must stay the one attached to the list.
         adapter = new MenuSettingAdapter(this,R.layout.item_menu_setting, rowItems);
        listView.setAdapter(adapter);
        adapter.setNotifyOnChange(true);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				// The branches are checked in the order Logout, Profil, Password, and a title
				// matching none of them falls through to LoginActivity.
				if (rowItems.get(position).getTitle() == "Logout") 
				{
					ClearChace();
				}
				else if(rowItems.get(position).getTitle() == "Profil")
				{
					// ProfileActivity and ChangePasswordActivity are not imported, so they resolve
					// to this package.
					Intent i = new Intent(new Intent(SettingAppAccount.this, ProfileActivity.class));
						startActivity(i);
				}
				else if (rowItems.get(position).getTitle() == "Password")
				{
					Intent i = new Intent(new Intent(SettingAppAccount.this, ChangePasswordActivity.class));
					startActivity(i);
				}
				else
				{
					Intent i = new Intent(new Intent(SettingAppAccount.this, LoginActivity.class));
					startActivity(i);
				}
			}
		});
	}
	
    /**
     * Clearing the old adapter empties the visible list at once. setListView then rebuilds the
     * arrays, rows, adapter and click listener from scratch.
     */
    public void refresh_adapter(){
    	adapter.clear();
    	adapter.notifyDataSetChanged();
    	setListView();
   }
    
    /**
     * Builds a non-cancelable yes/no dialog in which "Tidak" only closes it. "Ya" shows a progress
     * dialog and starts a thread whose only work is posting the logout to the UI thread and then
     * dismissing the progress dialog.
     */
    public void ClearChace() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage("Apakah anda yakin akan logout?")
    	.setCancelable(false)
    	.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int id) {
    			final ProgressDialog progressDialog = ProgressDialog.show(SettingAppAccount.this, "", "logout...");
				new Thread() {
					@Override
					public void run() {
						try {
							// logoutUser, startActivity and refresh_adapter all run on the UI
							// thread. refresh_adapter changes the ListView's adapter, so it must
							// not run on the background thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// On true, the login screen opens and finish removes this
									// screen, so back does not return here. On false, the list is
									// rebuilt in place.
									boolean a = userFunctions.logoutUser(getApplicationContext());
									if(a){
										startActivity(new Intent(SettingAppAccount.this, LoginActivity.class));
										finish();
									}else{
										refresh_adapter();
									}
								}
							});
						} catch (Exception e) {
							Log.e("tag", e.getMessage());
						}
						// This runs on the background thread right after the logout work is
						// posted, without waiting for that work to run.
						progressDialog.dismiss();
						Thread.currentThread().interrupt();
					}
				}.start();	
    		}
    	}).setNegativeButton("Tidak",new DialogInterface.OnClickListener(){
    		@Override
    		public void onClick(DialogInterface dialog, int id){
    			dialog.cancel();
				}});
    		AlertDialog alert = builder.create();
    		alert.show();
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
	}
    
}
