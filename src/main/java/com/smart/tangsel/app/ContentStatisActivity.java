/*
 * Shows one text page of the app, chosen by the "kategori" intent extra, on a screen with a
 * sliding side menu. onCreate sets up the header, picks a header picture, fills the side menu list
 * and then calls displaystatis_kontenDetail with no reply, which draws what the local database
 * holds for the category. When stored rows exist it sets statiskontenupdate and fetches the page
 * through Volley, and the reply goes back into displaystatis_kontenDetail to be drawn and stored.
 * With nothing stored, the text comes from a raw resource picked by readTxt and is saved for next
 * time. funct_scroll, Back and the menu key open and close the side menu.
 */
package com.smart.tangsel.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.smart.tangsel.R;
import com.smart.tangsel.database_content.DatabaseHandler;
import com.smart.tangsel.database_content.Statis_Konten;
import com.smart.tangsel.imagefromurl.ImageLoaderDetailImage;
import com.smart.tangsel.side_menu_scroll.ArrayMenuScroll;
import com.smart.tangsel.side_menu_scroll.MenuAdapter;
import com.smart.tangsel.side_menu_scroll.RowItem;
import com.smart.tangsel.side_menu_scroll.ScrollerLinearLayout;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.TextView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentStatisActivity extends Activity {

	/**
	 * Intent extra key for the category title; it is read in onCreate and written again when the
	 * side menu opens another screen.
	 */
	private static final String VAR_KATEGORI = "kategori";
	private LinearLayout content_favorite;
	private Typeface tf;

	private ArrayList<RowItem> rowItems;
	private ListView listView;
	private ScrollerLinearLayout sideSlideLayout;
	/**
	 * Position of the category in ArrayMenuScroll.titles, used to highlight the current side menu
	 * row; it is -1 when the title is not in that array.
	 */
	private int index_class;
	private AudioManager audioManager;

	private String varkategori;
	int start = 0;
	int limit = 10;

	private LinearLayout tabSmartTangselLayout;
	/**
	 * Array parsed from the server reply; it is only filled while statiskontenupdate is true.
	 */
	JSONArray statis_kontenDetailObj = null;
	static final String TAG_STATIS_KONTEN = "statis_konten";
	/**
	 * Number of items to draw in the current pass, taken from the JSON array in update mode or
	 * from the SQLite rows otherwise; zero sends displaystatis_kontenDetail to its fallback
	 * branch.
	 */
	private int ada_statis_konten;
	/**
	 * Starts true; onBackPressed clears it just before the default back handling, so the following
	 * onPause finishes the activity.
	 */
	private boolean no_back_key = true;
	ArrayList<HashMap<String, String>> statis_kontenListDetail = new ArrayList<HashMap<String, String>>();
	private List<Statis_Konten> isistatis_kontenListSqllite; // array untuk
																// SQLite database
	static final String TAG_PARSING_STATIS_KONTEN = "statis_konten";
	/**
	 * Picks the source for displaystatis_kontenDetail: false reads the local database, true parses
	 * a server reply. It only goes from false to true, after local rows have been drawn, and
	 * getUpdate does nothing before that.
	 */
	private boolean statiskontenupdate = false;
	private RequestQueue queue;
	String image_url;
	public int resql = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tab_statis);

		// category yang terpilih
		Intent i = getIntent();
		// varkategori is compared with equals throughout without a null check, so callers must
		// always supply this extra.
		varkategori = i.getStringExtra(VAR_KATEGORI);

		// Mendapatkan index dari category pada array
		index_class = Arrays.asList(ArrayMenuScroll.titles).indexOf(varkategori);

		// Inisialisasi tipe font
		tf = FileStreamTypeface(R.raw.roboto_regular);

		// inisialisasi variable
		content_favorite = (LinearLayout) findViewById(R.id.content_statis);

		// init must run before setMenuButton and setListView, because their click handlers call
		// funct_scroll, which uses sideSlideLayout.
		init();
		setMenuButton();

		// Menentukan Position Menu
		setListView();

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		TextView TextHeader = (TextView) findViewById(R.id.TextHeader);
		TextHeader.setText(varkategori);
		ImageView img = (ImageView) findViewById(R.id.ImageSmartTangsel);

		tabSmartTangselLayout = (LinearLayout) findViewById(R.id.tabSmartTangselLayout);

		int loader;

		// Four categories have their own header picture and every other one falls back to the
		// generic drawable; the chosen drawable is handed to ImageLoaderDetailImage together with
		// the image view.
		if (varkategori.equals("Profil Tangsel"))
			loader = R.drawable.foto_tangsel;
		else if (varkategori.equals("Sejarah"))
			loader = R.drawable.foto_sejarah;
		else if (varkategori.equals("Kolom Walikota"))
			loader = R.drawable.foto_walikota;
		else if (varkategori.equals("Kolom Wakil Walikota"))
			loader = R.drawable.foto_wakil_walikota;
		else
			loader = R.drawable.smart_tangsel;

		ImageLoaderDetailImage imgLoader = new ImageLoaderDetailImage(
				getApplicationContext());
		imgLoader.DisplayImage(image_url, loader, img);

		// Only this category hides the header picture entirely.
		if (varkategori.equals("Kerjasama Pengembangan")) {
			img.setVisibility(View.GONE);
		}

		// The null reply is never parsed here because statiskontenupdate is still false, so this
		// first pass reads only the local database.
		displaystatis_kontenDetail(null);

	}

	private void getUpdate() {
		if (statiskontenupdate) {

			// The category title is URL-encoded into the judul query parameter, so a title with
			// spaces such as "Profil Tangsel" arrives as one value.
			String url = "http://apps.smartcity.example/smart/android/inbox.json/statiskonten.php?"
					+ "judul=" + (URLEncoder.encode(varkategori));

			detailURL(url);

		}

	}

	public void detailURL(String url) {

		Log.v("Android Spinner JSON Data Activity", url);

		// A new request queue is built on every call. Volley delivers the reply on the main
		// thread, where it is handed to displaystatis_kontenDetail to be drawn and stored.
		queue = Volley.newRequestQueue(this);

		StringRequest sr = new StringRequest(Method.GET, url,
				new Response.Listener<String>() {

					// response listener
					@Override
					public void onResponse(String response) {
						displaystatis_kontenDetail(response);
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// No error type triggers any action, so a failed request leaves the
						// content from the local pass on screen.
						if (error instanceof NetworkError) {
						} else if (error instanceof ClientError) {
						} else if (error instanceof ServerError) {
						} else if (error instanceof AuthFailureError) {
						} else if (error instanceof ParseError) {
						} else if (error instanceof NoConnectionError) {
						} else if (error instanceof TimeoutError) {
						}

					}
				});

		queue.add(sr);
	}

	private void displaystatis_kontenDetail(String response) {

		try {

			DatabaseHandler statiskontenDb = new DatabaseHandler(
					getApplicationContext()); // inisialisasi database

			JSONObject json;
			if (statiskontenupdate) {
				// The reply must be an object whose "statis_konten" value is a JSON array;
				// getString returns it as text and JSONArray parses it again. For example,
				// {"statis_konten":[{"statis_konten":"<p>..</p>"}]} yields one item whose HTML is
				// drawn.
				json = new JSONObject(response);

				statis_kontenDetailObj = new JSONArray(
						json.getString(TAG_STATIS_KONTEN));
				
				ada_statis_konten = statis_kontenDetailObj.length();
			} else {
				isistatis_kontenListSqllite = statiskontenDb
						.getStatisKonten(varkategori);
				ada_statis_konten = isistatis_kontenListSqllite.size();
			}

			// In update mode, zero items skips both branches, so the content already drawn stays.
			if (ada_statis_konten != 0) {

				// Views are only cleared after parsing succeeded and items exist, so a malformed
				// reply that throws JSONException leaves the current views untouched.
				tabSmartTangselLayout.removeAllViews();

				for (int i = 0; i < ada_statis_konten; i++) {
					String parsing_object;

					if (statiskontenupdate) {
						JSONObject c = statis_kontenDetailObj.getJSONObject(i);
						parsing_object = (c
								.getString(TAG_PARSING_STATIS_KONTEN));

						Statis_Konten statis_konten = new Statis_Konten(
								varkategori, parsing_object);

						// Each server item is written to the local database under varkategori, so
						// the next visit can draw it in the first pass.
						statiskontenDb.addstatis_konten(statis_konten);

					} else {
						Statis_Konten s = isistatis_kontenListSqllite
								.get(i);
						parsing_object = s.getIsiStatisKonten();
					}
					// Create LinearLayout dynamically
					LinearLayout ListLayout = new LinearLayout(this);
					LayoutParams lp = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					ListLayout.setLayoutParams(lp);
					ListLayout.setOrientation(LinearLayout.HORIZONTAL);

					// Create TextView dynamic
					int CT = Color.parseColor("#555555");

					TextView valueTV = new TextView(this);
					valueTV.setMovementMethod(LinkMovementMethod.getInstance());
					// The view id is the item index, from 0 to ada_statis_konten - 1.
					valueTV.setId(i);
					LayoutParams llp = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					valueTV.setLayoutParams(llp);
					valueTV.setTextColor(CT);
					valueTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					valueTV.setPadding(15, 15, 15, 15);
					// Html.fromHtml turns the item markup into styled text, and the
					// LinkMovementMethod set above makes its links clickable.
					valueTV.setText(Html.fromHtml(parsing_object));
					
					tabSmartTangselLayout.addView(valueTV);
				}

				// getUpdate is reached only from here, so the server is asked at most once per
				// screen, and only when local rows already exist.
				if (!statiskontenupdate) {
					statiskontenupdate = true;
					getUpdate();
				}

			} else if (!statiskontenupdate) {

				// Create LinearLayout dynamically
				LinearLayout ListLayout = new LinearLayout(this);
				LayoutParams lp = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				ListLayout.setLayoutParams(lp);
				ListLayout.setOrientation(LinearLayout.HORIZONTAL);

				// Create TextView dynamic
				int CT = Color.parseColor("#555555");

				TextView valueTV = new TextView(this);
				valueTV.setTypeface(tf);
				valueTV.setMovementMethod(LinkMovementMethod.getInstance());
				LayoutParams llp = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				valueTV.setLayoutParams(llp);
				valueTV.setTextColor(CT);
				valueTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				valueTV.setPadding(8, 8, 8, 8);
				valueTV.setText(Html
						.fromHtml("" + readTxt()));

				tabSmartTangselLayout.addView(valueTV);
				// readTxt runs a second time here, reading the resource again for the stored copy.
				Statis_Konten statis_konten = new Statis_Konten(varkategori,
						readTxt());

				statiskontenDb.addstatis_konten(statis_konten);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps the category title to a bundled raw text resource and returns its whole content. Bytes
	 * are copied one at a time into a ByteArrayOutputStream, and toString decodes them with the
	 * platform default charset.
	 */
	private String readTxt() {
		InputStream inputStream = null;

		if (varkategori.equals("Profil Tangsel"))
			inputStream = getResources().openRawResource(R.raw.profiltangsel);
		else if (varkategori.equals("Sejarah"))
			inputStream = getResources().openRawResource(R.raw.sejarah);
		else if (varkategori.equals("Kolom Walikota"))
			inputStream = getResources().openRawResource(R.raw.kolomwalikota);
		else if (varkategori.equals("Kolom Wakil Walikota"))
			inputStream = getResources().openRawResource(
					R.raw.kolomwakilwalikota);
		else if (varkategori.equals("F.A.Q"))
			inputStream = getResources().openRawResource(R.raw.faq);

		else if (varkategori.equals("Saran dan Masukan"))
			inputStream = getResources().openRawResource(R.raw.sarandanmasukan);

		else if (varkategori.equals("Tentang Aplikasi"))
			inputStream = getResources().openRawResource(R.raw.tentangaplikasi);

		else if (varkategori.equals("Kerjasama Pengembangan"))
			inputStream = getResources().openRawResource(
					R.raw.kerjasamapengembangan);

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// byte buffer into a string
		int ctr;
		try {
			ctr = inputStream.read();
			while (ctr != -1) {
				byteArrayOutputStream.write(ctr);
				ctr = inputStream.read();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The close in finally runs even after a read error, and whatever was read up to
				// then is still returned.
				inputStream.close();
			} catch (IOException e) {
			}
		}
		return byteArrayOutputStream.toString();

	}

	private void init() {
		// layout utama
		sideSlideLayout = (ScrollerLinearLayout) findViewById(R.id.menu_content_side_slide_layout);
		// The content layout starts out clickable, which is the state funct_scroll restores when
		// the menu closes.
		sideSlideLayout.setClickable(true);

	}

	// Setting Header
	private void setMenuButton() {
		// The header button becomes the drawer toggle and the app icon is hidden; a click toggles
		// the side menu.
		ImageView menuButton = (ImageView) findViewById(R.id.BtnSlide);
		ImageView app_icon = (ImageView) findViewById(R.id.app_icon);
		menuButton.setImageResource(R.drawable.drawer);
		menuButton.setVisibility(View.VISIBLE);
		app_icon.setVisibility(View.GONE);

		menuButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// handle the button click here

				funct_scroll();

			}
		});
	}

	private void setListView() {
		rowItems = new ArrayList<RowItem>();

		// titles, images and descriptions are parallel arrays: row i takes entry i of each, so
		// images and descriptions need at least as many entries as titles.
		for (int i = 0; i < ArrayMenuScroll.titles.length; i++) {

			RowItem item = new RowItem(ArrayMenuScroll.images[i],
					ArrayMenuScroll.titles[i], ArrayMenuScroll.descriptions[i]);
			rowItems.add(item);

		}

		listView = (ListView) findViewById(R.id.menu_content_menulist);

		// The list width comes from ScrollerLinearLayout.scrollSizeWidth, so it matches how far
		// the layout slides.
		LayoutParams list_param = new RelativeLayout.LayoutParams(
				ScrollerLinearLayout.scrollSizeWidth,
				LayoutParams.MATCH_PARENT);
		listView.setLayoutParams(list_param);

		MenuAdapter adapter = new MenuAdapter(this, R.layout.item_menu,
				rowItems);

		listView.setAdapter(adapter);
		adapter.setNotifyOnChange(true);
		adapter.setSelectedPosition(index_class);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// A row's description is used as the simple class name of the activity to open,
				// and this block picks the package prefix. For example, a row described as
				// "ContentStatisActivity" resolves to this class in its own package.
				String packagename = "";
				funct_scroll();
				if (rowItems.get(position).getDesc().equals("SettingApp") || rowItems.get(position).getDesc().equals("SettingAppAccount")) {
					packagename = "com.smart.tangsel" + ".setting";
				} else if (rowItems.get(position).getTitle().equals("Lapor")) {
					packagename = "";
					finish();
				} else
					packagename = getClass().getPackage().getName();
			
				// Row 0 only closes the menu and opens nothing.
				if (position != 0) {
					final Class c;
					try {
						c = Class.forName(packagename + "."
								+ rowItems.get(position).getDesc());
						Handler handler = new Handler();
						// The start is delayed by 300 ms, after funct_scroll has begun closing the
						// menu.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								Intent i = new Intent(new Intent(
										ContentStatisActivity.this, c));
								i.putExtra("TAG_TEXT_HEADER",
										ArrayMenuScroll.main_kategori_header[position]);
								i.putExtra("TAG_TAB_POSITION", rowItems
										.get(position).getTitle());
								i.putExtra("TAG_CLASS", rowItems
										.get(position).getDesc());
								i.putExtra(VAR_KATEGORI, rowItems.get(position)
										.getTitle());
								startActivity(i);
								// finish ContentStatisActivity
								if (rowItems.get(position).getDesc()
										.equals("ContentStatisActivity"))
									finish();
							}
						}, 300);
					} catch (ClassNotFoundException e) {
						// An unknown class name is only logged and nothing opens.
						e.printStackTrace();
					}

				}

			}

		});
	}

	// Slide Menu Navigation
	@Override
	public void onBackPressed() {
		// While the menu is open, Back closes it with a click sound instead of leaving the screen.
		if (ScrollerLinearLayout.back_scroll) {
			audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
			funct_scroll();
		} else {
			no_back_key = false;
			super.onBackPressed();

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The activity only finishes on pause after Back was used to leave, as recorded in
		// no_back_key.
		if (!no_back_key) {
			finish();
		}
	}

	/**
	 * Toggles the menu, then matches the content to ScrollerLinearLayout.back_scroll. When that
	 * flag is true after the toggle, the content gets the open background and stops taking clicks;
	 * otherwise it gets the closed background and takes clicks again. onBackPressed reads the same
	 * static flag.
	 */
	protected void funct_scroll() {
		sideSlideLayout.scroll();

		if (ScrollerLinearLayout.back_scroll) {
			content_favorite
					.setBackgroundResource(R.drawable.slide_menu_interface_open);
			sideSlideLayout.setClickable(false);
		} else {
			content_favorite
					.setBackgroundResource(R.drawable.slide_menu_interface_close);
			sideSlideLayout.setClickable(true);
		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The menu key toggles only on release, so one press toggles once instead of on both down
		// and up; the event is still passed to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
				funct_scroll();
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Builds a Typeface from a raw resource by copying it to a temporary file on external storage,
	 * loading it with createFromFile and then deleting the file. Returns null when the folder
	 * cannot be created or an IOException occurs.
	 */
	Typeface FileStreamTypeface(int resource) {
		Typeface tf = null;
		InputStream is = this.getResources().openRawResource(resource);

		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/gmg_underground_tmp";
		File f = new File(path);
		if (!f.exists()) {
			if (!f.mkdirs()) {
				return null;
			}
		}

		String outPath = path + "/tmp.raw";

		try {
			// The buffer size is the byte count the stream reports as available.
			byte[] buffer = new byte[is.available()];
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(outPath));

			int l = 0;
			while ((l = is.read(buffer)) > 0)
				bos.write(buffer, 0, l);

			bos.close();
			is.close();

			// Loading happens only after bos.close, so the file is fully written first.
			tf = Typeface.createFromFile(outPath);

			// clean up
			f = new File(outPath);
			f.delete();
		} catch (IOException e) {
			return null;
		}

		return tf;
	}

}
