/*
 * Builds the reports screen: a header, a side menu listing the app's sections and three tabs
 * (Timeline, Statistik Laporan, Official Post), each hosted as a child activity through a
 * LocalActivityManager. onCreate reads the launching intent's extras, wires the header buttons and
 * side menu, adds the tabs and selects the one named by TAG_TAB_POSITION. Side menu rows open
 * other screens by class name, and row 0 opens Tab_User with the stored user's details. The
 * lifecycle callbacks pass each state change on to the tab manager, and result requests from a tab
 * are routed through this screen.
 */
package com.smart.tangsel.app;

import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;

import com.smart.tangsel.R;
import com.smart.tangsel.achartengine.StatistikLaporanChartPie;
import com.smart.tangsel.database_content.DatabaseHandler;
import com.smart.tangsel.side_menu_scroll.ArrayMenuScroll;
import com.smart.tangsel.side_menu_scroll.MenuAdapter;
import com.smart.tangsel.side_menu_scroll.RowItem;
import com.smart.tangsel.side_menu_scroll.ScrollerLinearLayout;
import com.smart.tangsel.uploadimage.UploadActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.TextView;

public class Tab_Laporan extends org.holoeverywhere.app.Activity{

	
	private TabHost tabHost;
	private LocalActivityManager mlam;
	private static final String T_SPEC  = "Timeline";
	private static final String SL_SPEC  = "Statistik Laporan";
	private static final String OP_SPEC  = "Official Post";
	private ImageView upload_laporan;
	ListView listView;
	List<RowItem> rowItems;
	private AudioManager audioManager;
	private boolean no_back_key = true;

	/**
	 * Position of VAR_TAG_CLASS in ArrayMenuScroll.descriptions, used to highlight the matching
	 * menu row; -1 when the name is not in the array, for example when the extra is null.
	 */
	private int index_class;
	
	private static final String TAG_TEXT_HEADER = "TAG_TEXT_HEADER";
	private static final String TAG_TAB_POSITION = "TAG_TAB_POSITION";
	private static final String TAG_CLASS = "TAG_CLASS";
	private static final String TAG_LIMIT_ARTIKEL = "limit_artikel";
	
    private String VAR_TEXT_HEADER, VAR_TAB_POSITION, VAR_TAG_CLASS, VAR_LIMIT_ARTIKEL;
    
	private ScrollerLinearLayout sideSlideLayout;
	private LinearLayout content_tab;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        final Intent in = getIntent();
        Bundle extras = in.getExtras();
        // When "finish" is true the screen closes at once without building any views, so mlam
        // stays null; the lifecycle methods below check for that.
        final boolean finish = extras.getBoolean("finish", false);

