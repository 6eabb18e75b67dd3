/*
 * Drives the statistics tab, side menu, static pages, feedback form and settings screens, and
 * checks the database rules they rely on. Screens are opened as a user would: through the side
 * menu of Tab_Laporan, then by starting the activity each tap launched. The helpers click list
 * rows, dialog buttons and raw touch points, running the main looper where the app posts work. The
 * db field reads and writes the same database the app uses, and each test starts with a fresh
 * service.
 */
package com.smart.tangsel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.smart.tangsel.app.ContentStatisActivity;
import com.smart.tangsel.app.SaranDanKritik;
import com.smart.tangsel.app.Tab_Laporan;
import com.smart.tangsel.app.Tab_User;
import com.smart.tangsel.database_content.DatabaseHandler;
import com.smart.tangsel.database_content.Setting_App;
import com.smart.tangsel.database_content.Statis_Konten;
import com.smart.tangsel.setting.SettingApp;
import com.smart.tangsel.setting.SettingAppAccount;
import com.smart.tangsel.side_menu_scroll.ScrollerLinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.WebService;

/** Jobs 8, 15, 16, 17, 18: statistics, side menu, static pages, Saran dan Kritik, settings. */
public class MenuAndSettingsTest extends JobTestBase {
	/**
	 * Built on the application context, so it sees the rows that the screens write.
	 */
	private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

