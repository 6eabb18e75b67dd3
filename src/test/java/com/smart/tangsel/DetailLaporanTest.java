/*
 * Drives the report detail screen end to end under Robolectric against the test web service. The
 * Timeline tab is opened with the seed user, a report's row is found and tapped, and the detail
 * activity is built from the intent it asked for. The tests then check the detail's fields,
 * comment paging and posting, text limits, cached comments when the service fails or stops, like
 * state carried back to the Timeline row, the share intent, the map marker and the image viewer.
 * The helpers share tab, timeline and the last request as state, so openTimeline must run before
 * row, openDetail and back.
 */
package com.smart.tangsel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.smart.tangsel.app.DetailLaporanActivity;
import com.smart.tangsel.app.ImageViewerActivity;
import com.smart.tangsel.app.Tab_Laporan;
import com.smart.tangsel.database_content.DatabaseHandler;
import com.smart.tangsel.database_content.Setting_App;
import com.smart.tangsel.maps.ViewMapsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import stubserver.WebService;

/** Jobs 9–13: a report's detail and comments, like/unlike, share, incident map and image viewer. */
public class DetailLaporanTest extends JobTestBase {
	private Tab_Laporan tab;
	private ListView timeline;
	/**
	 * The request behind the last detail opened; back() answers it so that Tab_Laporan gets the
	 * result.
	 */
	private IntentForResult asked;

	/** The seed user logged in with 20 reports a page, Tab_Laporan's Timeline loaded. */
	private void openTimeline() {
		// Stores an article limit of 20 before the tab opens, so one page holds every seeded
		// report; the wait for 12 rows matches the seed's size.
		new DatabaseHandler(RuntimeEnvironment.getApplication()).addsetting_app(new Setting_App("Batas Artikel", "20"));
		tab = openLaporan();
		timeline = ((TabHost) tab.findViewById(android.R.id.tabhost)).getCurrentView().findViewById(android.R.id.list);
		waitFor(() -> timeline.getAdapter().getCount() >= 12);
	}

	/** The Timeline row showing the report, scrolled into view. */
	private View row(String id) {
		for (int p = 0; p < timeline.getAdapter().getCount(); p++) {
			// Only rows that are laid out exist as children, so each position is selected and the
			// looper is run once before the visible rows are searched.
			timeline.setSelection(p);
			// waitFor checks its condition after one 20 ms looper step, so passing true makes this
			// a single step.
			waitFor(() -> true);
			for (int i = 0; i < timeline.getChildCount(); i++) {
				TextView shown = timeline.getChildAt(i).findViewById(R.id.id_laporan);
				if (shown != null && shown.getText().toString().equals(id)) return timeline.getChildAt(i);
			}
		}
		throw new AssertionError("no row for report " + id);
	}

	/** Taps the report's row and starts the detail it asks for, its comments loaded. */
	private DetailLaporanActivity openDetail(String id) {
		row(id).findViewById(R.id.isi_layout).performClick();
		// The click starts the detail for a result; keeping the request lets back() return the
		// result to the tab.
		asked = shadowOf(tab).getNextStartedActivityForResult();
		DetailLaporanActivity d = Robolectric.buildActivity(DetailLaporanActivity.class, asked.intent).setup().get();
		// The detail is ready once its loading view is gone.
		waitFor(() -> d.findViewById(R.id.detailload).getVisibility() == View.GONE);
		return d;
	}

	/** Leaves the detail with back; its result comes back to Tab_Laporan, which asked for it on the Timeline's behalf. */
	private void back(DetailLaporanActivity d) {
		d.onBackPressed();
		assertTrue(d.isFinishing());
		// The result is delivered by hand: the tab receives the detail's result code and intent
		// for the request it made.
		shadowOf(tab).receiveResult(asked.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		waitFor(() -> true);
	}

	private String rowText(String id, int view) {
		return ((TextView) row(id).findViewById(view)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The comment rows as shown: "name text". */
	private static List<String> komentar(DetailLaporanActivity d) {
		ListView list = d.findViewById(R.id.listdetail);
		List<String> shown = new ArrayList<>();
		// Header and footer rows are skipped, and each row is built fresh with no recycled view.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++)
			shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.isi_komentar)).getText().toString());
		return shown;
	}