		if (!finish){
			VAR_TEXT_HEADER = in.getStringExtra(TAG_TEXT_HEADER);
			VAR_TAB_POSITION = in.getStringExtra(TAG_TAB_POSITION);
			VAR_TAG_CLASS = in.getStringExtra(TAG_CLASS);
			VAR_LIMIT_ARTIKEL = in.getStringExtra(TAG_LIMIT_ARTIKEL);
			
			setContentView(R.layout.layout_tab);
			
			LinearLayout ac_bar_right = (LinearLayout) findViewById(R.id.ac_bar_right);
			ac_bar_right.setVisibility(View.VISIBLE);
			
			content_tab = (LinearLayout)findViewById(R.id.content_tab);
			
			index_class = Arrays.asList(ArrayMenuScroll.descriptions).indexOf(VAR_TAG_CLASS);

			// ---- tab pager
			mlam = new LocalActivityManager(this, false);
			// dispatchCreate runs before setup(mlam) because TabHost needs a LocalActivityManager
			// to host tabs whose content is an Intent.
			mlam.dispatchCreate(savedInstanceState);
			tabHost = (TabHost) findViewById(android.R.id.tabhost);
			
			tabHost.setup(mlam);
			
			// Order matters: init sets sideSlideLayout, which funct_scroll uses; setMenuButton
			// assigns upload_laporan, which the tab listener and the visibility check below use;
			// setListView calls tabHost, which must already be set up.
			init();
			setMenuButton();
			setListView();
			
			this.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
	        
	        TextView TextHeader = (TextView) findViewById(R.id.TextHeader);
	        TextHeader.setText(VAR_TEXT_HEADER);
	        
	        TabWidget tabs = (TabWidget)findViewById(android.R.id.tabs);
	        
	        Animation anim = AnimationUtils.loadAnimation(this,R.anim.push_left_in);
	        anim.setDuration(500);
	        TextHeader.startAnimation(anim);
	        
	        Animation animtab = AnimationUtils.loadAnimation(this,R.anim.push_up_in);
	        animtab.setDuration(1000);
	        tabs.startAnimation(animtab);

			// setting tab pager
			TabSpec saSpec = tabHost.newTabSpec(T_SPEC);
			saSpec.setIndicator(T_SPEC);

			// Every tab intent carries the header, its own tab name as "kategori_tab" and empty
			// strings for the user fields, whereas Tab_User passes the stored user's values.
			Intent saIntent = new Intent(this, ContentLaporanActivity.class);
			saIntent.putExtra("header", VAR_TEXT_HEADER);
			saIntent.putExtra("kategori_tab", T_SPEC);
			saIntent.putExtra("uid_pelapor", "");
			saIntent.putExtra("avatar", "");
			saIntent.putExtra("username", "");
			
			saSpec.setContent(saIntent);

			TabSpec ttSpec = tabHost.newTabSpec(SL_SPEC);
			ttSpec.setIndicator(SL_SPEC);
			// The middle tab is hosted by StatistikLaporanChartPie, not ContentLaporanActivity.
			Intent ttIntent = new Intent(this, StatistikLaporanChartPie.class);
			ttIntent.putExtra("header", VAR_TEXT_HEADER);
			ttIntent.putExtra("kategori_tab", SL_SPEC);
			ttIntent.putExtra("uid_pelapor", "");
			ttIntent.putExtra("avatar", "");
			ttIntent.putExtra("username", "");
			
			ttSpec.setContent(ttIntent);
			
			TabSpec opSpec = tabHost.newTabSpec(OP_SPEC);
			opSpec.setIndicator(OP_SPEC);
			Intent opIntent = new Intent(this, ContentLaporanActivity.class);
			opIntent.putExtra("header", VAR_TEXT_HEADER);
			opIntent.putExtra("kategori_tab", OP_SPEC);
			opIntent.putExtra("uid_pelapor", "");
			opIntent.putExtra("avatar", "");
			opIntent.putExtra("username", "");
			
			opSpec.setContent(opIntent);

			tabHost.addTab(saSpec); // Adding Timeline tab
			tabHost.addTab(ttSpec); // Adding Statistik Laporan tab
			tabHost.addTab(opSpec); // Adding Official Post tab
			
			// The indicators are shrunk to 70% of the first one's layout height and truncated to
			// an int, e.g. 100 px gives 70 px for every tab.
			double height = tabHost.getTabWidget().getChildAt(0).getLayoutParams().height;
			int height_all = (int)(height*.7d);
			int i = height_all/4;
		
			for(int a=0;a<tabHost.getTabWidget().getChildCount();a++) 
			{ 
				tabHost.getTabWidget().getChildAt(a).getLayoutParams().height = height_all;
				int sdk = android.os.Build.VERSION.SDK_INT;
				// View.setBackground exists only from API 16, so older devices use
				// setBackgroundDrawable.
				if(sdk > 15)
					tabHost.getTabWidget().getChildAt(a).setBackground(getResources().getDrawable(R.drawable.tab_indicator));
				else
					tabHost.getTabWidget().getChildAt(a).setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_indicator));

				
			    TextView tv = (TextView)tabHost.getTabWidget().getChildAt(a).findViewById(android.R.id.title);
			    // This check is false when the indicator has no title view and findViewById
			    // returns null.
			    if ( tv instanceof TextView )
			    {
			        tv.setPadding(8, 8, 8, 8);
			        tv.setGravity(Gravity.CENTER);
			        tv.getLayoutParams().height = LayoutParams.MATCH_PARENT;
			        tv.getLayoutParams().width = LayoutParams.MATCH_PARENT;
			        tv.setTextColor(Color.BLACK);
			        tv.setShadowLayer(1, 1, 1, 0xFFFFFFFF);
			        if (tabHost.getTabWidget().getChildAt(a) instanceof LinearLayout) {
			        	tv.setHorizontallyScrolling(true);
			        	tv.setSingleLine(true);			        	
			        }
			    }
			}
					
			// When no tab has this tag, including a null tag, the first tab added (Timeline) stays
			// selected.
			tabHost.setCurrentTabByTag(VAR_TAB_POSITION);
	            
	        int index_tabs = tabHost.getCurrentTab();
	        // The upload button shows only on the Timeline tab; this sets its starting state, and
	        // the listener in setListView keeps it in step afterwards.
	        if (index_tabs == 0){
	        	upload_laporan.setVisibility(View.VISIBLE);
	        }else{
	        	upload_laporan.setVisibility(View.GONE);
	        }
		} else {
			finish();
		}
	}

	/**
	 * The slide layout starts clickable, which matches the closed-menu state that funct_scroll
	 * restores.
	 */
	private void init(){
		sideSlideLayout = (ScrollerLinearLayout) findViewById(R.id.menu_content_side_slide_layout);
		sideSlideLayout.setClickable(true);
	}
	
	/**
	 * Shows the drawer button in place of the app icon; it toggles the side menu. The upload
	 * button opens UploadActivity.
	 */
	private void setMenuButton(){
		LinearLayout ac_bar_right = (LinearLayout) findViewById(R.id.ac_bar_right);
		ac_bar_right.setVisibility(View.VISIBLE);
		
		ImageView menuButton = (ImageView) findViewById(R.id.BtnSlide);
		menuButton.setImageResource(R.drawable.drawer);
		
		ImageView app_icon = (ImageView) findViewById(R.id.app_icon);
		menuButton.setVisibility(View.VISIBLE);
		app_icon.setVisibility(View.GONE);
		menuButton.setOnClickListener(new View.OnClickListener()  
        {  
            @Override  
            public void onClick(View v)      
            {
            	funct_scroll();
            } 
        });
		
		upload_laporan = (ImageView) findViewById(R.id.upload_laporan);
		upload_laporan.setVisibility(View.VISIBLE);
		upload_laporan.setOnClickListener(new View.OnClickListener()  
        {  
            @Override  
            public void onClick(View v)      
            {
            	Intent i = new Intent(getApplicationContext(),UploadActivity.class);
            	startActivity(i);
            } 
        });
	}
	
	private void setListView(){
		
		rowItems = new ArrayList<RowItem>();
		
		// Rows come from parallel arrays indexed by the length of titles, so images and
		// descriptions need at least as many entries.
		for (int i = 0; i < ArrayMenuScroll.titles.length; i++) {
            RowItem item = new RowItem(ArrayMenuScroll.images[i], ArrayMenuScroll.titles[i], ArrayMenuScroll.descriptions[i]);
            rowItems.add(item);
		}
		
        listView = (ListView) findViewById(R.id.menu_content_menulist);
        
        int width  = ScrollerLinearLayout.scrollSizeWidth;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;

        RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(width,height);
        listView.setLayoutParams(parms);
        MenuAdapter adapter = new MenuAdapter(this,
                R.layout.item_menu, rowItems);
  		
        listView.setAdapter(adapter);
		adapter.setNotifyOnChange(true);
		// index_class marks the row for the current screen; -1 marks none.
		adapter.setSelectedPosition(index_class);
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			// These fields belong to the single listener and persist between taps: only a tap on
			// row 0 fills them, so other rows pass null until that happens.
			private String username;
            private String avatar_user;
			private String nama_lengkap;
			private String uid_pelapor;
			private DatabaseHandler database;
			private HashMap<String, String> userDetail;
            
            @Override
            public void onItemClick(AdapterView<?> av, View view,
                    final int position, long id) {
            	// The menu is toggled first, so it closes even when the class lookup below fails.
            	funct_scroll();
            	
            	// getClass() here returns the anonymous listener's class, which sits in the same
            	// package as this activity.
            	String packageName = getClass().getPackage().getName(); 
            	if (rowItems.get(position).getDesc().equals("SettingApp") || rowItems.get(position).getDesc().equals("SettingAppAccount")){
            		packageName = "com.smart.tangsel.setting";
            	}
				try {
                	if (position!= 0){
                		// The row's description is taken as a class name, e.g. "SettingApp"
                		// resolves to com.smart.tangsel.setting.SettingApp.
                		final Class<?> cl = Class.forName(packageName+"."+rowItems.get(position).getDesc());
                		Handler handler = new Handler();
    	                  
					    // The target screen starts 100 ms later, after the menu toggle has been
					    // requested.
					    handler.postDelayed(new Runnable() {
					      @Override
					      public void run() {
					    	  Intent i = new Intent(new Intent(Tab_Laporan.this, cl));
					    	  i.putExtra(TAG_TEXT_HEADER, ArrayMenuScroll.main_kategori_header[position]);
					    	  i.putExtra(TAG_TAB_POSITION, rowItems.get(position).getTitle());
					    	  i.putExtra(TAG_CLASS, rowItems.get(position).getDesc());
					    	  i.putExtra("kategori", rowItems.get(position).getTitle());
					    	  i.putExtra("avatar", avatar_user);
					    	  i.putExtra("username", username);
					    	  i.putExtra("nama_lengkap", nama_lengkap);
					    	  i.putExtra("uid_pelapor", uid_pelapor);
					          startActivity(i);
					      }
					    }, 100);
                	}else{
   	                    
   	                 	// User details are read from the local database under the keys foto, name,
   	                 	// nama_lengkap and uid.
   	                 	database = new DatabaseHandler(getBaseContext());
   	                 	userDetail = database.getUserDetails();
   	                 	avatar_user = userDetail.get("foto");
   	                 	username = userDetail.get("name");
   	                 	nama_lengkap = userDetail.get("nama_lengkap");
   	                 	uid_pelapor = userDetail.get("uid");
   	                 	
   	                 	Handler handler = new Handler();
			      		handler.postDelayed(new Runnable() {
   	                      @Override  
   						public void run() {
		    	        	  final Intent i = new Intent(Tab_Laporan.this, Tab_User.class);
		    	        	  
		    	        	  Bundle b = new Bundle(); 
		    	        	  b.putString(TAG_TEXT_HEADER, "Akun"); 
		    	        	  // An empty tab position matches no tag in Tab_User, so it opens on
		    	        	  // its first tab.
		    	        	  b.putString(TAG_TAB_POSITION, "");   
		    	        	  b.putString(TAG_CLASS, ""); 
		    	        	  b.putString("username", username);
		    	        	  b.putString("avatar", avatar_user);
		    	        	  b.putString("nama_lengkap", nama_lengkap);
		    	        	  b.putString("uid_pelapor", uid_pelapor);

		    	        	  i.putExtras(b); 
		    	        	  
		    	        	  startActivity(i);
	                      }
   	                     }, 100);
                	}
                	
				} catch (ClassNotFoundException e) {
					// An unknown class name is only logged, and no screen opens.
					e.printStackTrace();
				} 
            }
        });
        
        // Runs on every tab switch, so the upload button shows on tab 0 only.
        tabHost.setOnTabChangedListener(new OnTabChangeListener() {
            
            @Override
            public void onTabChanged(String tabId) {
            	int index_tabs = tabHost.getCurrentTab();

                if (index_tabs == 0){
                	upload_laporan.setVisibility(View.VISIBLE);
                }else{
                	upload_laporan.setVisibility(View.GONE);
                }
            }
        });
    }

	public void onBackPressed() {
        // An open side menu is closed first; otherwise leaving asks for confirmation.
        if(ScrollerLinearLayout.back_scroll) {
        	audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
            funct_scroll();
        } else {
        	no_back_key = false;
	    	final AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setMessage("Anda yakin akan keluar?")
    	    	   .setCancelable(false)
    	    	   .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
    	    	       public void onClick(DialogInterface dialog, int id) {
    	    	    	   dialog.dismiss();
    	    	    	   // The transition is set before finish so that it applies to the closing
    	    	    	   // of this screen.
    	    	    	   overridePendingTransition(R.anim.incoming, R.anim.outgoing);
	    	               Tab_Laporan.this.finish();
    	    	       }
    	    	   })
    	    	   .setNegativeButton("No", new DialogInterface.OnClickListener() {
    	    	       public void onClick(DialogInterface dialog, int id) {
    	    	            dialog.cancel();
    	    	       }
    	    	   });
    	    	final AlertDialog alert = builder.create();
    	    	alert.show();
        }
	}
	
	/**
	 * A tab's request for a result is made by this screen, so that the result comes back here.
	 */
	@Override
	public void startActivityFromChild(android.app.Activity child, Intent intent, int requestCode, Bundle options) {
		startActivityForResult(intent, requestCode, options);
	}

	/**
	 * Hands the result on to the tab that asked for it, the one shown.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		((ContentLaporanActivity) mlam.getActivity(tabHost.getCurrentTabTag())).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mlam is null when onCreate took the "finish" path, so each forward to it is guarded.
		if (mlam != null) mlam.dispatchResume();
	}

	public void onPause() {
		super.onPause();
		if (mlam != null) mlam.dispatchPause(isFinishing());
    }

	@Override
	protected void onStop() {
		super.onStop();
		if (mlam != null) mlam.dispatchStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mlam != null) mlam.dispatchDestroy(isFinishing());
	}

	/**
	 * Toggles the side menu and then reads back_scroll to pick the background; while the menu is
	 * open, the slide layout stops taking clicks.
	 */
	protected void funct_scroll() {
        sideSlideLayout.scroll();
        if (ScrollerLinearLayout.back_scroll){
        	content_tab.setBackgroundResource(R.drawable.slide_menu_interface_open);
        	sideSlideLayout.setClickable(false);
        }else{
        	content_tab.setBackgroundResource(R.drawable.slide_menu_interface_close);
        	sideSlideLayout.setClickable(true);
        }
    }
    
    public boolean dispatchKeyEvent(KeyEvent event) {
		// The menu key toggles the side menu on release only, and the event still goes on to the
		// default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
	        audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
	        funct_scroll();
		}
		return super.dispatchKeyEvent(event);
    }
}
