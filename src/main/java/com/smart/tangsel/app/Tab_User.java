/*
 * Shows one user's profile: the avatar, the full name as the header and two tabs (Aktivitas,
 * Terverifikasi), both hosted by ContentLaporanActivity through a LocalActivityManager. The user's
 * name, avatar and uid come from the launching intent, as Tab_Laporan puts them there when its
 * menu row 0 is tapped, and are handed on to each tab intent. The header's menu button closes the
 * screen instead of opening a side menu. The lifecycle callbacks and result requests pass through
 * to the tabs just as in Tab_Laporan.
 */
package com.smart.tangsel.app;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;

import com.smart.tangsel.R;
import com.smart.tangsel.database_content.DatabaseHandler;
import com.smart.tangsel.imagelistfromurl.ImageLoaderAvatar;
import com.smart.tangsel.side_menu_scroll.RowItem;
import com.smart.tangsel.side_menu_scroll.ScrollerLinearLayout;
import com.smart.tangsel.utils.RoundedImageView;

import java.util.List;

import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.TextView;

public class Tab_User extends org.holoeverywhere.app.Activity{

	
	private TabHost tabHost;
	private LocalActivityManager mlam;
	private static final String AKTIVITAS_SPEC  = "Aktivitas";
	private static final String VERIFIKASI_SPEC  = "Terverifikasi";
	ListView listView;
	List<RowItem> rowItems;
	private AudioManager audioManager;
	
	private static final String TAG_TEXT_HEADER = "TAG_TEXT_HEADER";
	private static final String TAG_TAB_POSITION = "TAG_TAB_POSITION";
	private static final String TAG_CLASS = "TAG_CLASS";
	private static final String TAG_LIMIT_ARTIKEL = "limit_artikel";
	
    private String VAR_TEXT_HEADER, VAR_TAB_POSITION, VAR_TAG_CLASS, VAR_LIMIT_ARTIKEL;
    
    /**
     * User fields from the launching intent; each is null if its extra is missing.
     */
    private String VAR_USERNAME, VAR_AVATAR, VAR_NAMA_LENGKAP,VAR_UID_PELAPOR;
    
	private ScrollerLinearLayout sideSlideLayout;
	private LinearLayout content_tab;
	
	private RoundedImageView mImageView;
	private ImageLoaderAvatar imageLoaderAvatar;
	private DatabaseHandler database;

