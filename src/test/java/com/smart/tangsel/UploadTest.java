/*
 * Drives the incident report screen and its location picker under Robolectric. Most tests open
 * UploadActivity, set a GPS fix and a geocoder answer, open MapsActivity from the location button,
 * and hand its result back by hand. Geo.found is static and decides every address lookup in every
 * test, so it must be set before the lookup it is meant to answer. openMaps records the picker's
 * request in askedMaps and take replies to it, so take must follow an openMaps on the same upload
 * screen.
 */
package com.smart.tangsel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.markupartist.android.widget.PullToRefreshListView;
import com.smart.tangsel.app.Tab_Laporan;
import com.smart.tangsel.maps.MapsActivity;
import com.smart.tangsel.uploadimage.UploadActivity;

import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 22 (report an incident) and 23 (pick its location) and the rules they rest on. */
@Config(shadows = UploadTest.Geo.class)
public class UploadTest extends JobTestBase {
	/**
	 * The request intent from the latest openMaps; take replies to it, so a second openMaps before
	 * take leaves take answering the newer request.
	 */
	private Intent askedMaps;

	@Test
	public void reportAnIncidentShowsFirstOnTimeline() {
		Tab_Laporan tab = openLaporan();
		ListView list = ((TabHost) tab.findViewById(android.R.id.tabhost)).getCurrentView().findViewById(android.R.id.list);
		// Row reads position 1, the first report after the pull-to-refresh header that the adapter
		// also counts, so more than one entry means the timeline has loaded.
		waitFor(() -> list.getAdapter().getCount() > 1);

		tab.findViewById(R.id.upload_laporan).performClick();
		UploadActivity upload = startNext(tab);
		takePhoto(upload);
		((Spinner) upload.findViewById(R.id.kategori_laporan)).setSelection(4);
		gpsAt(-6.3, 106.7);
		address("Jl. Raya Serpong No. 1", "Serpong", "South Tangerang City");
		// The GPS fix and the address are set first because openMaps waits for the marker and its
		// lookup; openMaps runs before take as its argument, which fills askedMaps.
		take(upload, openMaps(upload));
		((TextView) upload.findViewById(R.id.keterangan_laporan)).setText("Banjir setinggi lutut");
		upload.findViewById(R.id.btnKirim).performClick();
		// Sending finishes the screen only on success, so waiting for finish also waits out the
		// upload.
		waitFor(upload::isFinishing);
		assertEquals("Laporan anda berhasil dikirim", ShadowToast.getTextOfLatestToast());

		Map<String, String> r = service.report("13");
		assertEquals("u1", r.get("uid"));
		assertEquals("Banjir", r.get("kategori_laporan"));
		// The coordinate is stored as latitude and longitude joined by "|".
		assertEquals("-6.3|106.7", r.get("kordinat_lokasi"));
		assertEquals("Jl. Raya Serpong No. 1", r.get("lokasi_kejadian"));
		assertEquals("Serpong", r.get("kecamatan"));
		assertEquals("Banjir setinggi lutut", r.get("keterangan_laporan"));

		((PullToRefreshListView) list).onRefresh();
		// After the refresh, the first report row must be the new one, proving it is listed first.
		waitFor(() -> "13".equals(row(list, R.id.id_laporan)));
		assertEquals("Banjir setinggi lutut", row(list, R.id.keterangan_laporan));
	}

	@Test
	public void pickLocationByDraggingTheGpsMarker() {
		UploadActivity upload = Robolectric.buildActivity(UploadActivity.class).setup().get();
		gpsAt(-6.3, 106.7);
		address("Jl. Raya Serpong No. 1", "Serpong", "South Tangerang City");
		MapsActivity maps = openMaps(upload);
		// Changed after openMaps, so only the lookup that follows the drag can give this second
		// address.
		address("Jl. Siliwangi No. 5", "Pamulang", "South Tangerang City");
		// Down 60 px and right 100 px from the marker at the centre.
		drag(maps, 100, 60);
		assertEquals("Dragging Start", ShadowToast.getTextOfLatestToast());
		// The drag-end lookup is delayed, so two seconds pass before the result is taken.
		idle(2);
		take(upload, maps);

		assertEquals("Jl. Siliwangi No. 5\nPamulang", ((TextView) upload.findViewById(R.id.lokasi_kejadian)).getText().toString());
		upload.findViewById(R.id.btnLokasi).performClick();
		// Reopening the picker sends the current coordinate as "lat|lng".
		String[] picked = shadowOf(upload).getNextStartedActivityForResult().intent.getStringExtra("val_lat_long").split("\\|");
		double lat = Double.parseDouble(picked[0]), lng = Double.parseDouble(picked[1]);
		// On screen, right means east and down means south, so latitude falls below -6.3 and
		// longitude rises above 106.7, each by less than 0.01°.
		assertTrue(picked[0], lat < -6.3 && lat > -6.31);
		assertTrue(picked[1], lng > 106.7 && lng < 106.71);
	}

