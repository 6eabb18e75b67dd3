/*
 * Fetches report statistics as JSON over HTTP with Volley and draws them as two achartengine pie
 * charts, one per report category and one per district (kecamatan), each with a text line naming
 * the largest share. onCreate binds the views and calls run_detail, which hands the URL to
 * detailURL. A successful response goes to displaystatistikDetail, which parses both arrays into
 * parallel name and count arrays plus a maximum and a total. It then calls openChart, which builds
 * the charts from those fields. On a failed request the detailSQLlite flag makes
 * displaystatistikDetail reuse the arrays and counts from the last parse instead of parsing, and
 * the footer shows a refresh button that repeats the request.
 */
package com.smart.tangsel.achartengine;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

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
import com.smart.tangsel.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.ProgressBar;
import org.holoeverywhere.widget.TextView;
import org.holoeverywhere.widget.Toast;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatistikLaporanChartPie extends Activity {
	private LinearLayout DetailInboxLayout;
	private GraphicalView mChart;
	private GraphicalView mChartWilayah;
	/**
	 * Slice percentages are computed from these Double counts. The Integer twin is filled from the
	 * same JSON string and is read only for its length in the highest-share search. Index i means
	 * the same entry in the name, Double and Integer arrays.
	 */
	private Double[] distribution_kategori;
	private Integer[] distribution_kategori_in;
	private String[] code_kategori;
	private Double[] distribution_wilayah;
	private Integer[] distribution_wilayah_in;
	private String[] code_wilayah;

	private int Jumlah_semua_statistik_wilayah;
	private DecimalFormat dFormat;

	/**
	 * Largest category count from the last parse. It is kept as a boxed Double and reset to 0.0
	 * before each scan.
	 */
	private Double max_value_kategori;
	private ScrollView mainScrollView;
	private TextView statusKoneksiDetail;
	private Animation animstatuskoneksidetail;
	private Handler handler;
	private RequestQueue queue;
	private TextView keterangan_statistik_kategori;
	private TextView keterangan_statistik_wilayah;
	private JSONArray statistikKategoriObj;
	private JSONArray statistikWilayahObj;
	private LinearLayout LayoutFooter;
	ImageButton refreshdetail;
	ProgressBar detailload;
	/**
	 * Primitive counterpart of max_value_kategori for districts, also reset to 0.0 before each
	 * scan.
	 */
	private double max_value_wilayah;
	int start = 0;
	int limit = 10;
	Animation anim_favorite;
	/**
	 * True after a request fails. It makes displaystatistikDetail skip parsing and reuse the
	 * stored JSON arrays and counts; funct_refresh clears it before retrying.
	 */
	private boolean detailSQLlite = false;
	String image_url;
	private String varidstatistik;

	// ------------json
	JSONArray statistikDetailObj;
	JSONArray statistikRealeatedObj = null;
	public final String TAG_STATISTIK_KATEGORI = "statistik_kategori";
	public final static String TAG_KATEGORI_STATISTIK = "kategori_laporan";
	public final static String TAG_JUMLAH_LAPORAN = "jumlah_laporan";
	public final String TAG_STATISTIK_WILAYAH = "statistik_wilayah";
	public final static String TAG_KECAMATAN = "kecamatan";
	public final static String TAG_JUMLAH_LAPORAN_WILAYAH = "jumlah_laporan_wilayah";
	ArrayList<HashMap<String, String>> statistikListDetail = new ArrayList<HashMap<String, String>>();

	// ------------end json
	private static int Jumlah_semua_statistik_kategori = 0;
	/**
	 * Entry counts of the two parsed arrays. They keep their values after a failed request and are
	 * what the fallback path reads; both start at 0, so a failure before any successful parse
	 * draws nothing.
	 */
	private int ada_statistik_wilayah;
	private int ada_statistik_kategori;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statistik_laporan);

		mainScrollView = (ScrollView) findViewById(R.id.SV);

		animstatuskoneksidetail = AnimationUtils.loadAnimation(this,
				R.anim.anim_status_koneksi);
		animstatuskoneksidetail.setDuration(500);

		statusKoneksiDetail = (TextView) findViewById(R.id.status_koneksi_detail);
		// The connection banner and the refresh button start hidden and appear only after a failed
		// load.
		statusKoneksiDetail.setVisibility(View.GONE);

		keterangan_statistik_kategori = (TextView) findViewById(R.id.keterangan_statistik_kategori);
		keterangan_statistik_wilayah = (TextView) findViewById(R.id.keterangan_statistik_wilayah);

		LayoutFooter = (LinearLayout) findViewById(R.id.LayoutFooter);

		refreshdetail = (ImageButton) findViewById(R.id.refreshdetail);
		refreshdetail.setVisibility(View.GONE);

		detailload = (ProgressBar) findViewById(R.id.detailload);

		refreshdetail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				funct_refresh();
			}
		});

		// Starts the first load once every view used by the response handlers has been bound.
		run_detail();
	}

	/**
	 * Clearing detailSQLlite first is what makes the next response be parsed rather than replayed
	 * from stored data. The progress bar then replaces the refresh button while the same request
	 * is resent.
	 */
	protected void funct_refresh() {
		detailSQLlite = false;
		LayoutFooter.setVisibility(View.VISIBLE);
		refreshdetail.setVisibility(View.GONE);
		detailload.setVisibility(View.VISIBLE);
		run_detail();
	}

	/**
	 * Shows the connection banner with its animation, then hides it and clears the animation after
	 * 4500 ms. Each call creates a new Handler, so overlapping calls each schedule their own hide.
	 */
	private void statusKoneksiDetail() {
		statusKoneksiDetail.setVisibility(View.VISIBLE);
		statusKoneksiDetail.startAnimation(animstatuskoneksidetail);
		handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				statusKoneksiDetail.setVisibility(View.GONE);
				statusKoneksiDetail.clearAnimation();

			}
		}, 4500);
	}

	private void setMenuButton() {
		ImageView menuButton = (ImageView) findViewById(R.id.BtnSlide);
		ImageView app_icon = (ImageView) findViewById(R.id.app_icon);
		menuButton.setVisibility(View.VISIBLE);
		app_icon.setVisibility(View.GONE);
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Only builds the fixed statistics URL and delegates; all loading-state changes happen in
	 * detailURL's listeners.
	 */
	private void run_detail() {
		String url = "http://portal.example/smart/android/upload_image/statistik.php";
		detailURL(url);

	}

	@Override
	public void onBackPressed() {
		// Back handling is forwarded to the hosting parent activity. getParent() is null unless
		// this activity is embedded in another, so it relies on being embedded.
		getParent().onBackPressed();
	}

	/**
	 * Starts at 1 and each error increments it, so the cached redraw in the error listener runs
	 * only on the first failure in the activity's life.
	 */
	public int resql = 1;

	public void detailURL(String url) {
		Log.v("Android Spinner JSON Data Activity", url);

		// The first load creates the request queue; each refresh reuses it.
		if (queue == null) queue = Volley.newRequestQueue(this);
		// Volley delivers both listeners on the main thread, which lets them update views
		// directly.
		StringRequest sr = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						displaystatistikDetail(response);

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error instanceof NetworkError) {
						} else if (error instanceof ClientError) {
						} else if (error instanceof ServerError) {
						} else if (error instanceof AuthFailureError) {
						} else if (error instanceof ParseError) {
						} else if (error instanceof NoConnectionError) {
						} else if (error instanceof TimeoutError) {
						}
						// Every error type takes this same path: enter fallback mode, redraw from
						// stored data on the first failure only, then show the refresh button and
						// the banner.
						detailSQLlite = true;
						if (detailSQLlite && resql == 1) {
							displaystatistikDetail(null);
						}
						LayoutFooter.setVisibility(View.VISIBLE);
						detailload.setVisibility(View.GONE);
						refreshdetail.setVisibility(View.VISIBLE);
						resql = resql + 1;
						statusKoneksiDetail();

					}
				});
		// The request runs asynchronously, so detailURL returns at once and all results arrive
		// through the listeners.
		queue.add(sr);
	}

	/**
	 * Turns the response, or in fallback mode the JSON arrays kept from an earlier parse, into the
	 * names, counts, totals and maxima that openChart reads. response is read only when
	 * detailSQLlite is false, which is why the error listener can pass null.
	 */
	private void displaystatistikDetail(String response) {
		JSONObject json;
		try {
			if (!detailSQLlite) {
				json = new JSONObject(response);
				// Each section is read with getString and parsed again, so it may arrive either as
				// a nested array or as a string holding array text.
				statistikKategoriObj = new JSONArray(
						json.getString(TAG_STATISTIK_KATEGORI));
				statistikWilayahObj = new JSONArray(
						json.getString(TAG_STATISTIK_WILAYAH));

				ada_statistik_kategori = statistikKategoriObj.length();
				ada_statistik_wilayah = statistikWilayahObj.length();
			}

			// ------------------------set item kategori
			mainScrollView.setVisibility(View.VISIBLE);

			// The district block also sits inside this test, so an empty category array means
			// neither chart is drawn. In fallback mode that case just clears detailSQLlite.
			if (ada_statistik_kategori != 0) {
				// ---------identifikasi laporan terbanyak pada kategori

				max_value_kategori = 0.0;
				Jumlah_semua_statistik_kategori = 0;

				code_kategori = new String[ada_statistik_kategori];
				distribution_kategori_in = new Integer[ada_statistik_kategori];
				distribution_kategori = new Double[ada_statistik_kategori];

				for (int i = 0; i < ada_statistik_kategori; i++) {
					JSONObject statistikKategoriObjIN = statistikKategoriObj
							.getJSONObject(i);

					code_kategori[i] = statistikKategoriObjIN
							.getString(TAG_KATEGORI_STATISTIK);
					// The same count string is parsed as a double, as an int, and again as an int
					// for the total. Counts must therefore be integer text: Integer.parseInt
					// throws NumberFormatException on text such as "12.5".
					distribution_kategori[i] = Double
							.parseDouble(statistikKategoriObjIN
									.getString(TAG_JUMLAH_LAPORAN));
					distribution_kategori_in[i] = Integer
							.parseInt(statistikKategoriObjIN
									.getString(TAG_JUMLAH_LAPORAN));

					// Strict greater-than keeps the first maximum found; ties are collected later
					// by equality in openChart. For counts 4, 3, 1 this gives a max of 4.0 and a
					// total of 8.
					if (distribution_kategori[i] > max_value_kategori) {
						max_value_kategori = distribution_kategori[i];
					}

					Jumlah_semua_statistik_kategori += Integer
							.parseInt(statistikKategoriObjIN
									.getString(TAG_JUMLAH_LAPORAN));
				}
				// -----akhir identifikasi laporan terbanyak pada kategori-----

				// ---------identifikasi laporan terbanyak pada wilayah

				max_value_wilayah = 0.0;
				Jumlah_semua_statistik_wilayah = 0;

				code_wilayah = new String[ada_statistik_wilayah];
				distribution_wilayah_in = new Integer[ada_statistik_wilayah];
				distribution_wilayah = new Double[ada_statistik_wilayah];

				for (int i = 0; i < ada_statistik_wilayah; i++) {
					JSONObject statistikWilayahObjIN = statistikWilayahObj
							.getJSONObject(i);

					code_wilayah[i] = statistikWilayahObjIN
							.getString(TAG_KECAMATAN);
					distribution_wilayah[i] = Double
							.parseDouble(statistikWilayahObjIN
									.getString(TAG_JUMLAH_LAPORAN_WILAYAH));
					distribution_wilayah_in[i] = Integer
							.parseInt(statistikWilayahObjIN
									.getString(TAG_JUMLAH_LAPORAN_WILAYAH));

					if (distribution_wilayah[i] > max_value_wilayah) {
						max_value_wilayah = distribution_wilayah[i];
					}

					Jumlah_semua_statistik_wilayah += Integer
							.parseInt(statistikWilayahObjIN
									.getString(TAG_JUMLAH_LAPORAN_WILAYAH));
				}

				// -----akhir identifikasi laporan terbanyak pada wilayah-----
				openChart();

				// The footer is hidden only after a fresh network parse. After a fallback redraw
				// it stays visible, because the error listener shows the refresh button in it.
				if (!detailSQLlite) {
					LayoutFooter.setVisibility(View.GONE);
				}

				detailload.setVisibility(View.GONE);
				// Returns the view to the top once the charts have been added.
				mainScrollView.smoothScrollTo(0, 0);

			} else {
				if (detailSQLlite) {
					detailSQLlite = false;

				}

			}
		} catch (JSONException e) {
			// A malformed response or a missing key lands here and shows the same refresh button
			// and banner as a network failure. Charts already on screen are left untouched.
			e.printStackTrace();
			LayoutFooter.setVisibility(View.VISIBLE);
			detailload.setVisibility(View.GONE);
			refreshdetail.setVisibility(View.VISIBLE);
			statusKoneksiDetail();
		}

	}

	/**
	 * Builds both pie charts from the fields set by displaystatistikDetail, adds each to its
	 * container, then writes a summary of the largest share under it. Each call appends new chart
	 * views to the containers.
	 */
	private void openChart() {

		// US symbols force '.' as the decimal separator, so the formatted text parses back with
		// Double.valueOf in any device locale. "#.#" keeps at most one decimal: 3 of 7 gives
		// 42.857..., which becomes 42.9.
		dFormat = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));

		// --------kategori-------
		int[] colors = { Color.parseColor("#ACCE22"),
				Color.parseColor("#F6AE45"), Color.parseColor("#758FC8"),
				Color.parseColor("#EF8781"), Color.parseColor("#804E9A"),
				Color.parseColor("#A6D4AE"), Color.parseColor("#ffa07a"),
				Color.parseColor("#b0c4de") };

		// Each palette has eight colours and slice i takes entry i. A series may therefore hold at
		// most eight entries; a ninth would index past the array.
		int[] colors2 = { Color.parseColor("#D9E483"),
				Color.parseColor("#5FA776"), Color.parseColor("#F5B06E"),
				Color.parseColor("#A72185"), Color.parseColor("#8B8979"),
				Color.parseColor("#008FD7"), Color.parseColor("#BCC774"),
				Color.parseColor("#66cdaa") };

		// ----------chart kategori----------

		DisplayMetrics metrics = getBaseContext().getResources()
				.getDisplayMetrics();
		// 18sp converted to pixels
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				18, metrics);

		CategorySeries distribution_kategoriSeries = new CategorySeries(
				" Android version distribution_kategori as on October 1, 2012");

		// --------set data
		for (int i = 0; i < code_kategori.length; i++) {
			// Slice values are percentages of the category total, not raw counts: counts 4, 3, 1
			// give 50.0, 37.5 and 12.5.
			distribution_kategoriSeries.add(code_kategori[i],
					Double.valueOf(dFormat.format(distribution_kategori[i]
							/ Jumlah_semua_statistik_kategori * 100)));
		}

		DefaultRenderer defaultRenderer = new DefaultRenderer();

		// ------set efect
		for (int i = 0; i < code_kategori.length; i++) {
			SimpleSeriesRenderer seriesRenderer = new SimpleSeriesRenderer();
			seriesRenderer.setColor(colors[i]);
			seriesRenderer
					.setDisplayChartValues(true);
			defaultRenderer.addSeriesRenderer(seriesRenderer);
		}

		// ----set judul
		defaultRenderer.setChartTitle("Statistik laporan per kategori");
		defaultRenderer.setChartTitleTextSize(25);
		defaultRenderer.setZoomButtonsVisible(true);
		// Labels are first sized to 18sp in pixels; the later setLabelsTextSize(20) on the same
		// renderer replaces this value.
		defaultRenderer.setLabelsTextSize(px);
		defaultRenderer.setDisplayValues(true);
		defaultRenderer.setShowLabels(true);

		LinearLayout chartContainerKategori = (LinearLayout) findViewById(R.id.chart_container_kategori);
		// The view is created here, and the settings below are applied afterwards to the same
		// renderer object it was given.
		mChart = ChartFactory.getPieChartView(getBaseContext(),
				distribution_kategoriSeries, defaultRenderer);

		defaultRenderer.setClickEnabled(true);
		defaultRenderer.setZoomEnabled(false);
		defaultRenderer.setSelectableBuffer(10);
		defaultRenderer.setLabelsTextSize(20);
		defaultRenderer.setLegendTextSize(20);
		defaultRenderer.setZoomButtonsVisible(false);
		defaultRenderer.setInScroll(true);
		defaultRenderer.setStartAngle(30);
		defaultRenderer.setPanEnabled(false);
		defaultRenderer.setLabelsColor(Color.parseColor("#444444"));

		mChart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Reads the slice under the last touch; a null result skips the toast.
				SeriesSelection seriesSelection = mChart
						.getCurrentSeriesAndPoint();
				if (seriesSelection != null) {
					// Makes a short toast.
					int seriesIndex = seriesSelection.getPointIndex();
					// The point index matches the index into code_kategori because slices were
					// added in array order.
					String selectedSeries = code_kategori[seriesIndex];

					// The toast shows this value rounded again through dFormat, followed by a
					// percent sign.
					double value = seriesSelection.getXValue();

					Toast.makeText(
							getBaseContext(),
							selectedSeries + " : " + Double.valueOf(dFormat.format(value))
									+ " % ", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Adding Chart View to Layout
		chartContainerKategori.addView(mChart);

		// --------cari laporan terbanyak
		String nilai_tertinggi_kategori = "";
		int jumlah_kategori = 0;
		for (int i = 0; i < distribution_kategori_in.length; i++) {
			// max_value_kategori is a boxed Double, so doubleValue() compares the numbers; == on
			// two Double objects would compare references. Equality is exact because the max was
			// copied from this same array.
			if (distribution_kategori[i].doubleValue() == max_value_kategori.doubleValue()) {
				// Every tied entry is appended with a trailing comma: counts 5, 5, 2 name two
				// categories and set jumlah_kategori to 2.
				nilai_tertinggi_kategori += "kategori <b>" + code_kategori[i]
						+ "</b>, ";
				jumlah_kategori += 1;
			}
		}

		String pakai_kategori = " ";
		// Two or more tied entries switch the sentence to wording that gives the percentage for
		// each.
		if (jumlah_kategori > 1) {
			pakai_kategori = " masing - masing kategori ";
		}

		keterangan_statistik_kategori.setVisibility(View.VISIBLE);
		// Html.fromHtml renders the <b> tags. The percentage is max over total, so counts 5, 5, 2
		// show 41.7 %.
		keterangan_statistik_kategori.setText(Html
				.fromHtml("Laporan terbanyak sementara berdasarkan kategori laporan adalah pada "
						+ nilai_tertinggi_kategori
						+ " dengan persentase dari seluruh laporan user"
						+ pakai_kategori
						+ "sebesar <b>"
						+ Double.valueOf(dFormat
								.format((max_value_kategori / Jumlah_semua_statistik_kategori * 100)))
						+ " %</b>"));

		// ----------chart wilayah----------
		CategorySeries distribution_wilayahSeries = new CategorySeries(
				" Android version distribution_wilayah as on October 1, 2012");

		// --------set data
		for (int i = 0; i < code_wilayah.length; i++) {
			// District slices are percentages of the district total, computed and rounded exactly
			// as for categories.
			distribution_wilayahSeries.add(code_wilayah[i], Double
					.valueOf(dFormat.format(distribution_wilayah[i]
							/ Jumlah_semua_statistik_wilayah * 100)));

		}

		DefaultRenderer defaultRenderer2 = new DefaultRenderer();

		// ------set efect
		for (int i = 0; i < code_wilayah.length; i++) {
			SimpleSeriesRenderer seriesRenderer = new SimpleSeriesRenderer();
			seriesRenderer.setColor(colors2[i]);
			seriesRenderer
					.setDisplayChartValues(true);
			defaultRenderer2.addSeriesRenderer(seriesRenderer);
		}

		// ----set judul
		defaultRenderer2.setChartTitle("Statistik laporan per wilayah");
		defaultRenderer2.setChartTitleTextSize(25);
		defaultRenderer2.setZoomButtonsVisible(true);
		defaultRenderer2.setLabelsTextSize(px);
		defaultRenderer2.setDisplayValues(true);
		defaultRenderer2.setShowLabels(true);

		LinearLayout chartContainerWilayah = (LinearLayout) findViewById(R.id.chart_container_wilayah);
		// As with the category chart, the renderer settings below are applied after the view is
		// created.
		mChartWilayah = ChartFactory.getPieChartView(getBaseContext(),
				distribution_wilayahSeries, defaultRenderer2);
		defaultRenderer2.setClickEnabled(true);
		defaultRenderer2.setZoomEnabled(false);
		defaultRenderer2.setSelectableBuffer(10);
		defaultRenderer2.setLabelsTextSize(20);
		defaultRenderer2.setLegendTextSize(20);
		defaultRenderer2.setZoomButtonsVisible(false);
		defaultRenderer2.setInScroll(true);
		defaultRenderer2.setStartAngle(200);
		defaultRenderer2.setPanEnabled(false);
		defaultRenderer2.setLabelsColor(Color.parseColor("#444444"));

		mChartWilayah.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				SeriesSelection seriesSelection = mChartWilayah
						.getCurrentSeriesAndPoint();
				if (seriesSelection != null) {
					// Makes a short toast.
					int seriesIndex = seriesSelection.getPointIndex();
					// The point index maps to code_wilayah because district slices were added in
					// array order.
					String selectedSeries = code_wilayah[seriesIndex];

					double value = seriesSelection.getXValue();

					Toast.makeText(
							getBaseContext(),
							selectedSeries + " : " + Double.valueOf(dFormat.format(value))
									+ " % ", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Adding Chart View to Layout
		chartContainerWilayah.addView(mChartWilayah);

		// --------cari laporan terbanyak
		String nilai_tertinggi_wilayah = "";
		int jumlah_wilayah = 0;
		for (int i = 0; i < distribution_wilayah_in.length; i++) {
			// max_value_wilayah is a primitive double, so == unboxes each element and compares
			// values.
			if (distribution_wilayah[i] == max_value_wilayah) {
				nilai_tertinggi_wilayah += "wilayah <b>" + code_wilayah[i]
						+ "</b>, ";
				jumlah_wilayah += 1;
			}
		}

		String pakai_wilayah = " ";
		if (jumlah_wilayah > 1) {
			pakai_wilayah = " masing - masing wilayah ";
		}

		keterangan_statistik_wilayah.setVisibility(View.VISIBLE);
		// Same sentence as for categories, built from the district names, the tie count and
		// max_value_wilayah over the district total.
		keterangan_statistik_wilayah.setText(Html
				.fromHtml("Laporan terbanyak sementara berdasarkan wilayah adalah pada "
						+ nilai_tertinggi_wilayah
						+ " dengan persentase dari seluruh laporan user"
						+ pakai_wilayah
						+ "sebesar <b>"
						+ Double.valueOf(dFormat
								.format((max_value_wilayah / Jumlah_semua_statistik_wilayah * 100)))
						+ " %</b>"));
	}

}