	/**
	 * Static, so each new Tab_User replaces the views these fields point to.
	 */
	static TextView jml_lap;
	static TextView jml_val;

    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_tab_user);

		database = new DatabaseHandler(getApplicationContext());
		imageLoaderAvatar=new ImageLoaderAvatar(getApplicationContext());
		mImageView = (RoundedImageView) findViewById(R.id.avatardetail);
		jml_lap = (TextView)findViewById(R.id.jml_post);
		jml_val = (TextView)findViewById(R.id.jml_tervalidasi);
		content_tab = (LinearLayout)findViewById(R.id.content_tab);
		
		Intent in = getIntent();
		VAR_TEXT_HEADER = in.getStringExtra(TAG_TEXT_HEADER);
		VAR_TAB_POSITION = in.getStringExtra(TAG_TAB_POSITION);
		VAR_TAG_CLASS = in.getStringExtra(TAG_CLASS);
		VAR_LIMIT_ARTIKEL = in.getStringExtra(TAG_LIMIT_ARTIKEL);
		VAR_AVATAR = in.getStringExtra("avatar");
		VAR_USERNAME = in.getStringExtra("username");
		VAR_NAMA_LENGKAP = in.getStringExtra("nama_lengkap");
		VAR_UID_PELAPOR = in.getStringExtra("uid_pelapor");
		
		// The avatar load starts from the intent's URL before any tab is built.
		imageLoaderAvatar.DisplayImage(VAR_AVATAR, mImageView);

		// ---- tab pager
		mlam = new LocalActivityManager(this, false);
		// dispatchCreate must precede tabHost.setup(mlam) for intent-based tab content.
		mlam.dispatchCreate(savedInstanceState);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		
		tabHost.setup(mlam);
		
		setMenuButton();
		
		this.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        
        TextView TextHeader = (TextView) findViewById(R.id.TextHeader);
        // The header shows the user's full name, while TAG_TEXT_HEADER goes to the tabs as
        // "header".
        TextHeader.setText(VAR_NAMA_LENGKAP);
        
        TabWidget tabs = (TabWidget)findViewById(android.R.id.tabs);
        
        Animation anim = AnimationUtils.loadAnimation(this,R.anim.push_left_in);
        anim.setDuration(500);
        TextHeader.startAnimation(anim);
        
        Animation animtab = AnimationUtils.loadAnimation(this,R.anim.push_down_in);
        animtab.setDuration(1000);
        tabs.startAnimation(animtab);

		// setting tab pager
		TabSpec AktivitasSpec = tabHost.newTabSpec(AKTIVITAS_SPEC);
		AktivitasSpec.setIndicator(AKTIVITAS_SPEC);

		// Both tabs get the same user extras and differ only in "kategori_tab".
		Intent AktivitasIntent = new Intent(this, ContentLaporanActivity.class);
		AktivitasIntent.putExtra("header", VAR_TEXT_HEADER);
		AktivitasIntent.putExtra("kategori_tab", AKTIVITAS_SPEC);
		AktivitasIntent.putExtra("avatar", VAR_AVATAR);
		AktivitasIntent.putExtra("username", VAR_USERNAME);
		AktivitasIntent.putExtra("uid_pelapor", VAR_UID_PELAPOR);
		
		AktivitasSpec.setContent(AktivitasIntent);

		TabSpec TerverifikasiSpec = tabHost.newTabSpec(VERIFIKASI_SPEC);
		TerverifikasiSpec.setIndicator(VERIFIKASI_SPEC);
		Intent TerverifikasiIntent = new Intent(this, ContentLaporanActivity.class);
		TerverifikasiIntent.putExtra("header", VAR_TEXT_HEADER);
		TerverifikasiIntent.putExtra("kategori_tab", VERIFIKASI_SPEC);
		TerverifikasiIntent.putExtra("uid_pelapor", VAR_UID_PELAPOR);
		TerverifikasiIntent.putExtra("avatar", VAR_AVATAR);
		TerverifikasiIntent.putExtra("username", VAR_USERNAME);
		
		TerverifikasiSpec.setContent(TerverifikasiIntent);
		
		tabHost.addTab(AktivitasSpec); // Adding Aktivitas tab
		tabHost.addTab(TerverifikasiSpec); // Adding Terverifikasi tab
		
		// The tabs shrink to 70% of the first indicator's height, e.g. 80 px becomes 56 px.
		double height = tabHost.getTabWidget().getChildAt(0).getLayoutParams().height;
		int height_all = (int)(height*.7d);
		int i = height_all/4;
	
		for(int a=0;a<tabHost.getTabWidget().getChildCount();a++) 
		{ 
			tabHost.getTabWidget().getChildAt(a).getLayoutParams().height = height_all;
			int sdk = android.os.Build.VERSION.SDK_INT;
			// setBackground needs API 16 or later.
			if(sdk > 15)
				tabHost.getTabWidget().getChildAt(a).setBackground(getResources().getDrawable(R.drawable.tab_indicator));
			else
				tabHost.getTabWidget().getChildAt(a).setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_indicator));

			
		    TextView tv = (TextView)tabHost.getTabWidget().getChildAt(a).findViewById(android.R.id.title);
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
				
		// Tab_Laporan passes an empty tag, which matches no tab, so Aktivitas stays selected.
		tabHost.setCurrentTabByTag(VAR_TAB_POSITION);
    }

	/**
	 * The drawer button acts as a back button here: it finishes with a right-push transition.
	 */
	private void setMenuButton(){  
        ImageView menuButton = (ImageView) findViewById(R.id.BtnSlide);
		
		ImageView app_icon = (ImageView) findViewById(R.id.app_icon);
		menuButton.setVisibility(View.VISIBLE);
		app_icon.setVisibility(View.GONE);
		menuButton.setOnClickListener(new View.OnClickListener()  
        {  
            @Override  
            public void onClick(View v)      
            {
            	finish();
    	        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            } 
        });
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
		// mlam is always created in onCreate, so no null check is needed here.
		mlam.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mlam.dispatchPause(isFinishing());
	}

	@Override
	protected void onStop() {
		super.onStop();
		mlam.dispatchStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mlam.dispatchDestroy(isFinishing());
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