	private static void kirim(DetailLaporanActivity d, String isi) {
		((TextView) d.findViewById(R.id.IsiKomentar)).setText(isi);
		d.findViewById(R.id.button_kirim).performClick();
	}

	@Test
	public void detailShowsReportPagesAndPostsComments() {
		openTimeline();
		DetailLaporanActivity d = openDetail("3");
		assertEquals("Siti Rahmawati", text(d, R.id.nama_pelapor));
		assertEquals("Banjir - Jl. Ir. H. Juanda", text(d, R.id.kategori_laporan));
		assertEquals("Genangan air setinggi 40 cm setelah hujan deras, saluran tersumbat.", text(d, R.id.keterangan_laporan));
		// Report 3 has 13 comments. The first page shows the newest 10, numbers 4 to 13, and the
		// button names the 13 - 10 = 3 that are left.
		assertEquals("13 Komentar", text(d, R.id.Total_Komentar));
		List<String> shown = komentar(d);
		assertEquals(10, shown.size());
		assertTrue(shown.get(0), shown.get(0).contains("Komentar ke-4:"));
		assertTrue(shown.get(9), shown.get(9).contains("Komentar ke-13:"));
		assertEquals("3 more", text(d, R.id.button_reload_last_komentar));

		// Volley starts network threads for each request queue, so an unchanged count at the end
		// shows that no new queue was made for paging or posting.
		long threads = volleyThreads();
		d.findViewById(R.id.button_reload_last_komentar).performClick();
		waitFor(() -> komentar(d).size() == 13);
		assertTrue(komentar(d).get(0).contains("Komentar ke-1:"));
		assertEquals(View.GONE, d.findViewById(R.id.button_reload_last_komentar).getVisibility());

		kirim(d, "Saluran di sini juga tersumbat.");
		waitFor(() -> komentar(d).size() == 14);
		// The new comment comes last, prefixed with the poster's name. The counter and the service
		// both go from 13 to 14, and the input is cleared.
		assertEquals("Siti Rahmawati Saluran di sini juga tersumbat.", komentar(d).get(13));
		assertEquals("14 Komentar", text(d, R.id.Total_Komentar));
		assertEquals("", text(d, R.id.IsiKomentar));
		assertEquals("14", service.report("3").get("banyak_komentar_laporan"));
		assertEquals("each request reuses the screen's request queue", threads, volleyThreads());
	}

	@Test
	public void anErrorPageKeepsTheCachedCommentsAndOffersRefresh() throws Exception {
		openTimeline();
		List<String> tiga = komentar(openDetail("3"));
		// Opening report 3 once has cached its comments; from here on every request gets an HTML
		// error page.
		serviceAnswersErrorPage();
		DetailLaporanActivity d = openDetail("3");
		assertEquals(View.VISIBLE, d.findViewById(R.id.refreshdetail).getVisibility());
		// The failed load leaves the 10 cached comments in the database.
		assertEquals(10, new DatabaseHandler(RuntimeEnvironment.getApplication()).getAlllaporanKomentars("3").size());
		// Routing back to the live service before the refresh lets the reload bring the same
		// comments as before.
		System.setProperty("http.proxyPort", "" + service.port());
		d.findViewById(R.id.refreshdetail).performClick();
		waitFor(() -> komentar(d).equals(tiga));
	}

