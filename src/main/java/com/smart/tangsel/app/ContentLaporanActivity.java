/*
 * Shows a pull-to-refresh list of laporan entries, first from the local DatabaseHandler cache and
 * then from a paged JSON endpoint fetched through Volley. onCreate wires the views and listeners,
 * then cek_list_data calls displaylaporanList(null) while dataSQLlite is true. That cached pass
 * ends by setting clear_and_refresh_data and calling list.onRefresh, so Update_Laporan fetches a
 * first page that replaces the cached rows. After that, pulling asks for entries newer than
 * id_laporan_first and scrolling to the end asks for entries after id_laporan_last. The flags
 * loadawal, pull, loadingMore and clear_and_refresh_data tell displaylaporanList which kind of
 * request a response answers.
 */
package com.smart.tangsel.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.markupartist.android.widget.PullToRefreshListView;
import com.smart.tangsel.R;
import com.smart.tangsel.database_content.DatabaseHandler;
import com.smart.tangsel.database_content.Laporan;
import com.smart.tangsel.database_content.Setting_App;
import com.smart.tangsel.imagelistfromurl.LazyAdapterLaporan;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.ProgressBar;
import org.holoeverywhere.widget.TextView;
import org.holoeverywhere.widget.Toast;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "SimpleDateFormat" })
public class ContentLaporanActivity extends Activity {
	// Intent extra key; its value is sent in every request as the uid_pelapor parameter.
	private static String VAR_UID_PELAPOR = "uid_pelapor";
	// JSON key of the array of entries in every response.
	public final String TAG_LAPORAN = "laporan";
	// These keys name fields both in the JSON objects and in the row maps handed to
	// LazyAdapterLaporan, so one name serves both sides.
	public static final String TAG_ID_LAPORAN = "id_laporan";
	public static final String TAG_UID = "uid";
	public static final String TAG_NAMA_PELAPOR = "nama_pelapor";
	public static final String TAG_NAMA_LENGKAP_PELAPOR = "nama_lengkap_pelapor";
	public static final String TAG_FOTO_PELAPOR = "foto_pelapor";
	public static final String TAG_GAMBAR_LAPORAN = "gambar_laporan";
	public static final String TAG_KATEGORI_LAPORAN = "kategori_laporan";
	public static final String TAG_KORDINAT_LOKASI = "kordinat_lokasi";
	public static final String TAG_LOKASI_KEJADIAN = "lokasi_kejadian";
	public static final String TAG_KETERANGAN_LAPORAN = "keterangan_laporan";
	public static final String TAG_TANGGAL_UPLOAD_LAPORAN = "tanggal_upload_laporan";
	public static final String TAG_BANYAK_KOMENTAR_LAPORAN = "banyak_komentar_laporan";
	public static final String TAG_BANYAK_FAVORITE_LAPORAN = "banyak_favorite_laporan";
	public static final String TAG_STATUS_FAVORITE = "status_favorite";
	// JSON key of the count array, read only when the tab is neither Timeline nor Official Post.
	public final String TAG_JUMLAH_LAPORAN = "count_laporan";
	public static final String VAR_HEADER = "header";
	private static final String VAR_KATEGORI_TAB = "kategori_tab";
	// Set by Update_Laporan and cleared by the hide_click banner mode; while true, scrolling up
	// into the new rows hides the banner.
	protected boolean update;
	// True only while the banner shows an update count, so a tap on it scrolls to the first data
	// row.
	protected boolean click_to_select_1;
	// True only for the first display pass, which reads the cache; it is switched off for good
	// once that pass finishes.
	protected boolean dataSQLlite = true;
	// When true, the next successful response replaces every row instead of being merged; it is
	// reset after each handled response.
	private boolean clear_and_refresh_data = false;
	private DatabaseHandler database;
	ProgressBar ProgressLoadStart;
	ProgressBar LoadBar;
	ImageButton refresh;
	ImageButton LoadMoreAgain;
	TextView NoMoreData;
	ImageView imageNoData;
	private Animation push_up_in;
	private Animation push_top_in;
	private Animation push_right_in;
	private Animation push_down_in;
	private Animation push_up_out;
	private Animation slide_out_bottom;
	private Handler handler;
	private TextView statusNewUpadate;
	private TextView statusKoneksi;
	private TextView statusLastUpdate;
	// Page size as a string, taken from the "Batas Artikel" setting or "5"; it goes raw into URLs
	// and into the cache trim.
	public static String limit_artikel;
	// Request code that onActivityResult matches before it applies a row update.
	private int mRequestCode = 100;
	// Number of rows added by the last pull; it places the selection and decides when the banner
	// hides on scroll.
	private int banyak_update;
	private String last_update;
	private PullToRefreshListView list;
	LazyAdapterLaporan adapter;
	private TextView currentKategori;
	private TextView currentMainKategori;
	private String varmainkategoritab;
	private String uid;
	private String uid_pelapor;
	public static String varkategoritab;
	private RequestQueue queue;
	private HashMap<String, String> userDetail;
	// True until the first non-empty result is shown; while true, reaching the end of the list
	// does not request another page.
	private boolean loadawal = true;
	public static String varheader;
	// Backing list shared with the adapter; it is changed in place and then notifyDataSetChanged
	// is called.
	ArrayList<HashMap<String, String>> laporanList = new ArrayList<HashMap<String, String>>();
	int start = 0;
	int limit = 10;
	String id_laporan;
	// Paging cursors: the first id anchors new_update requests and the last id anchors last_update
	// requests.
	String id_laporan_first;
	String id_laporan_last = null;
	// Guards the scroll listener so repeated onScroll calls at the bottom send only one page
	// request; displaylaporanList clears it.
	boolean loadingMore = false;
	// True while a response should be inserted as a pull-to-refresh result rather than appended as
	// a next page.
	boolean pull;
	private int Jumlah_list_Data;
	JSONArray laporanListObj = null;
	List<Laporan> laporanListSqllite = null;
	private String kategori_konten;
	View loadMoreView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.laporan_list);
		Intent in = getIntent();
		// The stored user's uid is sent with every request.
		DatabaseHandler userDB = new DatabaseHandler(getApplicationContext());
		userDetail = userDB.getUserDetails();
		uid = userDetail.get("uid");
		varheader = in.getStringExtra(VAR_HEADER);
		uid_pelapor=in.getStringExtra(VAR_UID_PELAPOR);
		database = new DatabaseHandler(getApplicationContext());
		List<Setting_App> isisetting_appListSqllite = database
				.getSettingApp("Batas Artikel");
		// The last-update setting key combines the header and the tab extras, the same key
		// displaylaporanList writes.
		List<Setting_App> lastupdate_appListSqllite = database
				.getSettingApp("Last Update " + varheader + " "
						+ in.getStringExtra(VAR_KATEGORI_TAB));
		if (isisetting_appListSqllite.size() > 0) {
			Setting_App s = isisetting_appListSqllite.get(0);
			limit_artikel = s.getIsiSettingApp();
		} else {
			limit_artikel = "5";
		}
		if (lastupdate_appListSqllite.size() > 0) {
			Setting_App lu = lastupdate_appListSqllite.get(0);
			last_update = lu.getIsiSettingApp();
		} else {
			last_update = "";
		}
		currentKategori = (TextView) findViewById(R.id.currentKategori);
		currentMainKategori = (TextView) findViewById(R.id.currentMainKategori);
		currentMainKategori.setText(varheader);
		// Read back from the view so every row map carries the header under VAR_HEADER.
		varmainkategoritab = currentMainKategori.getText().toString();
		String varkategori = in.getStringExtra(VAR_KATEGORI_TAB);
		// An empty tab extra is treated as Timeline, which selects the kategori parameter and
		// caching of network rows.
		if (varkategori.equals("")) {
			varkategori = "Timeline";
		}
		currentKategori.setText(varkategori);
		push_up_in = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
		push_up_in.setDuration(500);
		push_right_in = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
		push_right_in.setDuration(500);
		slide_out_bottom = AnimationUtils.loadAnimation(this,
				R.anim.anim_loadstart);
		slide_out_bottom.setDuration(500);
		push_top_in = AnimationUtils.loadAnimation(this,
				R.anim.anim_status_koneksi);
		push_top_in.setDuration(500);
		statusLastUpdate = (TextView) findViewById(R.id.StatusLastUpdate);
		statusLastUpdate.setText(last_update);
		list = (PullToRefreshListView) findViewById(android.R.id.list);
		LinearLayout statusLayout = (LinearLayout) findViewById(R.id.StatusLayout);
		statusLayout.startAnimation(push_right_in);
		LayoutAnimationController controller = AnimationUtils
				.loadLayoutAnimation(this, R.anim.list_layout_controller);
		list.setLayoutAnimation(controller);
		refresh = (ImageButton) findViewById(R.id.refresh);
		ProgressLoadStart = (ProgressBar) findViewById(R.id.LoadStart);
		ProgressLoadStart.startAnimation(push_up_in);
		imageNoData = (ImageView) findViewById(R.id.imageNoData);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		// The footer is added before setAdapter because older ListView versions reject footers
		// added after an adapter is set.
		loadMoreView = inflater.inflate(R.layout.laporan_footer_list, null,
				false);
		list.addFooterView(loadMoreView);
		loadMoreView.setClickable(false);
		LoadBar = (ProgressBar) findViewById(R.id.LoadBar);
		// The list stays hidden until displaylaporanList adds its first row.
		if (loadawal) {
			list.setVisibility(View.GONE);
		}
		LoadMoreAgain = (ImageButton) findViewById(R.id.LoadMoreAgain);
		LoadMoreAgain.setVisibility(View.GONE);
		NoMoreData = (TextView) findViewById(R.id.NoMoreData);
		NoMoreData.setVisibility(View.GONE);
		statusKoneksi = (TextView) findViewById(R.id.status_koneksi);
		statusKoneksi.setVisibility(View.GONE);
		statusNewUpadate = (TextView) findViewById(R.id.status_update);
		statusNewUpadate.setVisibility(View.GONE);
		adapter = new LazyAdapterLaporan(this, laporanList);
		list.setAdapter(adapter);
		// Position 0 is the pull-to-refresh header, so selecting 1 shows the first data row.
		list.setSelection(1);
		list.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				Update_Laporan();
			}
		});
		loadMoreView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
			}
		});
		// Retry after a failed request: if a replacing refresh is still pending it fetches the
		// first page again, otherwise the page after id_laporan_last.
		LoadMoreAgain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				varkategoritab = currentKategori.getText().toString();
				// Tab names map to a query fragment; for example "Official Post" becomes
				// "&kategori=Official+Post", Terverifikasi adds "&terverifikasi=terverifikasi",
				// and any other tab adds nothing.
				if (varkategoritab.equals("Timeline")
						|| varkategoritab.equals("Official Post")) {
					kategori_konten = "&kategori="
							+ URLEncoder.encode(varkategoritab);
				} else if (varkategoritab.equals("Terverifikasi")) {
					kategori_konten = "&terverifikasi=terverifikasi";
				} else {
					kategori_konten = "";
				}
				LoadBar.setVisibility(View.VISIBLE);
				LoadMoreAgain.setVisibility(View.GONE);
				String url;
				if (!clear_and_refresh_data) {
					url = "http://reports.example/smart/android/upload_image/index.php?uid="
							+ URLEncoder.encode(uid)
							+ "&limit="
							+ limit_artikel
							+ kategori_konten
							+ "&act=last_update"
							+"&uid_pelapor="
							+URLEncoder.encode(uid_pelapor)
							+ "&id_laporan="
							+ id_laporan_last;
				} else {
					url = "http://reports.example/smart/android/upload_image/index.php?uid="
							+ URLEncoder.encode(uid)
							+ "&limit="
							+ limit_artikel
							+ kategori_konten
							+"&uid_pelapor="
							+URLEncoder.encode(uid_pelapor);
				}
				grabURL(url);
			}
		});
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: first visible 5 and 6 visible gives 11; with 11 items in total,
				// counting header and footer, the bottom has been reached.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				// After a pull that added 3 rows the selection sits at 4; scrolling up so that row
				// 3 or above is first hides the banner.
				if (firstVisibleItem < banyak_update + 1 && banyak_update != 0
						&& update) {
					statusNewUpadate("hide_click");
				}
				if ((lastInScreen == totalItemCount) && !(loadingMore)
						&& !(loadawal)) {
					varkategoritab = currentKategori.getText().toString();
					if (varkategoritab.equals("Timeline")
							|| varkategoritab.equals("Official Post")) {
						kategori_konten = "&kategori="
								+ URLEncoder.encode(varkategoritab);
					} else if (varkategoritab.equals("Terverifikasi")) {
						kategori_konten = "&terverifikasi=terverifikasi";
					} else {
						kategori_konten = "";
					}
					// pull is false so the response is appended, and loadingMore blocks further
					// requests until the response is handled.
					pull = false;
					loadingMore = true;
					String url = "http://reports.example/smart/android/upload_image/index.php?uid="
							+ URLEncoder.encode(uid)
							+ "&limit="
							+ limit_artikel
							+ kategori_konten
							+ "&act=last_update"
							+"&uid_pelapor="
							+URLEncoder.encode(uid_pelapor)
							+ "&id_laporan="
							+ id_laporan_last;
					grabURL(url);
				}
			}
		});
		// Tapping the banner hides it and, when it showed a count, scrolls to the first data row.
		statusNewUpadate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				statusNewUpadate("hide_click");
				if (click_to_select_1) {
					list.smoothScrollToPosition(1);
				}
			}
		});
		// Manual reload after a failed first load; it goes back through Load_awal, which checks
		// connectivity again.
		refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				loadawal = true;
				refresh.setVisibility(View.GONE);
				ProgressLoadStart.setVisibility(View.VISIBLE);
				Load_awal();
			}
		});
		cek_list_data();
	}

	// Chooses the data source: the cache while dataSQLlite is true, otherwise the network.
	private void cek_list_data() {
		if (dataSQLlite) {
			displaylaporanList(null);
		} else {
			Load_awal();
		}
	}

	// Pull-to-refresh handler: normally asks for entries newer than id_laporan_first with
	// act=new_update; in replace mode it fetches the whole first page instead.
	public void Update_Laporan() {
		varkategoritab = currentKategori.getText().toString();
		pull = true;
		update = true;
		if (varkategoritab.equals("Timeline")
				|| varkategoritab.equals("Official Post")) {
			kategori_konten = "&kategori=" + URLEncoder.encode(varkategoritab);
		} else if (varkategoritab.equals("Terverifikasi")) {
			kategori_konten = "&terverifikasi=terverifikasi";
		} else {
			kategori_konten = "";
		}
		if (!clear_and_refresh_data) {
			String url = "http://reports.example/smart/android/upload_image/index.php?uid="
					+ URLEncoder.encode(uid)
					+ "&act=new_update"
					+ kategori_konten
					+"&uid_pelapor="
					+URLEncoder.encode(uid_pelapor)
					+ "&id_laporan=" + id_laporan_first;
			grabURL(url);
		} else {
			String url = "http://reports.example/smart/android/upload_image/index.php?uid="
					+ URLEncoder.encode(uid)
					+ "&limit="
					+ limit_artikel
					+ kategori_konten
					+"&uid_pelapor="
					+URLEncoder.encode(uid_pelapor);
			grabURL(url);
		}
	}

	// First network load. Connectivity is checked first; when offline, no request is sent and the
	// refresh button and connection banner are shown.
	public void Load_awal() {
		loadawal = true;
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()) {
			varkategoritab = currentKategori.getText().toString();
			if (varkategoritab.equals("Timeline")
					|| varkategoritab.equals("Official Post")) {
				kategori_konten = "&kategori="
						+ URLEncoder.encode(varkategoritab);
			} else if (varkategoritab.equals("Terverifikasi")) {
				kategori_konten = "&terverifikasi=terverifikasi";
			} else {
				kategori_konten = "";
			}
			refresh.setVisibility(View.GONE);
			imageNoData.setVisibility(View.GONE);
			// The first page carries no act or id parameter, only the limit and filters.
			String url = "http://reports.example/smart/android/upload_image/index.php?uid="
					+ URLEncoder.encode(uid)
					+ "&limit="
					+ limit_artikel
					+ kategori_konten
					+"&uid_pelapor="
					+URLEncoder.encode(uid_pelapor);
			grabURL(url);
		} else {
			refresh.setVisibility(View.VISIBLE);
			statusKoneksi();
			ProgressLoadStart.setVisibility(View.GONE);
			imageNoData.setVisibility(View.GONE);
		}
	}

	// Hides the start spinner after 1500 ms with its exit animation; a new Handler is created on
	// each call.
	private void loadStartout() {
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				ProgressLoadStart.startAnimation(slide_out_bottom);
				ProgressLoadStart.setVisibility(View.GONE);
			}
		}, 1500);
	}

	// Shows the connection status banner and hides it again after 4500 ms.
	private void statusKoneksi() {
		statusKoneksi.setVisibility(View.VISIBLE);
		statusKoneksi.startAnimation(push_top_in);
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				statusKoneksi.setVisibility(View.GONE);
				statusKoneksi.clearAnimation();
			}
		}, 4500);
	}

	// Three banner modes: null shows "No new update..." and hides it after 3500 ms, "hide_click"
	// slides it out and resets the update count, and any other text stays visible until hidden.
	private void statusNewUpadate(String textupdate) {
		if (textupdate == null) {
			click_to_select_1 = false;
			textupdate = "No new update...";
			push_down_in = AnimationUtils.loadAnimation(this,
					R.anim.anim_new_update);
			push_down_in.setDuration(500);
			statusNewUpadate.setText(textupdate);
			statusNewUpadate.setVisibility(View.VISIBLE);
			statusNewUpadate.startAnimation(push_down_in);
			handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					statusNewUpadate.setVisibility(View.GONE);
					statusNewUpadate.clearAnimation();
				}
			}, 3500);
		} else if (textupdate == "hide_click") {
			update = false;
			banyak_update = 0;
			push_up_out = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
			push_up_out.setDuration(500);
			statusNewUpadate.startAnimation(push_up_out);
			handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					statusNewUpadate.setVisibility(View.GONE);
					statusNewUpadate.clearAnimation();
				}
			}, 500);
		} else {
			click_to_select_1 = true;
			push_down_in = AnimationUtils.loadAnimation(this,
					R.anim.push_down_in);
			push_down_in.setDuration(500);
			statusNewUpadate.setText(textupdate);
			statusNewUpadate.setVisibility(View.VISIBLE);
			statusNewUpadate.startAnimation(push_down_in);
		}
	}

	// Every request goes through here; the queue is created on first use and both callbacks run on
	// the main thread, so they may touch views.
	public void grabURL(String url) {
		Log.v("Android Spinner JSON Data Activity", url);
		if (queue == null) queue = Volley.newRequestQueue(this);
		StringRequest sr = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						displaylaporanList(response);
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						if (error instanceof NetworkError) {
						} else if (error instanceof ClientError) {
						} else if (error instanceof ServerError) {
						} else if (error instanceof AuthFailureError) {
						} else if (error instanceof ParseError) {
						} else if (error instanceof NoConnectionError) {
						} else if (error instanceof TimeoutError) {
						}
						// Failure cleanup mirrors the JSONException path: restore the refresh
						// button on a first load, end the pull indicator, and offer LoadMoreAgain.
						if (loadawal) {
							refresh.setVisibility(View.VISIBLE);
							ProgressLoadStart.setVisibility(View.GONE);
						}
						if (pull) {
							pull = false;
							list.onRefreshComplete();
						}
						LoadBar.setVisibility(View.GONE);
						LoadMoreAgain.setVisibility(View.VISIBLE);
						statusKoneksi();
					}
				});
		queue.add(sr);
	}

	// Handles both the cached pass (response null) and network responses. It builds row maps,
	// inserts them by request kind, updates paging cursors and timestamps, then decides whether to
	// chain into a network refresh.
	private void displaylaporanList(String response) {
		try {
			DatabaseHandler laporanDb = new DatabaseHandler(
					getApplicationContext());
			if (dataSQLlite) {
				varkategoritab = currentKategori.getText().toString();
				if (varkategoritab.equals("Timeline")
						|| varkategoritab.equals("Official Post")) {
					kategori_konten = "&kategori="
							+ URLEncoder.encode(varkategoritab);
				} else if (varkategoritab.equals("Terverifikasi")) {
					kategori_konten = "&terverifikasi=terverifikasi";
				} else {
					kategori_konten = "";
				}
				// deleteLimitLaporan is given the tab, the header and limit_artikel before
				// getAlllaporans reads the rows for the same tab and header.
				laporanDb.deleteLimitLaporan(varkategoritab, varheader,
						limit_artikel);
				laporanListSqllite = laporanDb.getAlllaporans(varkategoritab,
						varheader);
				Jumlah_list_Data = laporanListSqllite.size();
			} else {
				// A missing key or malformed body throws JSONException, which the catch below
				// turns into the failure UI.
				JSONObject json = new JSONObject(response);
				laporanListObj = json.getJSONArray(TAG_LAPORAN);
				Jumlah_list_Data = laporanListObj.length();
				// varkategoritab here is the value the calling method last set; the counts go into
				// the Tab_User text fields jml_lap and jml_val.
				if (!varkategoritab.equals("Timeline")
						&& !varkategoritab.equals("Official Post")) {
					JSONArray laporanListJPObj = json
							.getJSONArray(TAG_JUMLAH_LAPORAN);
					JSONObject d = laporanListJPObj.getJSONObject(0);
					String jmlh_laporan = d
							.getString("jmlh_laporan");
					String jmlh_tervalidasi = d
							.getString("jmlh_tervalidasi");
					Tab_User.jml_lap.setText(": " + jmlh_laporan);
					Tab_User.jml_val.setText(": " + jmlh_tervalidasi);
				}
			}
			// Only network responses for a first load or a pull record a timestamp, stored under
			// the same key onCreate reads back.
			if (!dataSQLlite && (loadawal || pull)) {
				varkategoritab = currentKategori.getText().toString();
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
				String currentDateandTime = "Update Terakhir "
						+ sdf.format(new Date());
				Setting_App setting_app = new Setting_App("Last Update "
						+ varheader + " " + varkategoritab, currentDateandTime);
				database.addsetting_app(setting_app);
				statusLastUpdate.setText(currentDateandTime);
			}
			if (Jumlah_list_Data != 0) {
				// In replace mode the adapter is asked to delete_all before new rows are added, so
				// the cached rows disappear.
				if (clear_and_refresh_data) {
					adapter.delete_all();
				}
				for (int i = 0; i < Jumlah_list_Data; i++) {
					String id_laporan;
					String u_id;
					String nama_pelapor;
					String nama_lengkap_pelapor;
					String foto_pelapor;
					String gambar_laporan;
					String kategori_laporan;
					String kordinat_lokasi;
					String lokasi_kejadian;
					String keterangan_laporan;
					String tanggal_upload_laporan;
					String komentar_laporan;
					String favorite_laporan;
					String status_favorite;
					if (dataSQLlite) {
						Laporan s = laporanListSqllite.get(i);
						id_laporan = s.getIdLaporan();
						u_id = s.getUID();
						nama_pelapor = s.getNamaPelapor();
						nama_lengkap_pelapor = s.getNamaLengkapPelapor();
						foto_pelapor = s.getFotoPelapor();
						gambar_laporan = s.getGambarLaporan();
						kategori_laporan = s.getKategoriLaporan();
						kordinat_lokasi = s.getKordinatLokasi();
						lokasi_kejadian = s.getLokasiKejadian();
						keterangan_laporan = s.getKeteranganLaporan();
						tanggal_upload_laporan = s.getTanggalUploadLaporan();
						komentar_laporan = s.getKomentarLaporan();
						favorite_laporan = s.getFavoriteLaporan();
						status_favorite = s.getStatusFavorite();
					} else {
						JSONObject c = laporanListObj.getJSONObject(i);
						id_laporan = c.getString(TAG_ID_LAPORAN);
						u_id = c.getString(TAG_UID);
						nama_pelapor = c.getString(TAG_NAMA_PELAPOR);
						nama_lengkap_pelapor = c
								.getString(TAG_NAMA_LENGKAP_PELAPOR);
						foto_pelapor = c.getString(TAG_FOTO_PELAPOR);
						gambar_laporan = c.getString(TAG_GAMBAR_LAPORAN);
						kategori_laporan = c.getString(TAG_KATEGORI_LAPORAN);
						kordinat_lokasi = c.getString(TAG_KORDINAT_LOKASI);
						lokasi_kejadian = c.getString(TAG_LOKASI_KEJADIAN);
						keterangan_laporan = c
								.getString(TAG_KETERANGAN_LAPORAN);
						tanggal_upload_laporan = c
								.getString(TAG_TANGGAL_UPLOAD_LAPORAN);
						komentar_laporan = c
								.getString(TAG_BANYAK_KOMENTAR_LAPORAN);
						favorite_laporan = c
								.getString(TAG_BANYAK_FAVORITE_LAPORAN);
						status_favorite = c.getString(TAG_STATUS_FAVORITE);
						Laporan laporan = new Laporan(id_laporan, u_id,
								nama_pelapor, nama_lengkap_pelapor,
								foto_pelapor, gambar_laporan,
								kategori_laporan, kordinat_lokasi,
								lokasi_kejadian, keterangan_laporan,
								tanggal_upload_laporan, komentar_laporan,
								favorite_laporan, status_favorite);
						// Only Timeline rows from the network are written to the cache with
						// addlaporan; other tabs are shown but not stored.
						if (varkategoritab.equals("Timeline")) {
							laporanDb.addlaporan(laporan);
						}
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(TAG_ID_LAPORAN, id_laporan);
					map.put(TAG_UID, u_id);
					map.put(TAG_NAMA_PELAPOR, nama_pelapor);
					map.put(TAG_NAMA_LENGKAP_PELAPOR, nama_lengkap_pelapor);
					map.put(TAG_FOTO_PELAPOR, foto_pelapor);
					map.put(TAG_GAMBAR_LAPORAN, gambar_laporan);
					map.put(TAG_KATEGORI_LAPORAN, kategori_laporan);
					map.put(TAG_KORDINAT_LOKASI, kordinat_lokasi);
					map.put(TAG_LOKASI_KEJADIAN, lokasi_kejadian);
					map.put(TAG_KETERANGAN_LAPORAN, keterangan_laporan);
					map.put(TAG_TANGGAL_UPLOAD_LAPORAN,
							tanggal_upload_laporan);
					map.put(TAG_BANYAK_KOMENTAR_LAPORAN, komentar_laporan);
					map.put(TAG_BANYAK_FAVORITE_LAPORAN, favorite_laporan);
					map.put(TAG_STATUS_FAVORITE, status_favorite);
					map.put(VAR_HEADER, varmainkategoritab);
					// An incremental pull inserts at index i so new rows keep server order above
					// the old ones; for example 3 new rows take indexes 0 to 2. Pages and replace
					// mode append.
					if (pull) {
						if (clear_and_refresh_data) {
							laporanList.add(map);
						} else {
							laporanList.add(i, map);
						}
					} else {
						laporanList.add(map);
					}
					list.setVisibility(View.VISIBLE);
				}
				// pullEnable is called only for an incremental pull; every other result calls
				// pullDisable.
				if (pull) {
					if (clear_and_refresh_data) {
						adapter.pullDisable();
					} else {
						adapter.pullEnable();
					}
				} else {
					adapter.pullDisable();
				}
				adapter.setStatusFavorite();
				adapter.notifyDataSetChanged();
				loadingMore = false;
				LoadBar.setVisibility(View.VISIBLE);
				LoadMoreAgain.setVisibility(View.GONE);
				// A pull records the timestamp and ends the refresh indicator. With 3 new rows the
				// header is 0 and the new rows are 1 to 3, so selecting 4 keeps the old top row in
				// view.
				if (pull) {
					varkategoritab = currentKategori.getText().toString();
					if (varkategoritab.equals("Timeline")
							|| varkategoritab.equals("Official Post")) {
						kategori_konten = "&kategori="
								+ URLEncoder.encode(varkategoritab);
					} else if (varkategoritab.equals("Terverifikasi")) {
						kategori_konten = "&terverifikasi=terverifikasi";
					} else {
						kategori_konten = "";
					}
					SimpleDateFormat sdf = new SimpleDateFormat(
							"dd-MM-yyyy HH:mm");
					String currentDateandTime = "Update Terakhir "
							+ sdf.format(new Date());
					Setting_App setting_app = new Setting_App("Last Update "
							+ varheader + " " + varkategoritab,
							currentDateandTime);
					database.addsetting_app(setting_app);
					statusLastUpdate.setText(currentDateandTime);
					list.onRefreshComplete();
					banyak_update = Jumlah_list_Data;
					if (!clear_and_refresh_data) {
						statusNewUpadate(banyak_update + " New update");
						if (banyak_update > 0) {
							list.setSelection(banyak_update + 1);
						}
					}
				}
				// Replace mode can end here without pull still set, so the refresh indicator is
				// closed again.
				if (clear_and_refresh_data) {
					list.onRefreshComplete();
				}
				pull = false;
				if (loadawal) {
					loadStartout();
				}
				refresh.setVisibility(View.GONE);
				// Remember the ids of the first and last reports, skipping the header and footer rows
				int jumlah_list_adapter = list.getAdapter().getCount();
				for (int i = 0; i < jumlah_list_adapter; i++) {
					View view = list.getAdapter().getView(i, null, null);
					TextView id_ber = (TextView) view
							.findViewById(R.id.id_laporan);
					if (i == 1) {
						id_laporan_first = id_ber.getText().toString();
					} else if (i == jumlah_list_adapter - 2) {
						id_laporan_last = id_ber.getText().toString();
					}
				}
				// With one entry the count is 3, so position 1 is taken as first and the else-if
				// never sets last; the fallback makes both cursors equal.
				if (id_laporan_last == null) {
					id_laporan_last = id_laporan_first;
				}
				// After a full replace, the stored "JmlhArtikelBaru" count for this header is
				// reset to "0".
				if (clear_and_refresh_data) {
					Setting_App setting_app = new Setting_App(
							"JmlhArtikelBaru " + varheader, "0");
					database.addsetting_app(setting_app);
				}
				// A successful non-empty result ends the first-load phase, which lets scroll
				// paging start.
				loadawal = false;
				clear_and_refresh_data = false;
				// The cached pass ends by starting a replacing network refresh, so cached rows are
				// shown only until fresh data arrives.
				if (dataSQLlite) {
					clear_and_refresh_data = true;
					list.onRefresh();
					dataSQLlite = false;
					refresh.setVisibility(View.GONE);
					imageNoData.setVisibility(View.GONE);
				}
			} else {
				// An empty cache switches to the network at once, since cek_list_data then calls
				// Load_awal.
				clear_and_refresh_data = false;
				if (dataSQLlite) {
					dataSQLlite = false;
					cek_list_data();
				} else {
					varkategoritab = currentKategori.getText().toString();
					if (varkategoritab.equals("Timeline")
							|| varkategoritab.equals("Official Post")) {
						kategori_konten = "&kategori="
								+ URLEncoder.encode(varkategoritab);
					} else if (varkategoritab.equals("Terverifikasi")) {
						kategori_konten = "&terverifikasi=terverifikasi";
					} else {
						kategori_konten = "";
					}
					// For an empty network result, a first load shows the no-data image and
					// removes the footer, a pull shows "No new update...", and a page request
					// shows NoMoreData.
					if (loadawal) {
						imageNoData.setVisibility(View.VISIBLE);
						ProgressLoadStart.setVisibility(View.GONE);
						refresh.setVisibility(View.GONE);
						list.removeFooterView(loadMoreView);
					} else if (pull) {
						loadingMore = false;
						list.onRefreshComplete();
						statusNewUpadate(null);
					} else {
						LoadBar.setVisibility(View.GONE);
						NoMoreData.setVisibility(View.VISIBLE);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Same cleanup as the Volley error listener, so a bad body and a failed request look
			// the same to the user.
			if (loadawal) {
				refresh.setVisibility(View.VISIBLE);
				ProgressLoadStart.setVisibility(View.GONE);
			}
			if (pull) {
				pull = false;
				list.onRefreshComplete();
			}
			LoadBar.setVisibility(View.GONE);
			LoadMoreAgain.setVisibility(View.VISIBLE);
			statusKoneksi();
		}
	}

	// Back is passed to the parent activity, which getParent returns when this activity is
	// embedded in another.
	public void onBackPressed() {
		getParent().onBackPressed();
	}

	public void onResume() {
		super.onResume();
	}

	// For request code 100 with RESULT_OK, the row at the returned position gets the new favorite
	// status and counts; a position extra that is not an integer throws NumberFormatException.
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Toast.makeText(getApplicationContext(), "a" + requestCode, Toast.LENGTH_LONG)
		.show();
		if (requestCode == mRequestCode) {
			if (resultCode == RESULT_OK) {
				Toast.makeText(getApplicationContext(), "a", Toast.LENGTH_LONG)
						.show();
				int position = Integer.parseInt(data.getStringExtra("position"));
				String status_favorite = data.getStringExtra(TAG_STATUS_FAVORITE);
				String jumlah_favorite = data.getStringExtra("jumlah_favorite");
				String jumlah_komentar = data.getStringExtra("jumlah_komentar");
				adapter.setAferDetail( position, status_favorite, jumlah_favorite, jumlah_komentar);
			}
		}
	}
}
