/*
 * Shows display settings as two rows: a check-box toggle for hiding the main image and a "Batas
 * Artikel" row for the article limit. Tapping the limit row opens a single-choice dialog seeded
 * from the value stored through DatabaseHandler. A choice writes the value back and updates that
 * row's description on screen. Tapping a row whose CheckBox flag is true flips its on-screen check
 * box and stores "Y" or "N" under the row title. Other rows try to start an activity named by the
 * row description.
 */
package com.smart.tangsel.setting;

import android.content.DialogInterface;
import android.content.Intent;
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
import java.util.Arrays;
import java.util.List;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.CheckBox;
import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.TextView;

public class SettingAppDisplay extends Activity{
	
    private String VAR_TEXT_HEADER;

	public static final String[] titles = {"Sembunyikan Gambar Utama","Batas Artikel"};
    /**
     * Row 1 always starts with the text "5 Artikel". The stored limit is read only when the dialog
     * opens.
     */
    public static final String[] descriptions = {"Sembunyikan gambar utama pada list artikel","5 Artikel"};
    public static final Integer[] images 	= {0,0};
    /**
     * A true flag marks that row as a toggle in the click handler, so only row 0 toggles.
     */
    public static final Boolean[] CheckBox = {true,false};
    
    MenuSettingAdapter adapter ;
    
    ListView listView;
    List<RowSettingItem> rowItems;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_app);
        VAR_TEXT_HEADER = "Display";
        
        setMenuButton();
        setListView();

        TextView TextHeader = (TextView)findViewById(R.id.TextHeader);
        TextHeader.setText(VAR_TEXT_HEADER);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		anim.setDuration(500);
		TextHeader.startAnimation(anim);
		
		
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
    	
    	rowItems = new ArrayList<RowSettingItem>();
        for (int i = 0; i < titles.length; i++) {
        	RowSettingItem item = new RowSettingItem(images[i], titles[i], descriptions[i],CheckBox[i],"","");
            rowItems.add(item);
        }
        
        listView = (ListView) findViewById(R.id.menu_content_menulist);
        
         adapter = new MenuSettingAdapter(this,R.layout.item_menu_setting, rowItems);
        listView.setAdapter(adapter);
        adapter.setNotifyOnChange(true);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				String packageName = getClass().getPackage().getName();
				 // The limit row is checked first, so it opens the dialog even if its CheckBox
				 // flag were set.
				 if (rowItems.get(position).getTitle() == "Batas Artikel")			//SAMAIN TITLE DENGAN YANG DISAVE DI DATABASE
				{
					 showDialogSettingApp(position);
				}
				else if(CheckBox[position])
				{
					// The row title is passed on and used as the database key for the stored "Y"
					// or "N".
					setCB(position,rowItems.get(position).getTitle());
				}
				else
				{
					Intent i = null;
					try {
							// In this branch the description is used as a simple class name in
							// this package. If it names no class, the stack trace is printed and
							// nothing opens.
							Class c = Class.forName(packageName+"."+rowItems.get(position).getDesc());
							i = new Intent(new Intent(SettingAppDisplay.this, c));
							startActivity(i);		
					} catch (ClassNotFoundException e) {
							e.printStackTrace();
					}
				}
			}
		});
	}
	/**
	 * positionnya is the tapped list position. It is used only to update that row's description
	 * after a choice.
	 */
	public void showDialogSettingApp(final int positionnya) {
        final CharSequence[] items = {"5", "10", "15","20"};
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
 
        // set title dialog
        alertDialogBuilder.setTitle("Set limit article");
        final DatabaseHandler settingappDb = new DatabaseHandler(getApplicationContext());
        
        // Looks up stored entries under the key "Batas Artikel" and uses only the first one, if
        // any.
        List<Setting_App> isisetting_appListSqllite = settingappDb.getSettingApp("Batas Artikel");
        int index = 0;
        if(isisetting_appListSqllite.size()>0){
	        Setting_App s = isisetting_appListSqllite.get(0);
	        String ambilIsiSettingApp = s.getIsiSettingApp();
	        // For example, stored "10" gives index 1. A value that is not one of the four options
	        // gives -1, so no option is preselected. With nothing stored, index stays 0 and "5" is
	        // preselected.
	        index = Arrays.asList(items).indexOf(ambilIsiSettingApp);
        }
        
        alertDialogBuilder.setSingleChoiceItems(items,index, new DialogInterface.OnClickListener() {
 
          @Override
          public void onClick(DialogInterface dialog, int item) {

        	  // For example, picking item 2 sets the description to "15 Artikel" and stores "15".
        	  setDescAdapter(positionnya, String.valueOf(items[item]) + " Artikel");
        	  Setting_App setting_app = new Setting_App("Batas Artikel", items[item].toString());
        	  			settingappDb.addsetting_app(setting_app);
             dialog.dismiss();// dismiss the alertbox after chose option
            
          }
        });
        alertDialogBuilder.show();
        
	  }
	
	private void setDescAdapter(int index, String string) {
		// Converts a list position to a visible-child index. For example, position 1 with first
		// visible position 0 gives child 1. Only the view's text changes; rowItems keeps its
		// original description.
		TextView someText = (TextView)listView.getChildAt(index - listView.getFirstVisiblePosition()).findViewById(R.id.desc);
		someText.setText(string);
	}
	/**
	 * Reads the current check state, stores the opposite value ("N" if checked, "Y" if not), and
	 * moves the check box to the new state only when addsetting_app returns true. Otherwise the
	 * check box keeps its old state. For example, a checked box with a successful "N" write
	 * becomes unchecked.
	 */
	private void setCB(int index,String SettingApp) {
		CheckBox CB = (CheckBox)listView.getChildAt(index - listView.getFirstVisiblePosition()).findViewById(R.id.CB_Setting);
		boolean stat = false;
		DatabaseHandler settingappDb = new DatabaseHandler(getApplicationContext());

		if(CB.isChecked()){
			Setting_App setting_app = new Setting_App(SettingApp, "N");
			stat = settingappDb.addsetting_app(setting_app);

			if(stat ==true)
				CB.setChecked(false);
			else
				CB.setChecked(true);
		}
		else{
			Setting_App setting_app = new Setting_App(SettingApp, "Y");
			stat = settingappDb.addsetting_app(setting_app);
			
			if(stat ==true)
				CB.setChecked(true);
			else
				CB.setChecked(false);
		} 
	}
	
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
	}
    
}