	@Test
	public void commentTextChecks() {
		openTimeline();
		DetailLaporanActivity d = openDetail("1");
		// The checks run in order: empty, too short, too long. 301 characters is one over the 300
		// limit.
		kirim(d, "   ");
		assertEquals("Isi Komentar anda kosong", ShadowToast.getTextOfLatestToast());
		kirim(d, "ok");
		assertEquals("Isi Komentar anda terlalu pendek", ShadowToast.getTextOfLatestToast());
		kirim(d, "x".repeat(301));
		assertEquals("Panjang Karakter komentar anda adalah 301 .Batas Komentar yang diperbolehkan adalah 300 karakter.",
				ShadowToast.getTextOfLatestToast());
		// After one step the service still counts 2 comments, so none of the rejected texts was
		// sent; the 300-character text below is accepted.
		waitFor(() -> true);
		assertEquals("2", service.report("1").get("banyak_komentar_laporan"));
		kirim(d, "x".repeat(300));
		waitFor(() -> komentar(d).size() == 3);
		assertEquals("3", service.report("1").get("banyak_komentar_laporan"));
	}

	@Test
	public void offlineShowsCachedCommentsAndPostsWhenBack() throws Exception {
		openTimeline();
		// Opening both reports while online caches their comments.
		List<String> satu = komentar(openDetail("1")), tiga = komentar(openDetail("3"));
		// With the service stopped, both details must come from the cache. Report 3 also shows the
		// offline notice, and a like fails with a toast.
		service.stop();
		DetailLaporanActivity d = openDetail("1");
		assertEquals(satu, komentar(d));
		d = openDetail("3");
		assertEquals(View.VISIBLE, d.findViewById(R.id.status_koneksi_komentar).getVisibility());
		assertEquals(tiga, komentar(d));
		d.findViewById(R.id.favorite).performClick();
		waitFor(() -> "gagal".equals(ShadowToast.getTextOfLatestToast()));

		service = WebService.start(0);
		// d is reassigned above, so the lambda needs this final copy.
		DetailLaporanActivity shown = d;
		kirim(d, "Sudah surut sekarang.");
		// The posted comment brings report 3 from 13 to 14 comments. Ten are shown with the new
		// one last, which leaves 4 behind the button.
		waitFor(() -> komentar(shown).size() == 10 && komentar(shown).get(9).endsWith("Sudah surut sekarang."));
		assertEquals("4 more", text(d, R.id.button_reload_last_komentar));
	}

	@Test
	public void likeInDetailShowsInListOnReturn() {
		openTimeline();
		DetailLaporanActivity d = openDetail("11");
		// Report 11 starts unliked with no likes; the like must reach the service and, after back,
		// the Timeline row.
		assertEquals("Like", text(d, R.id.favorite));
		d.findViewById(R.id.favorite).performClick();
		waitFor(() -> text(d, R.id.favorite).equals("Liked"));
		assertEquals("1", text(d, R.id.jmlh_favorite));
		assertEquals("1", service.report("11").get("banyak_favorite_laporan"));
		back(d);
		assertEquals("Liked", rowText("11", R.id.favorite));
		assertEquals("1", rowText("11", R.id.jmlh_favorite));
	}

	@Test
	public void likeStatusRoundTrip() {
		openTimeline();
		// Report 12 starts liked; unliking must drop the count to 0 in the detail, in the service
		// and in the row.
		assertEquals("Liked", rowText("12", R.id.favorite));
		DetailLaporanActivity d = openDetail("12");
		assertEquals("Liked", text(d, R.id.favorite));
		d.findViewById(R.id.favorite).performClick();
		waitFor(() -> text(d, R.id.favorite).equals("Like"));
		assertEquals("0", text(d, R.id.jmlh_favorite));
		assertEquals("0", service.report("12").get("banyak_favorite_laporan"));
		back(d);
		assertEquals("Like", rowText("12", R.id.favorite));
		assertEquals("0", rowText("12", R.id.jmlh_favorite));
	}