	private static View statistikTab(Tab_Laporan tab) {
		TabHost host = tab.findViewById(android.R.id.tabhost);
		// Child 1 of the tab widget is the statistics tab.
		host.getTabWidget().getChildAt(1).performClick();
		return host.getCurrentView();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Taps the list row at that position, as a finger on it would. */
	private static void clickRow(Activity activity, int id, int position) {
		// Idling first lets the list lay out its rows, so getChildAt can find them.
		shadowOf(Looper.getMainLooper()).idle();
		AdapterView<?> list = activity.findViewById(id);
		// Children are counted from the first visible row, and the position also serves as the row
		// id.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
	}

	/** Opens the screen of that side-menu row and returns it. */
	private static <T extends Activity> T openFromMenu(Activity screen, int row) {
		// BtnSlide opens the side menu before its row is tapped.
		screen.findViewById(R.id.BtnSlide).performClick();
		clickRow(screen, R.id.menu_content_menulist, row);
		// The start is awaited, because the menu may launch the screen only after posted work
		// runs.
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		return startNext(screen);
	}

	private static CheckBox checkBox(Activity screen, int position) {
		// The child index is taken as the position, so the row must be on screen counting from the
		// top.
		return ((ListView) screen.findViewById(R.id.menu_content_menulist)).getChildAt(position).findViewById(R.id.CB_Setting);
	}

	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** Presses a button of the dialog shown last; the dialog hands the press on through the main looper. */
	private static void press(int which) {
		latestDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// A down and an up 50 ms apart at one point make a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	// ---- job 8

	@Test
	@Config(qualifiers = "in-rID") // Indonesian numbers use a decimal comma
	public void statistikShowsBothPiesAndTheTopShares() {
		service.addReport("budi", "Banjir", "-6.34,106.72", "Jl. Siliwangi", "Pamulang", "Air setinggi lutut.");
		service.addReport("budi", "Banjir", "-6.34,106.73", "Jl. Pamulang Raya", "Pamulang", "Saluran meluap.");
		View chart = statistikTab(openLaporan());
		waitFor(() -> chart.findViewById(R.id.keterangan_statistik_wilayah).isShown());
		// 14 reports: Banjir (2 seeded + 2) and Pamulang (2 + 2) lead with 4/14 = 28.6 %
		assertTrue(text(chart, R.id.keterangan_statistik_kategori).contains("kategori Banjir, dengan persentase dari seluruh laporan user sebesar 28.6 %"));
		assertTrue(text(chart, R.id.keterangan_statistik_wilayah).contains("wilayah Pamulang, dengan persentase dari seluruh laporan user sebesar 28.6 %"));
		ViewGroup kategori = chart.findViewById(R.id.chart_container_kategori);
		assertEquals(1, ((ViewGroup) chart.findViewById(R.id.chart_container_wilayah)).getChildCount());
		View pie = kategori.getChildAt(0);
		// the first slice (Kerusakan Fasilitas, 2 of 14) starts at 30 degrees, below right of the pie's centre
		double a = Math.toRadians(50);
		// 50 degrees lies inside the first slice, which spans 2/14 of 360, about 51.4 degrees,
		// from 30 to 81.4; the tap lands 40 pixels from the centre.
		float cx = pie.getWidth() / 2f, cy = (25 * 1.5f + pie.getHeight()) / 2f;
		tap(pie, cx + (float) (40 * Math.cos(a)), cy + (float) (40 * Math.sin(a)));
		shadowOf(Looper.getMainLooper()).idle();
		// 2 of 14 reports is 14.3 %.
		assertEquals("Kerusakan Fasilitas : 14.3 % ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void statistikRefreshWorksOnceTheServiceIsBack() throws Exception {
		// The port is kept so that the restarted service answers on the address the app already
		// uses.
		int port = service.port();
		service.stop();
		View chart = statistikTab(openLaporan());
		View refresh = chart.findViewById(R.id.refreshdetail);
		// With no service, the tab shows the refresh button and the connection notice and hides
		// the statistics text.
		waitFor(refresh::isShown);
		assertTrue(chart.findViewById(R.id.status_koneksi_detail).isShown());
		assertFalse(chart.findViewById(R.id.keterangan_statistik_kategori).isShown());
		service = WebService.start(port);
		refresh.performClick();
		waitFor(() -> chart.findViewById(R.id.keterangan_statistik_kategori).isShown());
		assertFalse(chart.findViewById(R.id.LayoutFooter).isShown());
		// the seed ties four categories and five kecamatan at 2 of 12 reports each
		assertTrue(text(chart, R.id.keterangan_statistik_kategori).endsWith("pada kategori Kerusakan Fasilitas, kategori Kemacetan, "
				+ "kategori Banjir, kategori Kebersihan, dengan persentase dari seluruh laporan user masing - masing kategori sebesar 16.7 %"));
		assertTrue(text(chart, R.id.keterangan_statistik_wilayah).contains("wilayah Pondok Aren, dengan persentase dari seluruh laporan user "
				+ "masing - masing wilayah sebesar 16.7 %"));
	}

	// ---- job 15

	@Test
	public void sideMenuOpensClosesAndItsRowsOpenTheirScreens() {
		Tab_Laporan tab = openLaporan();
		tab.findViewById(R.id.BtnSlide).performClick();
		// back_scroll is a static flag that is true while the side menu is open.
		assertTrue(ScrollerLinearLayout.back_scroll);
		ListView menu = tab.findViewById(R.id.menu_content_menulist);
		View reused = menu.getAdapter().getView(5, menu.getAdapter().getView(0, null, menu), menu); // as the list recycles row 0
		assertEquals(View.GONE, reused.findViewById(R.id.desc).getVisibility());
		// Back with the menu open closes the menu without asking to leave.
		tab.onBackPressed();
		assertFalse(ScrollerLinearLayout.back_scroll);
		assertNull(ShadowAlertDialog.getLatestDialog());
		// Each press of the menu key toggles the side menu.
		tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertTrue(ScrollerLinearLayout.back_scroll);
		tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertFalse(ScrollerLinearLayout.back_scroll);

		Class<?>[] screens = {Tab_User.class, ContentStatisActivity.class, SettingAppAccount.class, SettingApp.class,
				SaranDanKritik.class};
		// Menu positions of the checked screens, in the same order as screens.
		int[] rows = {0, 5, 10, 11, 13};
		Activity[] opened = new Activity[rows.length];
		for (int r = 0; r < rows.length; r++) {
			opened[r] = openFromMenu(tab, rows[r]);
			assertEquals(screens[r], opened[r].getClass());
		}
		// The user screen receives the logged-in user's uid, and the static page gets its title as
		// kategori.
		assertEquals(service.userField("warga", "uid"), opened[0].getIntent().getStringExtra("uid_pelapor"));
		assertEquals("Profil Tangsel", opened[1].getIntent().getStringExtra("kategori"));

		// the static page has the same menu
		Activity page = opened[1];
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertTrue(ScrollerLinearLayout.back_scroll);
		page.onBackPressed();
		assertFalse(ScrollerLinearLayout.back_scroll);
		// Back first closes the menu and leaves the page open.
		assertFalse(page.isFinishing());
		assertEquals(SettingApp.class, openFromMenu(page, 11).getClass());
	}

	// ---- job 16

	@Test
	public void staticPageShowsRawTextFirstThenTheServicesText() {
		Tab_Laporan tab = openLaporan();
		ContentStatisActivity page = openFromMenu(tab, 5);
		assertEquals("Profil Tangsel", text(page.getWindow().getDecorView(), R.id.TextHeader));
		ViewGroup isi = page.findViewById(R.id.tabSmartTangselLayout);
		assertTrue(((TextView) isi.getChildAt(0)).getText().toString().contains("Sebagai kota penyangga ibu kota"));
		// The first open shows the page text at once and also stores it in the database.
		assertTrue(db.getStatisKonten("Profil Tangsel").get(0).getIsiStatisKonten().contains("Sebagai kota penyangga ibu kota"));

		// Opened again, the page is filled again after the service replies: two children, the
		// first holding the service's text.
		ContentStatisActivity again = openFromMenu(tab, 5);
		ViewGroup isi2 = again.findViewById(R.id.tabSmartTangselLayout);
		waitFor(() -> isi2.getChildCount() == 2);
		assertTrue(((TextView) isi2.getChildAt(0)).getText().toString().contains("terletak di bagian timur Provinsi Banten"));
	}

	// ---- job 17

	@Test
	public void saranDanKritikIsSentAndThanked() {
		SaranDanKritik saran = openFromMenu(openLaporan(), 13);
		View kirim = saran.findViewById(R.id.btnKirimSaranKritik);
		TextView input = saran.findViewById(R.id.SaranKritik);
		// The send button stays disabled for empty and blank input.
		assertFalse(kirim.isEnabled());
		input.setText("   ");
		assertFalse(kirim.isEnabled());
		input.setText("Mohon perbanyak tempat sampah di taman kota.");
		assertTrue(kirim.isEnabled());
		// Back with unsent text asks for confirmation, and cancelling keeps the screen open.
		saran.onBackPressed();
		assertEquals("Anda yakin Saran dan Kritik dibatalkan?", shadowOf(latestDialog()).getMessage());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(saran.isFinishing());

		kirim.performClick();
		waitFor(() -> latestDialog().getButton(DialogInterface.BUTTON_POSITIVE) != null && latestDialog().isShowing()
				&& shadowOf(latestDialog()).getMessage().toString().startsWith("Saran dan Kritik anda berhasil"));
		// The service must hold exactly this one text.
		assertEquals(List.of("Mohon perbanyak tempat sampah di taman kota."), service.feedback());
		press(DialogInterface.BUTTON_POSITIVE);
		// Confirming the thanks closes the form.
		assertTrue(saran.isFinishing());
	}

	// ---- job 18

	@Test
	public void settingsAreStoredAndUsed() throws Exception {
		Tab_Laporan tab = openLaporan();
		SettingApp setting = openFromMenu(tab, 11);

		// Row 0 of the settings opens the display settings.
		clickRow(setting, R.id.menu_content_menulist, 0);
		Activity display = startNext(setting);
		// Row 0 there ticks the option to hide the main image and stores Y.
		clickRow(display, R.id.menu_content_menulist, 0);
		assertTrue(checkBox(display, 0).isChecked());
		assertTrue(db.isStatus("Sembunyikan Gambar Utama", "Y"));
		clickRow(display, R.id.menu_content_menulist, 1);
		assertEquals("Set limit article", shadowOf(latestDialog()).getTitle());
		// Item 1 of the limit dialog is 10; it is stored and shown in the row.
		shadowOf(latestDialog()).clickOnItem(1);
		assertEquals("10", db.getSettingApp("Batas Artikel").get(0).getIsiSettingApp());
		ListView rows = display.findViewById(R.id.menu_content_menulist);
		assertEquals("10 Artikel", text(rows.getChildAt(1), R.id.desc));
		ListView timeline = ((TabHost) openLaporan().findViewById(android.R.id.tabhost)).getCurrentView().findViewById(android.R.id.list);
		// A newly opened Timeline then loads 10 reports; the wrapped adapter leaves out header and
		// footer rows.
		waitFor(() -> ((HeaderViewListAdapter) timeline.getAdapter()).getWrappedAdapter().getCount() == 10);

		clickRow(setting, R.id.menu_content_menulist, 1);
		Activity system = startNext(setting);
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images/123");
		// An empty file in the images cache directory must be removed when the cache is cleared.
		new FileOutputStream(cached).close();
		clickRow(system, R.id.menu_content_menulist, 0);
		assertEquals("Hapus Cache?", shadowOf(latestDialog()).getMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		// Confirming deletes the file, and the deletion is awaited.
		waitFor(() -> !cached.exists());
		clickRow(system, R.id.menu_content_menulist, 1);
		assertTrue(checkBox(system, 1).isChecked());
		assertTrue(db.isStatus("Hapus Cache Otomatis", "Y"));

		clickRow(setting, R.id.menu_content_menulist, 2);
		Activity notifikasi = startNext(setting);
		// Notifications start switched on; unticking stores N, and with that no category notifies.
		assertTrue(checkBox(notifikasi, 0).isChecked());
		clickRow(notifikasi, R.id.menu_content_menulist, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(checkBox(notifikasi, 0).isChecked());
		assertTrue(db.isStatus("Notifikasi", "N"));
		assertFalse(db.isNotifikasi("Loker", "Magang"));
	}

	// ---- the rules they rest on

	@Test
	public void settingCountersAddAndOtherSettingsAreReplaced() {
		db.addsetting_app(new Setting_App("JmlhArtikelBaru Laporan", "4"));
		db.addsetting_app(new Setting_App("JmlhArtikelBaru Laporan", "3"));
		db.addsetting_app(new Setting_App("masukapp", "12"));
		db.addsetting_app(new Setting_App("masukapp", "1"));
		db.addsetting_app(new Setting_App("Batas Artikel", "15"));
		db.addsetting_app(new Setting_App("Batas Artikel", "20"));
		// Counter settings add up, 4 + 3 = 7 and 12 + 1 = 13, while Batas Artikel keeps one row
		// holding the last value.
		assertEquals("7", db.getSettingApp("JmlhArtikelBaru Laporan").get(0).getIsiSettingApp());
		assertEquals("13", db.getSettingApp("masukapp").get(0).getIsiSettingApp());
		assertEquals("20", db.getSettingApp("Batas Artikel").get(0).getIsiSettingApp());
		assertEquals(1, db.getSettingApp("Batas Artikel").size());
		// Adding 0 to a counter resets it to 0 instead of adding.
		db.addsetting_app(new Setting_App("JmlhArtikelBaru Laporan", "0"));
		assertEquals("0", db.JmlhArtikelBaru().get(0).getIsiSettingApp());
	}

	@Test
	public void notificationsFollowTheMasterSwitchAndTheirCategory() {
		assertTrue(db.isNotifikasi("Loker", "Magang"));
		assertTrue(db.isStatus("Notifikasi Loker Magang", "Y"));
		// A category's N silences only that category; the master N silences all of them.
		db.addsetting_app(new Setting_App("Notifikasi Loker Magang", "N"));
		assertFalse(db.isNotifikasi("Loker", "Magang"));
		assertTrue(db.isNotifikasi("Loker", "Karir"));
		db.addsetting_app(new Setting_App("Notifikasi", "N"));
		assertFalse(db.isNotifikasi("Loker", "Karir"));
		assertFalse(db.isStatus("Notifikasi", "Y"));
	}

	@Test
	public void staticContentKeepsOneRowPerPage() {
		db.addstatis_konten(new Statis_Konten("Sejarah", "<p>lama</p>"));
		db.addstatis_konten(new Statis_Konten("F.A.Q", "<p>tanya</p>"));
		// A second entry for the same page replaces its row, and other pages are kept.
		db.addstatis_konten(new Statis_Konten("Sejarah", "<p>baru</p>"));
		List<Statis_Konten> sejarah = db.getStatisKonten("Sejarah");
		assertEquals(1, sejarah.size());
		assertEquals("<p>baru</p>", sejarah.get(0).getIsiStatisKonten());
		assertEquals("<p>tanya</p>", db.getStatisKonten("F.A.Q").get(0).getIsiStatisKonten());
	}
}
