/*
 * Shows one report (laporan) and its comment thread. The report header is filled from the
 * launching Intent, and comments come from the server through Volley GET requests. Every comment
 * request, whether a full load, an older page or a new post, ends in displaylaporanDetail. That
 * method parses the JSON and mirrors the report and comments into SQLite through DatabaseHandler.
 * After a network failure it reads the cached comments back from SQLite instead. Shared boolean
 * and counter fields, set by the request starters before they queue a request, tell that handler
 * whether to wipe, prepend or append rows and which footer widgets to show. A separate favorite
 * request updates the like state and counts, which out() returns to the caller when the screen
 * closes.
 */
package com.smart.tangsel.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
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
import com.smart.tangsel.database_content.Komentar_Laporan;
import com.smart.tangsel.database_content.Laporan;
import com.smart.tangsel.imagelistfromurl.ImageLoaderAvatar;
import com.smart.tangsel.imagelistfromurl.ImageLoaderLaporan;
import com.smart.tangsel.imagelistfromurl.LazyAdapterKomentar;
import com.smart.tangsel.maps.ViewMapsActivity;
import com.smart.tangsel.utils.ResizableImageView;
import com.smart.tangsel.utils.RoundedImageView;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.Button;
import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.ProgressBar;
import org.holoeverywhere.widget.TextView;
import org.holoeverywhere.widget.Toast;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailLaporanActivity extends Activity {
	private View LayoutFooter;
	private TextView statusKoneksiKomentar; // status koneksi
	private Animation animstatuskoneksidetail;
	private ProgressBar progress_reload_last_komentar;
	/**
	 * Id of the topmost comment row (adapter position 1); Last_Komentar sends it as
	 * id_last_komentar to fetch comments before it.
	 */
	private String var_text_last_komentar;
	/**
	 * Id of the bottommost comment row (adapter position count-2); New_Komentar sends it as
	 * id_new_komentar when posting. It falls back to var_text_last_komentar when only one comment
	 * exists.
	 */
	private String var_text_new_komentar;
	private JSONArray laporanObj;
	public final String TAG_HARI_KOMENTAR = "hari_komentar";
	public final String TAG_TANGGAL_KOMENTAR = "tgl";
	public final String TAG_JAM_KOMENTAR = "jam_komentar";
	public final static String TAG_ISI_KOMENTAR = "isi_komentar";
	public final static String TAG_AVATAR_KOMENTAR = "avatar_komentar";
	public final static String TAG_NAMA_KOMENTAR = "nama_komentar";
	public final static String TAG_ID_LAPORAN_KOMENTAR = "id_tulisan_komentar";
	public final static String TAG_DATE_KOMENTAR = "date";
	private String TAG_AVATAR;
	private String varmainkategoridetail;
	private String varkategoridetail;
	private TextView datedetail;
	private String varkordinat_lokasi;
	ProgressBar detailload;
	/**
	 * Comments read from SQLite for this report, used only while detailSQLlite is true.
	 */
	private List<Komentar_Laporan> isilaporanKomentarListSqllite;
	LazyAdapterKomentar adapterdetail;
	/**
	 * Chooses how the next batch is placed: true appends rows at the end, false inserts them at
	 * the front. displaylaporanDetail flips it after each successful display, and Last_Komentar
	 * and New_Komentar set it explicitly.
	 */
	private boolean act_new;

	private Handler handler;
	/**
	 * Server total comment count, captured only on the first parsed response after a reload
	 * (act_jmlh == 1). It is the base for the "N more" counter.
	 */
	private String jml_komentar_real;

	public Button favorite, share;
	public ImageButton comment;
	ImageButton refreshdetail;
	public TextView nama_pelapor, kategori_laporan, jmlh_komentar,
			jmlh_favorite, kat_favorite, gambar_laporan_detail;
	public RelativeLayout isi_layout;
	public ImageView favorite_anim, img_kategori, img_keterangan_kejadian;
	/**
	 * Set by funct_refresh so the next display empties the adapter and resets count_data and
	 * act_jmlh before adding rows.
	 */
	private boolean clear_all;
	public RoundedImageView avatar_pelapor;

	private ListView listdetail;
	public TextView tanggal_upload_laporan;
	private Button lihat_peta_kejadian;
	protected TextView kordinat_lokasi;
	private TextView Total_Komentar;

	// JSON Node names
	static final String TAG_DETAIL_LAPORAN = "detail_laporan";
	public static final String TAG_ID_LAPORAN = "id_laporan";
	private static final String TAG_UID = "uid";
	public static final String TAG_NAMA_PELAPOR = "nama_pelapor";
	private static final String TAG_NAMA_LENGKAP_PELAPOR = "nama_lengkap_pelapor";
	private static final String TAG_FOTO_PELAPOR = "foto_pelapor";
	public static final String TAG_GAMBAR_LAPORAN = "gambar_laporan";
	public static final String TAG_KATEGORI_LAPORAN = "kategori_laporan";
	public static final String TAG_KORDINAT_LOKASI = "kordinat_lokasi";
	public static final String TAG_LOKASI_KEJADIAN = "lokasi_kejadian";
	public static final String TAG_KETERANGAN_LAPORAN = "keterangan_laporan";
	public static final String TAG_TANGGAL_UPLOAD_LAPORAN = "tanggal_upload_laporan";
	public static final String TAG_BANYAK_KOMENTAR_LAPORAN = "banyak_komentar_laporan";
	public static final String TAG_BANYAK_FAVORITE_LAPORAN = "banyak_favorite_laporan";
	public static final String TAG_STATUS_FAVORITE = "status_favorite";
	static final String TAG_LAPORAN_KOMENTAR = "komentar_laporan";
	public final String TAG_LAPORAN = "laporan";
	JSONArray laporanDetailObj;
	int start = 0;
	int limit = 10;
	/**
	 * JSON array of comments from the latest network response; the display loop reads it by index.
	 */
	JSONArray laporanRealeatedObj = null;
	JSONArray laporanListObj = null;
	/**
	 * Backing list shared with adapterdetail; rows are added here and then notifyDataSetChanged is
	 * called.
	 */
	ArrayList<HashMap<String, String>> laporanListDetail = new ArrayList<HashMap<String, String>>();
	static final String TAG_PARSING_LAPORAN = "isi_laporan";

	private TextView juduldetail;

	// Nilai dari intent
	private String varfavorite,varkomentar,varstatusfavorite,
			vartanggalupload, varidlaporan, varketeranganlaporan, varnamapelapor,
			vargambarlaporan, varkategori, varlokasikejadian, varposition,varavatar,
			VAR_AVATAR, VAR_NAMA_LENGKAP, VAR_UID_PELAPOR;
	private Button button_reload_last_komentar, button_kirim, button_cancel;
	private EditText IsiKomentar;
	/**
	 * Mark whether the request in flight loads older comments (last) or posts a new one (new). The
	 * error paths use them to decide which footer and header widgets to restore.
	 */
	private boolean last_komentar_super, new_komentar_super;
	/**
	 * True when the send button started the request; run_detail then builds a posting URL, and a
	 * successful display clears the input box.
	 */
	protected boolean btn_kirim;
	private RequestQueue queue;
	private TextView tidak_ada_komentar;
	TextView id_laporan;
	/**
	 * Counts failed comment requests. Cached comments are shown only on the first failure, while
	 * resql is still 1; later failures only show the status banner.
	 */
	public int resql = 1;
	/**
	 * ada_komentar is the size of the current batch (JSON array or SQLite list). count_data is the
	 * running number of comments shown since the last wipe.
	 */
	private int ada_komentar, count_data;
	/**
	 * When true, displaylaporanDetail ignores the response and reads from SQLite. The error
	 * listener sets it; funct_refresh and an empty cached result clear it.
	 */
	private boolean detailSQLlite = false;
	/**
	 * Stays 1 until the first successful parse after a refresh. While it is 1, sending a comment
	 * goes through funct_refresh (full reload with posting) instead of New_Komentar.
	 */
	private int act_jmlh = 1;
	
	//imageloader
	private ImageLoaderAvatar imageLoaderAvatar;
	private ImageLoaderLaporan imageLoader;
	ResizableImageView gambar_laporan;
	TextView keterangan_laporan;

	/**
	 * Builds the screen: fills the list header from Intent extras, wires the buttons, then starts
	 * the first comment load with run_detail.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.laporan_komentar);
		setMenuButton();
		
		imageLoaderAvatar = new ImageLoaderAvatar(getApplicationContext());
		
		
		TextView textheader = (TextView) findViewById(R.id.TextHeader);
		imageLoader = new ImageLoaderLaporan(getApplicationContext());

		animstatuskoneksidetail = AnimationUtils.loadAnimation(this,
				R.anim.anim_status_koneksi);
		animstatuskoneksidetail.setDuration(500);

		statusKoneksiKomentar = (TextView) findViewById(R.id.status_koneksi_komentar);
		statusKoneksiKomentar.setVisibility(View.GONE);
		
		Intent in = getIntent();
		// Get values from intent
		varposition = in.getStringExtra("position");
		varavatar = in.getStringExtra(TAG_AVATAR);
		varnamapelapor = in.getStringExtra("nama_pelapor");
		vargambarlaporan = in.getStringExtra("gambar_laporan");
		varkategori = in.getStringExtra("kategori_laporan");
		varlokasikejadian = in.getStringExtra("lokasi_kejadian");
		varketeranganlaporan = in.getStringExtra("keterangan_laporan");
		varidlaporan = in.getStringExtra("id_laporan");
		varkomentar = in.getStringExtra("banyak_komentar_laporan");
		varfavorite = in.getStringExtra("banyak_favorite_laporan");
		varstatusfavorite = in.getStringExtra("status_favorite");
		vartanggalupload = in.getStringExtra("tanggal_upload_laporan");
		varkordinat_lokasi = in.getStringExtra("kordinat_lokasi");
		VAR_AVATAR = in.getStringExtra("avatar");
		VAR_NAMA_LENGKAP = in.getStringExtra("nama_lengkap");
		VAR_UID_PELAPOR = in.getStringExtra("uid_pelapor");

		// Default so the header shows "0 Komentar" and a numeric count when the Intent lacks the
		// extra.
		if (varkomentar == null) {
			varkomentar = "0";
		}

		listdetail = (ListView) findViewById(R.id.listdetail);

		/* Ini digunakan untuk menampilkan header multiline di listview */
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headertop = inflater.inflate(R.layout.header_laporan_komentar,
				null, false);
		View footerbottom = inflater.inflate(R.layout.footer_laporan_komentar,
				null, false);
		// Header and footer are added before setAdapter, so adapter position 0 is the header and
		// the last position is the footer. The id lookup in displaylaporanDetail relies on this
		// layout.
		listdetail.addHeaderView(headertop);
		listdetail.addFooterView(footerbottom);
		adapterdetail = new LazyAdapterKomentar(this, laporanListDetail);
		listdetail.setAdapter(adapterdetail);

		/* Widget */
		button_reload_last_komentar = (Button) headertop
				.findViewById(R.id.button_reload_last_komentar);
		tidak_ada_komentar = (TextView) headertop
				.findViewById(R.id.tidak_ada_komentar);
		button_kirim = (Button) footerbottom.findViewById(R.id.button_kirim);
		button_cancel = (Button) footerbottom.findViewById(R.id.button_cancel);
		id_laporan = (TextView) headertop.findViewById(R.id.id_laporan);

		avatar_pelapor = (RoundedImageView) headertop
				.findViewById(R.id.avatar_pelapor);
		nama_pelapor = (TextView) headertop.findViewById(R.id.nama_pelapor);

		gambar_laporan = (ResizableImageView) headertop.findViewById(R.id.gambar_laporan);

		gambar_laporan_detail = (TextView) headertop
				.findViewById(R.id.gambar_laporan_detail);
		kategori_laporan = (TextView) headertop
				.findViewById(R.id.kategori_laporan);
		kordinat_lokasi = (TextView) headertop
				.findViewById(R.id.kordinat_lokasi);
		keterangan_laporan = (TextView) headertop
				.findViewById(R.id.keterangan_laporan);
		tanggal_upload_laporan = (TextView) headertop
				.findViewById(R.id.tanggal_upload_laporan);
		jmlh_komentar = (TextView) headertop.findViewById(R.id.jmlh_komentar);
		jmlh_favorite = (TextView) headertop.findViewById(R.id.jmlh_favorite);
		kat_favorite = (TextView) headertop.findViewById(R.id.kat_favorite);
		favorite = (Button) headertop.findViewById(R.id.favorite);
		favorite_anim = (ImageView) headertop.findViewById(R.id.favorite_anim);
		favorite_anim.setVisibility(View.GONE);
		share = (Button) headertop.findViewById(R.id.share);
		isi_layout = (RelativeLayout) headertop.findViewById(R.id.isi_layout);
		img_kategori = (ImageView) headertop.findViewById(R.id.img_kategori);
		img_keterangan_kejadian = (ImageView) headertop
				.findViewById(R.id.img_keterangan_kejadian);
		
		imageLoaderAvatar.DisplayImage(VAR_AVATAR, avatar_pelapor);
		
		Total_Komentar = (TextView) headertop
				.findViewById(R.id.Total_Komentar);
		IsiKomentar = (EditText) footerbottom.findViewById(R.id.IsiKomentar);

		Total_Komentar.setText(""+varkomentar+" Komentar");
		// measure(0, 0) uses unspecified specs, giving the label's natural text height before
		// layout. Both icons are then sized to a square of that height, sharing one LayoutParams
		// object.
		kategori_laporan.measure(0, 0);
		int height = kategori_laporan.getMeasuredHeight();
		
		RelativeLayout.LayoutParams parms=new RelativeLayout.LayoutParams(height,height);
        img_kategori.setLayoutParams(parms);
        img_keterangan_kejadian.setLayoutParams(parms);
		
		
		nama_pelapor.setText(VAR_NAMA_LENGKAP);
		nama_pelapor.setTextColor(Color.rgb(0, 114, 188));

		//tanggal upload laporan
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
        Date date = null;
		// Expects "yyyy-MM-dd HH:mm:ss"; if parsing fails, date stays null and is still passed to
		// getDateDifference.
		try {
			date = simpleDate.parse(vartanggalupload);
		} catch (ParseException e) {
			e.printStackTrace();
		}
        tanggal_upload_laporan.setText(getDateDifference(date));
		
		imageLoader.DisplayImage(vargambarlaporan, gambar_laporan);
		
		//fungsi untuk memberika warna pada kategori
		int start=varkategori.length();
		CharSequence str=varkategori+" - "+varlokasikejadian;
		int end=str.length();
		
		SpannableStringBuilder sb = new SpannableStringBuilder(str);
		ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(0, 114, 188));
		sb.setSpan(fcs, start+3, end,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		keterangan_laporan.setText(varketeranganlaporan);
		kategori_laporan.setText(sb);
		jmlh_komentar.setText(varkomentar);
		jmlh_favorite.setText(varfavorite);

		//widget footer bottom
		LayoutFooter = (LinearLayout) footerbottom.findViewById(R.id.LayoutFooter);
		refreshdetail = (ImageButton) footerbottom
				.findViewById(R.id.refreshdetail);
		refreshdetail.setVisibility(View.GONE);

		lihat_peta_kejadian = (Button) headertop
				.findViewById(R.id.lihat_peta_kejadian);

		// jika sudah difavorite maka
		
		if (varstatusfavorite.equals("unfavorite")) {
			favorite.setText("Liked");
			kat_favorite.setText("unfavorite");
			favorite.setTextColor(Color.parseColor("#ff0000"));
		} else {
			favorite.setText("Like");
			kat_favorite.setText("favorite");
			favorite.setTextColor(Color.WHITE);
		}

		// Untuk menampilkan halaman tab USER beserta datanya
		avatar_pelapor.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(DetailLaporanActivity.this,
						Tab_User.class);
				Bundle b = new Bundle();
				b.putString("TAG_TEXT_HEADER", "Akun");
				b.putString("TAG_TAB_POSITION", "");
				b.putString("TAG_CLASS", "");
				b.putString("username", varnamapelapor);
				b.putString("avatar", VAR_AVATAR);
				b.putString("nama_lengkap", VAR_NAMA_LENGKAP);
				b.putString("uid_pelapor", VAR_UID_PELAPOR);
				i.putExtras(b);
				startActivity(i);
			}
		});

		favorite.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The hidden kat_favorite text is the pending toggle action, so each tap sends
				// whichever action the current state implies. displaylaporanList then updates it
				// from the server reply.
				String var_kat_favorite = kat_favorite.getText().toString();

				// SQLite database handler
				DatabaseHandler userDB = new DatabaseHandler(
						getApplicationContext());

				// The uid comes from the locally stored user record and is URL-encoded; kat and
				// id_laporan are appended as they are.
				String uid = userDB.getUserDetails().get("uid");

				// Composing url
				String url = "http://apps.smartkota.example/smart/android/upload_image/favorite_laporan.php?"
						+ "kat="
						+ var_kat_favorite
						+ "&"
						+ "id_laporan="
						+ varidlaporan + "&uid=" + URLEncoder.encode(uid);
				grabURL(url);
			}
		});

		lihat_peta_kejadian.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in = new Intent(DetailLaporanActivity.this,
						ViewMapsActivity.class);
				Bundle b = new Bundle();
				b.putString("val_lat_long", varkordinat_lokasi);
				in.putExtras(b);
				startActivity(in);
			}
		});

		gambar_laporan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in = new Intent(DetailLaporanActivity.this,
						ImageViewerActivity.class);
				in.putExtra("image_url_detail_content", vargambarlaporan);
				startActivity(in);
			}
		});

		button_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(IsiKomentar.getWindowToken(), 0);

			}
		});

		button_kirim.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String VarKomentar = IsiKomentar.getText().toString();
				// Matches an empty string or one made only of whitespace.
				boolean isWhitespace = VarKomentar.matches("^\\s*$");
				// Validation order: blank is rejected, then length under 3, then over 300; lengths
				// 3 to 300 are accepted. Length counts spaces, so "  a" (3 characters) passes,
				// while "ok" (2) is too short.
				if (VarKomentar.length() == 0 || isWhitespace) {
					Toast.makeText(getApplicationContext(),
							"Isi Komentar anda kosong", Toast.LENGTH_SHORT)
							.show();
				} else if (VarKomentar.length() < 3) {
					Toast.makeText(getApplicationContext(),
							"Isi Komentar anda terlalu pendek",
							Toast.LENGTH_SHORT).show();
				} else if (VarKomentar.length() > 300) {
					Toast.makeText(
							getApplicationContext(),
							"Panjang Karakter komentar anda adalah "
									+ VarKomentar.length()
									+ " ."
									+ "Batas Komentar yang diperbolehkan adalah 300 karakter.",
							Toast.LENGTH_SHORT).show();
				} else {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(IsiKomentar.getWindowToken(), 0);
					btn_kirim = true;
					// With no successful load since the last refresh, the post is sent through a
					// full reload, which rebuilds the whole list. Otherwise New_Komentar appends
					// only comments newer than var_text_new_komentar.
					if (act_jmlh == 1) {
						funct_refresh();
					} else {

						New_Komentar();
					}
				}

			}
		});

		button_reload_last_komentar
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Last_Komentar();
					}
				});
		detailload = (ProgressBar) footerbottom
				.findViewById(R.id.detailload);
		progress_reload_last_komentar = (ProgressBar) headertop
				.findViewById(R.id.progress_reload_last_komentar);

		// The footer refresh button becomes visible after a failed load and starts a full reload.
		refreshdetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				funct_refresh();
			}
		});

		/* Fungsi JSON yang digunakan untuk ListView DETAIL */
		run_detail();
		
	}

	/**
	 * Prepares a full reload: clear_all makes the next display wipe the list, and detailSQLlite is
	 * cleared so the response is parsed from the network. The footer spinner is shown while
	 * waiting.
	 */
	protected void funct_refresh() {
		clear_all = true;
		detailSQLlite = false;
		LayoutFooter.setVisibility(View.VISIBLE);
		refreshdetail.setVisibility(View.GONE);
		detailload.setVisibility(View.VISIBLE);
		listdetail.setVisibility(View.VISIBLE);
		run_detail();
	}

	/**
	 * Shows the animated connection-status banner and hides it after 4.5 seconds. Each call
	 * replaces the handler field with a new Handler; runnables already posted still run.
	 */
	private void statusKoneksiKomentar() {
		statusKoneksiKomentar.setVisibility(View.VISIBLE);
		statusKoneksiKomentar.startAnimation(animstatuskoneksidetail);

		handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				statusKoneksiKomentar.setVisibility(View.GONE);
				statusKoneksiKomentar.clearAnimation();
			}
		}, 4500);
	}

	/**
	 * The slide button acts as back, so it goes through onBackPressed and gets the unsent-comment
	 * confirmation.
	 */
	private void setMenuButton()
	{
		ImageView menuButton = (ImageView) findViewById(R.id.BtnSlide);
		ImageView app_icon = (ImageView) findViewById(R.id.app_icon);
		
		//set visibilitas
		menuButton.setVisibility(View.VISIBLE);
		app_icon.setVisibility(View.GONE);

		menuButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	// memuat komentar, atau mengirim komentar baru lalu memuat ulang semua komentar
	private void run_detail() {

		String url = "";

		// With btn_kirim set, the request posts the typed comment with clear=ya and returns the
		// thread. Without it, the request only fetches the thread for this report.
		if (btn_kirim) {

			String VarKomentar = IsiKomentar.getText().toString();

			DatabaseHandler userDB = new DatabaseHandler(getApplicationContext());

			// Retrieve the current uid
			String uid = userDB.getUserDetails().get("uid");

			url = "http://apps.smartkota.example/smart/android/upload_image/komentar.php?id_laporan="
					+ varidlaporan
					+ "&act=new_posting&clear=ya&isi_komentar="
					+ URLEncoder.encode(VarKomentar) + "&uid="
					+ URLEncoder.encode(uid);
		} else {
			url = "http://apps.smartkota.example/smart/android/upload_image/komentar.php?id_laporan="
					+ varidlaporan;
		}
		detailURL(url); // untuk membaca url
		// The request is asynchronous, so these flags are already false when its response arrives.
		// The reply is therefore handled as a plain full load, not as an older page or appended
		// post.
		last_komentar_super = false;
		new_komentar_super = false;

	}

	// fungsi untuk memuat komentar sebelumnya
	public void Last_Komentar() {
		button_reload_last_komentar.setVisibility(View.GONE);
		progress_reload_last_komentar.setVisibility(View.VISIBLE);
		// act_new false makes displaylaporanDetail insert this batch at the front of the list. The
		// "more" button is swapped for a spinner until the reply.
		act_new = false;
		last_komentar_super = true;
		new_komentar_super = false;
		String url = "http://apps.smartkota.example/smart/android/upload_image/komentar.php?id_laporan="
				+ varidlaporan
				+ "&act=last_posting&id_last_komentar="
				+ var_text_last_komentar;

		detailURL(url);
	}

	// fungsi untuk mengirim komentar baru
	public void New_Komentar() {
		// act_new true makes the returned comments append below the existing rows.
		// new_komentar_super keeps count_data unchanged, and a failure hides the footer.
		last_komentar_super = false;
		LayoutFooter.setVisibility(View.VISIBLE);
		detailload.setVisibility(View.VISIBLE);
		refreshdetail.setVisibility(View.GONE);

		new_komentar_super = true;
		act_new = true;

		// SQLite database handler
		DatabaseHandler userDB = new DatabaseHandler(getApplicationContext());

		// Retrieve the current uid
		String uid = userDB.getUserDetails().get("uid");
		String VarKomentar = IsiKomentar.getText().toString();
		String url = "http://apps.smartkota.example/smart/android/upload_image/komentar.php?id_laporan="
				+ varidlaporan
				+ "&act=new_posting&id_new_komentar="
				+ var_text_new_komentar
				+ "&isi_komentar="
				+ URLEncoder.encode(VarKomentar) + "&uid=" + URLEncoder.encode(uid);

		detailURL(url);

	}

	// Untuk membaca url JSON DETAIL
	public void detailURL(String url) {
		// The Volley queue is created lazily on first use and shared with grabURL. Every success
		// goes to displaylaporanDetail whatever kind of request it was.
		Log.v("Android Spinner JSON Data Activity", url);
		if (queue == null) queue = Volley.newRequestQueue(this);
		StringRequest sr = new StringRequest(Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) { // response adalah
																// data dari
																// JSON
						displaylaporanDetail(response);
						
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// perintah terjadi jika koneksi gagal
						if (error instanceof NetworkError) {
						} else if (error instanceof ClientError) {
						} else if (error instanceof ServerError) {
						} else if (error instanceof AuthFailureError) {
						} else if (error instanceof ParseError) {
						} else if (error instanceof NoConnectionError) {
						} else if (error instanceof TimeoutError) {
						}
						
						// On failure the display switches to the SQLite cache, but only on the
						// first failure (resql == 1). displaylaporanDetail ignores its null
						// argument when detailSQLlite is true.
						detailSQLlite = true;

						if (detailSQLlite == true && resql == 1) {
							displaylaporanDetail(null);
						}
						resql++;
						statusKoneksiKomentar();

						// Unless older comments were being loaded, the footer shows the refresh
						// button instead of the spinner.
						if (last_komentar_super == false) {
							LayoutFooter.setVisibility(View.VISIBLE);
							detailload.setVisibility(View.GONE);
							refreshdetail.setVisibility(View.VISIBLE);
						}

						// A failed new-comment post hides the footer again.
						if (new_komentar_super == true) {
							LayoutFooter.setVisibility(View.GONE);
						}

						last_komentar_super = false;
						new_komentar_super = false;
						btn_kirim = false;
						// When act_new is false, the "N more" button replaces its spinner so the
						// user can retry.
						if (act_new != true) {
							button_reload_last_komentar
									.setVisibility(View.VISIBLE);
							progress_reload_last_komentar
									.setVisibility(View.GONE);
						}
					}

				});

		queue.add(sr);
	}

	// Untuk menampilkan data dari JSON ke Layar
	private void displaylaporanDetail(String response) {

		// A wipe also resets act_jmlh, so the total count is re-captured from this response.
		if (clear_all == true) {
			act_jmlh = 1;
		}
		try {
			/* SQLLITE */
			DatabaseHandler detaillaporanDb = new DatabaseHandler(
					getApplicationContext());
			if (detailSQLlite == true) {
				// Reading all laporanKomentars
				isilaporanKomentarListSqllite = detaillaporanDb
						.getAlllaporanKomentars(varidlaporan);
				ada_komentar = isilaporanKomentarListSqllite.size();
			} else {
				// A Komentar_Laporan holding only the parent report id, used as the key for
				// deleteKomentarlaporan below. The cached comments of this report are removed
				// before the new batch is saved.
				Komentar_Laporan komentar_laporannya = new Komentar_Laporan();
				komentar_laporannya.setIdLaporanParentKomentar(varidlaporan);

				JSONObject json = new JSONObject(response);
				// The "laporan" value is read as a string and parsed again as an array; its first
				// element is the report itself.
				laporanObj = new JSONArray(json.getString("laporan"));

				JSONObject f = laporanObj.getJSONObject(0);

				DatabaseHandler laporanDb = new DatabaseHandler(
						getApplicationContext());

				// Storing each json item values in variable
				String id_laporan = f.getString(TAG_ID_LAPORAN);
				String u_id = f.getString(TAG_UID);
				String nama_pelapor = f.getString(TAG_NAMA_PELAPOR);
				String nama_lengkap_pelapor = f
						.getString(TAG_NAMA_LENGKAP_PELAPOR);
				String foto_pelapor = f.getString(TAG_FOTO_PELAPOR);
				String gambar_laporan = f.getString(TAG_GAMBAR_LAPORAN);
				String kategori_laporan = f.getString(TAG_KATEGORI_LAPORAN);
				String kordinat_lokasi = f.getString(TAG_KORDINAT_LOKASI);
				String lokasi_kejadian = f.getString(TAG_LOKASI_KEJADIAN);
				String keterangan_laporan = f
						.getString(TAG_KETERANGAN_LAPORAN);
				String tanggal_upload_laporan = f
						.getString(TAG_TANGGAL_UPLOAD_LAPORAN);
				String komentar_laporan = f
						.getString(TAG_BANYAK_KOMENTAR_LAPORAN);
				String favorite_laporan = f
						.getString(TAG_BANYAK_FAVORITE_LAPORAN);
				String status_favorite = f.getString(TAG_STATUS_FAVORITE);


				Laporan laporan = new Laporan(id_laporan, u_id, nama_pelapor,
						nama_lengkap_pelapor, foto_pelapor, gambar_laporan,
						kategori_laporan, kordinat_lokasi, lokasi_kejadian,
						keterangan_laporan, tanggal_upload_laporan,
						komentar_laporan, favorite_laporan, status_favorite);
				// Caches the refreshed report and updates varkomentar, which out() returns to the
				// caller.
				laporanDb.addlaporan(laporan);
				Total_Komentar.setText(""+komentar_laporan+" Komentar");
				varkomentar = komentar_laporan;

				laporanRealeatedObj = new JSONArray(
						json.getString(TAG_LAPORAN_KOMENTAR));
				ada_komentar = laporanRealeatedObj.length();
				detaillaporanDb.deleteKomentarlaporan(komentar_laporannya);

				// Only the first response after a reload sets the total; later older-page or post
				// responses leave it unchanged.
				if (act_jmlh == 1) {
					jml_komentar_real = komentar_laporan;
				}

				act_jmlh++;

			}

			DatabaseHandler laporankomentarDb = new DatabaseHandler(
					getApplicationContext());
			String id_laporan_komentar, hari_komentar, tanggal_komentar, jam_komentar, isi_komentar, avatar_komentar, nama_komentar; // komentar
			
			//untuk menandakan semua halaman laporan komentar harus dihapus
			if(clear_all == true){
				adapterdetail.delete_all();
				count_data = 0;
			}

			// The remaining count is total minus shown. Example: total 25, first batch 10 shows
			// "15 more"; after two older pages of 10 and 5, count_data reaches 25 and the button
			// hides. A missing total counts as 0, so the button hides. New posts are not added to
			// count_data.
			if (new_komentar_super != true) {
				count_data += ada_komentar;
				String jml_komentar;

				if (jml_komentar_real == null) {
					jml_komentar = "0";
				} else {
					jml_komentar = jml_komentar_real;
				}

				int total_data = Integer.parseInt(jml_komentar);
				int sisa_data = total_data - count_data;
				if (count_data < total_data) {
					button_reload_last_komentar.setVisibility(View.VISIBLE);
					button_reload_last_komentar.setText(sisa_data + " more");
				} else {
					button_reload_last_komentar.setVisibility(View.GONE);
				}
			}

			if (ada_komentar != 0) {

				tidak_ada_komentar.setVisibility(View.GONE);
				// Each iteration reads one comment from either the cache list or the JSON array,
				// depending on the source chosen above.
				for (int i = 0; i < ada_komentar; i++)
				{
					if (detailSQLlite == true) {
						Komentar_Laporan ss = isilaporanKomentarListSqllite
								.get(i);
						id_laporan_komentar = ss.getIdLaporanKomentar();
						isi_komentar = ss.getIsiKomentar();
						hari_komentar = ss.getHariKomentar();
						tanggal_komentar = ss.getTanggalKomentar();
						avatar_komentar = ss.getAvatarKomentar();
						jam_komentar = ss.getJamKomentar();
						nama_komentar = ss.getNamaKomentar();

					} else {

						JSONObject ckomentar = laporanRealeatedObj
								.getJSONObject(i);

						id_laporan_komentar = ckomentar
								.getString(TAG_ID_LAPORAN_KOMENTAR);
						isi_komentar = ckomentar.getString(TAG_ISI_KOMENTAR);
						hari_komentar = ckomentar.getString(TAG_HARI_KOMENTAR);
						tanggal_komentar = ckomentar
								.getString(TAG_TANGGAL_KOMENTAR);
						jam_komentar = ckomentar.getString(TAG_JAM_KOMENTAR);
						avatar_komentar = ckomentar
								.getString(TAG_AVATAR_KOMENTAR);
						nama_komentar = ckomentar.getString(TAG_NAMA_KOMENTAR);

						//save
						Komentar_Laporan komentar_laporan = new Komentar_Laporan(
								varidlaporan, id_laporan_komentar,
								avatar_komentar, nama_komentar, hari_komentar,
								tanggal_komentar, jam_komentar, isi_komentar);
						// Each parsed comment is saved to SQLite for this report, rebuilding the
						// cache that was cleared above.
						laporankomentarDb.addlaporankomentar(komentar_laporan);

					}

					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();

					// adding each child node to HashMap key => value
					map.put(TAG_ID_LAPORAN_KOMENTAR, id_laporan_komentar);
					// Display date is built as "hari, tgl - jam" from the three separate fields.
					map.put(TAG_DATE_KOMENTAR, "" + hari_komentar + ", "
							+ tanggal_komentar + " - " + jam_komentar);
					map.put(TAG_ISI_KOMENTAR, isi_komentar);
					map.put(TAG_AVATAR_KOMENTAR, avatar_komentar);
					map.put(TAG_NAMA_KOMENTAR, nama_komentar);

					// adding HashList to ArrayList

					if (act_new == true) {
						laporanListDetail.add(map);
					} else {
						laporanListDetail.add(i, map);
					}

				}

				
				
				// posisi 1 = komentar pertama setelah header, posisi count-2 = komentar terakhir sebelum footer
				int jumlah_list_adapter = listdetail.getAdapter()
						.getCount();
				for (int i = 0; i < jumlah_list_adapter; i++) {
					View pop = listdetail.getAdapter().getView(i,
							null, null);
					TextView id_ber = (TextView) pop
							.findViewById(R.id.id_komentar);

					if (i == 1) {
						var_text_last_komentar = id_ber.getText().toString();
					} else if (i == jumlah_list_adapter - 2) {
						var_text_new_komentar = id_ber.getText().toString();
					}

				}

				// Single-comment case: the newest id falls back to the only id read.
				if (var_text_new_komentar == null) {
					var_text_new_komentar = var_text_last_komentar;
				}

			} else { // berarti komentar kosong
				tidak_ada_komentar.setVisibility(View.VISIBLE);
				if (detailSQLlite == true) {
					detailSQLlite = false;
				}
			}

			// Flips placement mode for the next batch; Last_Komentar and New_Komentar override it
			// explicitly.
			if (act_new == true) {
				act_new = false;
			} else {
				act_new = true;
			}

			// After a network load the footer is hidden. After a cache load it stays visible, with
			// the refresh button shown by the error listener.
			if (detailSQLlite != true) {
				LayoutFooter.setVisibility(View.GONE);
			}

			progress_reload_last_komentar.setVisibility(View.GONE);

			detailload.setVisibility(View.GONE);
			adapterdetail.notifyDataSetChanged();

			if (btn_kirim == true) {
				IsiKomentar.setText("");
			}

	
			// Reset once the batch is displayed, so the next response neither wipes the list nor
			// clears the input unless a starter sets these flags again.
			clear_all = false;

			btn_kirim = false;

		} catch (JSONException e) {
			// Unparseable JSON gets the same widget recovery as a network error, but without the
			// SQLite fallback.
			e.printStackTrace();
			statusKoneksiKomentar();
			if (last_komentar_super == false) {
				LayoutFooter.setVisibility(View.VISIBLE);
				detailload.setVisibility(View.GONE);
				refreshdetail.setVisibility(View.VISIBLE);
			}
			if (new_komentar_super == true) {
				LayoutFooter.setVisibility(View.GONE);
			}
			last_komentar_super = false;
			new_komentar_super = false;
			btn_kirim = false;
			if (act_new != true) {
				button_reload_last_komentar.setVisibility(View.VISIBLE);
				progress_reload_last_komentar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Turns the elapsed time since thenDate into a compact label using truncating long division.
	 * Example: 90 minutes gives diffMinutes 90 and diffHours 1, so "1h". 3 days 5 hours gives
	 * "3d". From 100 weeks on, it returns "a long time ago..".
	 */
	public static String getDateDifference(Date thenDate) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		now.setTime(new Date());
		then.setTime(thenDate);

		// Get the represented date in milliseconds
		long nowMs = now.getTimeInMillis();
		long thenMs = then.getTimeInMillis();

		// Calculate difference in milliseconds
		long diff = nowMs - thenMs;

		// Calculate difference in minute
		long diffMinutes = diff / (60 * 1000);

		// Calculate difference in hour
		long diffHours = diff / (60 * 60 * 1000);

		// Calculate difference in days
		long diffDays = diff / (24 * 60 * 60 * 1000);

		// Calculate difference in weeks
		long diffWeeks = diff / (7 * 24 * 60 * 60 * 1000);

		// Thresholds are checked from smallest unit up: under 60 minutes, then under 24 hours, 7
		// days, 100 weeks.
		if (diffMinutes < 60) {
			return diffMinutes == 1 ? diffMinutes + "m" : diffMinutes + "m";
		} else if (diffHours < 24) {
			return diffHours == 1 ? diffHours + "h" : diffHours + "h";
		} else if (diffDays < 7) {
			return diffDays == 1 ? diffDays + "d" : diffDays + "d";
		} else if (diffWeeks < 100) {
			return diffWeeks == 1 ? diffWeeks + "w" : diffWeeks + "w";
		} else {
			return "a long time ago..";
		}
	}

	// konfirmasi dulu jika masih ada komentar yang belum dikirim
	@Override
	public void onBackPressed() {
		String VarKomentar = IsiKomentar.getText().toString();
		boolean isWhitespace = VarKomentar.matches("^\\s*$");
		if (VarKomentar.length() == 0 || isWhitespace) {
			out();
		} else {
			cek_editText();
		}
	}

	//Alert Dialog kalau komentar tidak dikirim
	void cek_editText() {
		// The dialog is not cancelable, so the user must pick Yes (discard and exit through out)
		// or No (stay on the screen).
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Anda yakin komentar dibatalkan?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						out();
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

	//Fungsi untuk mengembalikan status favorite dan jumlah komentar lalu keluar
	private void out() {
		Intent intent = new Intent();
		intent.putExtra("position", varposition);
		intent.putExtra("status_favorite", varstatusfavorite);
		intent.putExtra("jumlah_favorite", varfavorite);
		intent.putExtra("jumlah_komentar", varkomentar);
		if (getParent() == null) {
			setResult(Activity.RESULT_OK, intent);
		} else {
			getParent().setResult(Activity.RESULT_OK, intent);
		}
		super.onBackPressed();
	}

	/**
	 * Favorite toggle request on the shared queue. Success goes to displaylaporanList; any failure
	 * only shows a short toast.
	 */
	public void grabURL(String url) {
		Log.v("Android Spinner JSON Data Activity", url);
		if (queue == null) queue = Volley.newRequestQueue(this);
		StringRequest sr = new StringRequest(Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) { // response adalah
																// data dari
																// JSON
						displaylaporanList(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// perintah terjadi jika koneksi gagal
						if (error instanceof NetworkError) {
						} else if (error instanceof ClientError) {
						} else if (error instanceof ServerError) {
						} else if (error instanceof AuthFailureError) {
						} else if (error instanceof ParseError) {
						} else if (error instanceof NoConnectionError) {
						} else if (error instanceof TimeoutError) {
						}

						statusKoneksi();
					}
				});

		queue.add(sr);
	}

	public final static String TAG_FAVORITE_LAPORAN = "favorite_laporan";
	
	/**
	 * Reads the first element of "favorite_laporan", re-caches the report, and refreshes the
	 * counts and like state. An empty array leaves everything unchanged.
	 */
	private void displaylaporanList(String response) {
		try {
			// Creating new JSON Object
			JSONObject json = new JSONObject(response);
			// Getting JSON Array node
			laporanListObj = json.getJSONArray(TAG_FAVORITE_LAPORAN);

			if (laporanListObj.length() != 0) {

				JSONObject c = laporanListObj.getJSONObject(0);
				DatabaseHandler laporanDb = new DatabaseHandler(
						getApplicationContext());

				// Storing each json item values in variable
				String id_laporan = c.getString(TAG_ID_LAPORAN);
				String u_id = c.getString(TAG_UID);
				String nama_pelapor = c.getString(TAG_NAMA_PELAPOR);
				String nama_lengkap_pelapor = c
						.getString(TAG_NAMA_LENGKAP_PELAPOR);
				String foto_pelapor = c.getString(TAG_FOTO_PELAPOR);
				String gambar_laporan = c.getString(TAG_GAMBAR_LAPORAN);
				String kategori_laporan = c.getString(TAG_KATEGORI_LAPORAN);
				String kordinat_lokasi = c.getString(TAG_KORDINAT_LOKASI);
				String lokasi_kejadian = c.getString(TAG_LOKASI_KEJADIAN);
				String keterangan_laporan = c
						.getString(TAG_KETERANGAN_LAPORAN);
				String tanggal_upload_laporan = c
						.getString(TAG_TANGGAL_UPLOAD_LAPORAN);
				String komentar_laporan = c
						.getString(TAG_BANYAK_KOMENTAR_LAPORAN);
				String favorite_laporan = c
						.getString(TAG_BANYAK_FAVORITE_LAPORAN);
				String status_favorite = c.getString(TAG_STATUS_FAVORITE);

				// Untuk simpan database
				Laporan laporan = new Laporan(id_laporan, u_id, nama_pelapor,
						nama_lengkap_pelapor, foto_pelapor, gambar_laporan,
						kategori_laporan, kordinat_lokasi, lokasi_kejadian,
						keterangan_laporan, tanggal_upload_laporan,
						komentar_laporan, favorite_laporan, status_favorite);

				// Inserting laporan in Database
				laporanDb.addlaporan(laporan);
				jmlh_favorite.setText(favorite_laporan);
				jmlh_komentar.setText(komentar_laporan);

				varkomentar = komentar_laporan;
				varfavorite = favorite_laporan;
				
				// The server's status_favorite "0" means not liked. varstatusfavorite uses the
				// onCreate convention, where "unfavorite" means already liked.
				if (!status_favorite.equals("0")) {
					varstatusfavorite = "unfavorite";
				} else {
					varstatusfavorite = "favorite";
				}

				if (status_favorite.equals("0")) {
					favorite.setText("Like");
					kat_favorite.setText("favorite");
					favorite.setTextColor(Color.WHITE);
				} else {
					// Newly liked: switches the button to the liked look and plays the favoriting
					// animation, hidden again after 300 ms.
					favorite.setText("Liked");
					kat_favorite.setText("unfavorite");
					favorite.setTextColor(Color.parseColor("#ff0000"));
					favorite_anim.setVisibility(View.VISIBLE);
					Animation anim_favorite = AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.anim_favoriting);
					favorite_anim.startAnimation(anim_favorite);
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							favorite_anim.setVisibility(View.GONE);
							favorite_anim.clearAnimation();
						}
					}, 300);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Short failure toast for the favorite request only; comment requests use the animated banner
	 * instead.
	 */
	void statusKoneksi() {
		Toast.makeText(getApplicationContext(), "gagal", Toast.LENGTH_SHORT)
				.show();
	}

}