	@Test
	public void givenCoordinateIsMarkedAndReturned() {
		// A comma-separated coordinate goes in and comes back joined by "|" below.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), MapsActivity.class).putExtra("val_lat_long", "-6.28,106.71");
		MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, in).setup().get();
		// With a coordinate given, the take button shows at once and the help overlay stays
		// hidden.
		assertEquals(View.VISIBLE, maps.findViewById(R.id.ambilLL).getVisibility());
		assertEquals(View.GONE, maps.findViewById(R.id.overlay_upload_pindah_lokasi).getVisibility());
		maps.findViewById(R.id.ambilLL).performClick();
		assertTrue(maps.isFinishing());
		assertEquals("-6.28|106.71", shadowOf(maps).getResultIntent().getStringExtra("val_lat_long"));
	}

	@Test
	public void onlySouthTangerangOrAnUndetectedCityIsTaken() {
		UploadActivity upload = Robolectric.buildActivity(UploadActivity.class).setup().get();
		gpsAt(-6.2, 106.8);
		address("Jl. Sudirman", "Setiabudi", "South Jakarta City");
		MapsActivity maps = openMaps(upload);
		maps.findViewById(R.id.ambilLL).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Lokasi Kejadian berada di luar Kota Tangerang Selatan. Silakan geser panah ke daerah yang tepat",
				shadowOf(dialog).getMessage().toString());
		// The dialog keeps the picker open, so nothing is returned for a city outside South
		// Tangerang.
		assertFalse(maps.isFinishing());

		Geo.found = List.of(); // the marker moved where no address is found: after five tries the city is undetected
		drag(maps, 100, 60);
		// Seven one-second steps give the repeated lookups time to run out.
		for (int s = 0; s < 7; s++)
			idle(1);
		take(upload, maps);
		// With no address found, both the street and the district become the "undetected" text.
		assertEquals(" lokasi tidak terdeteksi\n lokasi tidak terdeteksi", ((TextView) upload.findViewById(R.id.lokasi_kejadian)).getText().toString());

		address("Jl. Raya Puspiptek", "Setu", null); // an address without a city
		take(upload, openMaps(upload));
		assertEquals("Jl. Raya Puspiptek\nSetu", ((TextView) upload.findViewById(R.id.lokasi_kejadian)).getText().toString());
	}

	@Test
	public void overlayDontShowAgainIsRemembered() {
		UploadActivity upload = Robolectric.buildActivity(UploadActivity.class).setup().get();
		gpsAt(-6.3, 106.7);
		address("Jl. Raya Serpong No. 1", "Serpong", "South Tangerang City");
		MapsActivity maps = openMaps(upload);
		View overlay = maps.findViewById(R.id.overlay_upload_pindah_lokasi);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		((CheckBox) maps.findViewById(R.id.checkbox_jangan_tampil)).setChecked(true);
		maps.findViewById(R.id.btn_overlay_ok).performClick();
		assertEquals(View.GONE, overlay.getVisibility());

		// A fresh MapsActivity reads the stored choice and never shows the overlay.
		assertEquals(View.GONE, openMaps(upload).findViewById(R.id.overlay_upload_pindah_lokasi).getVisibility());
	}

	@Test
	public void missingPartOrNoConnectionIsRefused() {
		loggedInAs("warga");
		UploadActivity upload = Robolectric.buildActivity(UploadActivity.class).setup().get();
		View kirim = upload.findViewById(R.id.btnKirim);
		// Checks run in order: photo, then location, then description, each with its own toast.
		kirim.performClick();
		assertEquals("Silakan ambil foto kejadian terlebih dahulu", ShadowToast.getTextOfLatestToast());
		takePhoto(upload);
		kirim.performClick();
		assertEquals("Silakan tentukan lokasi kejadian", ShadowToast.getTextOfLatestToast());
		upload.findViewById(R.id.btnLokasi).performClick();
		// Skips MapsActivity and returns the extras it would: val_lat_long, jalan and kecamatan.
		Intent picked = new Intent().putExtra("val_lat_long", "-6.3|106.7").putExtra("jalan", "Jl. Raya Serpong").putExtra("kecamatan", "Serpong");
		shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
		((TextView) upload.findViewById(R.id.keterangan_laporan)).setText("   ");
		kirim.performClick();
		assertEquals("Silakan isi keterangan laporan", ShadowToast.getTextOfLatestToast());
		// None of the refused attempts reached the service.
		assertEquals(12, service.reportCount());

		((TextView) upload.findViewById(R.id.keterangan_laporan)).setText("Jalan berlubang");
		System.setProperty("http.proxyPort", "1");
		kirim.performClick();
		// The send button is disabled while sending and enabled again once the failure shows the
		// connection status; the screen stays open.
		assertFalse(kirim.isEnabled());
		waitFor(() -> upload.findViewById(R.id.status_koneksi).getVisibility() == View.VISIBLE);
		assertTrue(kirim.isEnabled());
		assertFalse(upload.isFinishing());
	}

	private static String row(ListView list, int id) {
		// Builds a fresh view for adapter position 1 rather than reading a laid-out child.
		return ((TextView) list.getAdapter().getView(1, null, list).findViewById(id)).getText().toString();
	}

	/** Lets that time pass, on the main looper and on MapsActivity's address lookup thread. */
	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		for (Looper l : ShadowLooper.getAllLoopers())
			if (l.getThread().getName().equals("geocoder") && l.getThread().isAlive()) shadowOf(l).idle();
	}

	private static void takePhoto(UploadActivity upload) {
		upload.findViewById(R.id.img_laporan).performClick();
		Intent camera = shadowOf(upload).getNextStartedActivityForResult().intent;
		// The camera result carries a 40 by 30 bitmap in the "data" extra.
		Intent data = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, data);
	}

	private static void gpsAt(double lat, double lng) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		// Only the last known fix is set, so the code must read it rather than wait for updates.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	private static void address(String jalan, String kecamatan, String kota) {
		Address a = new Address(Locale.ENGLISH);
		a.setAddressLine(0, jalan);
		a.setLocality(kecamatan);
		a.setSubAdminArea(kota);
		Geo.found = List.of(a);
	}

	/** Opens MapsActivity from the upload screen and waits until the marker is set and its address looked up. */
	private MapsActivity openMaps(UploadActivity upload) {
		upload.findViewById(R.id.btnLokasi).performClick();
		askedMaps = shadowOf(upload).getNextStartedActivityForResult().intent;
		MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, askedMaps).setup().get();
		// The take button showing means the marker has been placed.
		waitFor(() -> maps.findViewById(R.id.ambilLL).getVisibility() == View.VISIBLE);
		// Lets the delayed address lookup finish before the picker is used.
		idle(2);
		return maps;
	}

	/** Taps "use this location" and hands MapsActivity's result back to the upload screen. */
	private void take(UploadActivity upload, MapsActivity maps) {
		maps.findViewById(R.id.ambilLL).performClick();
		assertTrue(maps.isFinishing());
		// Passes the picker's own result code and intent to the request recorded by openMaps.
		shadowOf(upload).receiveResult(askedMaps, shadowOf(maps).getResultCode(), shadowOf(maps).getResultIntent());
	}

	/** Drags the marker in the map's centre by (dx, dy) pixels through the map view's touch handling. */
	private static void drag(MapsActivity maps, int dx, int dy) {
		View map = maps.getSupportFragmentManager().findFragmentById(R.id.map).getView();
		// The press starts at the view's centre, where the marker must be for the drag to catch
		// it; the move goes halfway, then the release goes to the full offset.
		float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx / 2f, y + dy / 2f, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	/** Robolectric's Geocoder shadow keeps its answer per instance; MapsActivity makes a new one for each lookup. */
	@Implements(Geocoder.class)
	public static class Geo {
		/**
		 * Shared by every Geocoder instance and never reset between tests, so each test assigns it
		 * before its first lookup.
		 */
		static List<Address> found;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			// Coordinates and max are ignored; an empty list means no address is found.
			return found;
		}
	}
}
