/*
 * Supplies the pages of an intro pager from three parallel static arrays of titles, descriptions
 * and images. Each page is inflated when the pager asks for it, filled from the arrays at its
 * position and added to the ViewPager. destroyItem removes it again. On the last page the
 * description is hidden and a start button appears. The button saves the app's version name as a
 * setting and, only if that save succeeds, opens a splash or login screen by login state, then
 * finishes the hosting activity.
 */
package com.smart.tangsel.viewpagerindicator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.tangsel.LoginActivity;
import com.smart.tangsel.R;
import com.smart.tangsel.UserFunctions;
import com.smart.tangsel.app.SplashTangsel;
import com.smart.tangsel.database_content.DatabaseHandler;
import com.smart.tangsel.database_content.Setting_App;

public class TestFragmentAdapter extends PagerAdapter {
	/**
	 * The titles, descriptions and images share one position index, so all three arrays must keep
	 * the same length, while getCount reads titles only.
	 */
	private static String[] titles = {
		"Mudah",
		"Capture",
		"Submit",
		"Share",
		"Mari berpartisipasi dalam Pembangunan Kota Tangerang Selatan melalui Smart Tangsel"
	};

	/**
	 * The last entry is empty because the description view is hidden on the final page.
	 */
	private static String[] desc = {
		"Hanya dengan 3 langkah mudah",
		"Adukan temuan anda akan Kerusakan Fasilitas, Kemacetan dan Penyakit Masyarakat lainnya di kota Tangerang Selatan dengan sangat mudah.",
		"Ketik langsung keluhan anda untuk Pemerintah Kota Tangerang Selatan.",
		"Bagikan keluhan anda ke Social Media yang anda miliki.",
		""
	};

	private static int[] images = {
		R.drawable.startup1,
		R.drawable.startup2,
		R.drawable.startup3,
		R.drawable.startup4,
		R.drawable.smart_tangsel
	};

	/**
	 * Inflates views and starts activities, and for the start button's cast it must be an
	 * Activity.
	 */
	private final Context context;

	public TestFragmentAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public String getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page's key is its own inflated view, so this match compares the view with itself.
		return arg0.equals(arg1);
	}
	/**
	 * Returns the version name of the context's own package, as the package manager reports it.
	 */
	public String versi_app(Context context){
		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		String version = pInfo.versionName;
		return version;
	}
	UserFunctions userFunctions;
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, because the container attaches it below with addView.
		View v = inflater.inflate(R.layout.info_update, null, false);
		TextView title = (TextView) v.findViewById(R.id.title_update);
		TextView desc_up = (TextView) v.findViewById(R.id.desc_up);
		ImageView img_update = (ImageView) v.findViewById(R.id.img_update);
		Button btn_start_app = (Button) v.findViewById(R.id.btn_start_app);
		// Last page: the start button stores the current app version and opens the next screen
		if(position == getCount()-1){
			btn_start_app.setVisibility(View.VISIBLE);
			desc_up.setVisibility(View.GONE);
			btn_start_app.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DatabaseHandler settingappDb = new DatabaseHandler(context);
					Setting_App setting_app = new Setting_App("infoupdate",versi_app(context));
					// The next screen opens only when the setting is stored; if addsetting_app
					// returns false, the click does nothing visible.
					boolean stat = settingappDb.addsetting_app(setting_app);
					if(stat){
						userFunctions = new UserFunctions();
						boolean pesan = userFunctions.isUserLoggedIn(context);
						// Logged-in users go to the splash screen and others go to login, and then
						// the intro activity is finished.
						if(pesan == true){
							context.startActivity(new Intent(context, SplashTangsel.class));
						}else{
							context.startActivity(new Intent(context, LoginActivity.class));
						}
						((Activity)context).finish();
					}
				}
			});
		}
		// Runs for every page, including the last, where the empty text lands on the hidden view.
		desc_up.setText(desc[position]);
		title.setText(titles[position]);
		// Radius 1, offset one pixel right and down, opaque white shadow.
		title.setShadowLayer(1,1,1, 0xFFFFFFFF);
		img_update.setImageResource(images[position]);

		((ViewPager)container).addView(v,0);

		// The view is added at index 0 of the container and returned as the page key.
		return v;
	}

	/**
	 * Removes the view that instantiateItem added, since the page key is that view.
	 */
	@Override
	public void destroyItem(View pager, int position, Object view) {
		((ViewPager)pager).removeView((View)view);
	}


	@Override
	public void finishUpdate(View view) {

	}

	@Override
	public void restoreState(Parcelable state, ClassLoader arg1) {

	}

	/**
	 * No pager state is kept, so restoreState has nothing to read.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View view) {

	}
}