	@Test
	public void shareSendsReportTextAndImage() {
		openTimeline();
		// Sharing goes through a chooser wrapping an ACTION_SEND whose text joins the category,
		// the place, the quoted description and the image address.
		row("12").findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(tab).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share Laporan", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Via Smart Tangsel, Banjir - Perumahan Pondok Jagung \"Air kali meluap masuk ke perumahan warga.\" >> "
				+ service.report("12").get("gambar_laporan"), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void lihatPetaMarksReportCoordinates() {
		openTimeline();
		DetailLaporanActivity d = openDetail("3");
		d.findViewById(R.id.lihat_peta_kejadian).performClick();
		ViewMapsActivity peta = startNext(d);
		assertEquals("Peta Lokasi Kejadian", text(peta, R.id.TextHeader));
		SupportMapFragment fragment = (SupportMapFragment) peta.getSupportFragmentManager().findFragmentById(R.id.map);
		Marker[] tapped = new Marker[1];
		// The listener records the tapped marker and returns true, which consumes the click.
		fragment.getMap().setOnMarkerClickListener(m -> (tapped[0] = m) != null);
		// The report's coordinates are projected to a screen point, so a tap there must hit its
		// marker.
		Point p = fragment.getMap().getProjection().toScreenLocation(new LatLng(-6.3126, 106.7452));
		fragment.getView().dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, p.x, p.y));
		fragment.getView().dispatchTouchEvent(touch(MotionEvent.ACTION_UP, p.x, p.y));
		assertNotNull("no marker at the report's place", tapped[0]);
		assertEquals(-6.3126, tapped[0].getPosition().latitude, 1e-9);
		assertEquals(106.7452, tapped[0].getPosition().longitude, 1e-9);
	}

	@Test
	public void imageViewerZoomsAndDownloads() throws Exception {
		openTimeline();
		DetailLaporanActivity d = openDetail("3");
		d.findViewById(R.id.gambar_laporan).performClick();
		ImageViewerActivity viewer = startNext(d);
		assertEquals(service.report("3").get("gambar_laporan"), viewer.getIntent().getStringExtra("image_url_detail_content"));
		ImageView image = viewer.findViewById(R.id.image_viewer_image);
		// The viewer has loaded once its drawable is the 64-pixel-wide served image.
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64);

		float before = scale(image);
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 110, 160));
		// Pointer index 1, shifted into the action, marks the second finger going down.
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 110, 160, 210, 260));
		for (int i = 1; i <= 10; i++) // the fingers spread to 4 times their distance
			image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 110 - 10 * i, 160 - 15 * i, 210 + 10 * i, 260 + 15 * i));
		// The pinch must double the image matrix's horizontal scale.
		assertEquals(2 * before, scale(image), 1e-4);

		Menu menu = new RoboMenu(viewer);
		viewer.onCreateOptionsMenu(menu);
		assertEquals("Download gambar", menu.getItem(0).getTitle());
		// The download writes to external storage and reports success in the status view.
		shadowOf(viewer).clickMenuItem(menu.getItem(0).getItemId());
		waitFor(() -> viewer.findViewById(R.id.status_koneksi_download).getVisibility() == View.VISIBLE);
		assertEquals("Gambar berhasil di-download. Hasil download tersimpan di folder SDCard/Smart Tangsel/Download ..",
				text(viewer, R.id.status_koneksi_download));
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Smart Tangsel/Download").listFiles();
		// Exactly one file is saved, and it decodes to the same 64-pixel width.
		assertEquals(1, saved.length);
		assertEquals(64, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
	}

	private static float scale(ImageView image) {
		float[] m = new float[9];
		image.getImageMatrix().getValues(m);
		// MSCALE_X is the horizontal scale entry of the 3 by 3 matrix.
		return m[Matrix.MSCALE_X];
	}

	/** A touch event with one finger per x, y pair. */
	private static MotionEvent touch(int action, float... xy) {
		// Integer halving drops an unpaired trailing value.
		MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < fingers.length; i++) {
			fingers[i] = new MotionEvent.PointerProperties();
			// Pointer ids run from 0 upward in finger order.
			fingers[i].id = i;
			fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
			at[i].pressure = 1;
			at[i].size = 1;
		}
		long now = SystemClock.uptimeMillis();
		// The down time and event time are equal; meta state, buttons, device, edge flags and
		// flags are 0, and the precisions are 1.
		return MotionEvent.obtain(now, now, action, fingers.length, fingers, at, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
	}
}
