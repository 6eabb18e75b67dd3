/*
 * Launcher screen that shows the splash layout for two seconds, then chooses the next screen from
 * stored settings and login state. The intro comes first, login next, and the Laporan timeline
 * last. The chosen screen is started and the splash finishes, so Back never returns to it.
 */
package com.smart.tangsel.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.smart.tangsel.LoginActivity;
import com.smart.tangsel.R;
import com.smart.tangsel.UserFunctions;
import com.smart.tangsel.database_content.DatabaseHandler;
import com.smart.tangsel.database_content.Setting_App;
import com.smart.tangsel.viewpagerindicator.InfoUpdateActivity;
import com.smart.tangsel.viewpagerindicator.TestFragmentAdapter;

import java.util.List;

import org.holoeverywhere.app.Activity;

/**
 * Launcher: shows the logo briefly, then opens the intro (first run or new version), the login
 * screen (logged out) or the Timeline (logged in), and finishes.
 */
public class SplashTangsel extends Activity {

	/**
	 * Delay in ms before the choice is made.
	 */
	private static final int SPLASH_TIME_OUT = 2000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_splash);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				DatabaseHandler db = new DatabaseHandler(getApplicationContext());
				List<Setting_App> infoupdatesql = db.getSettingApp("infoupdate");
				String versi = new TestFragmentAdapter(SplashTangsel.this).versi_app(getApplicationContext());
				Intent i;
				// The intro shows when no infoupdate setting is stored or its value differs from
				// the current app version, so every version change shows it again.
				if (infoupdatesql.size() == 0 || !versi.equals(infoupdatesql.get(0).getIsiSettingApp())) {
					i = new Intent(getApplicationContext(), InfoUpdateActivity.class);
				} else if (!new UserFunctions().isUserLoggedIn(getApplicationContext())) {
					i = new Intent(getApplicationContext(), LoginActivity.class);
				} else {
					// Five articles by default, unless a Batas Artikel setting is stored; the
					// limit is passed on as text, not as a number.
					String limit_artikel = "5";
					List<Setting_App> batasakhirsql = db.getSettingApp("Batas Artikel");
					if (batasakhirsql.size() > 0) {
						limit_artikel = batasakhirsql.get(0).getIsiSettingApp();
					}
					i = new Intent(getApplicationContext(), Tab_Laporan.class);
					i.putExtra("TAG_TEXT_HEADER", "Laporan");
					i.putExtra("limit_artikel", limit_artikel);
					i.putExtra("TAG_CLASS", "Tab_Laporan");
					i.putExtra("kategori", "Timeline");
					i.putExtra("TAG_TAB_POSITION", "Timeline");
				}
				startActivity(i);
				// Removes the splash from the back stack.
				finish();
			}
		}, SPLASH_TIME_OUT);
	}
}
