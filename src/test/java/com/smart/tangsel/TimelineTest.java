/*
 * Drives the report tabs, the user page and the local report cache in Robolectric against the
 * service from JobTestBase. Lists are read through their adapters rather than through the drawn
 * rows. Helpers find the list of the tab now shown, pull it to refresh, make it report reaching
 * its end, and reopen the screen with the service stopped so that only cached reports can appear.
 * A test that stops the service starts a new one before going on online.
 */
package com.smart.tangsel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.smart.tangsel.app.Tab_Laporan;
import com.smart.tangsel.app.Tab_User;
import com.smart.tangsel.database_content.DatabaseHandler;
import com.smart.tangsel.database_content.Laporan;
import com.smart.tangsel.database_content.Setting_App;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.WebService;

/** Jobs 6 Timeline, 7 Official Post, 10 Like in the list, 14 User page, 24 Exit, and the report cache beneath them. */
public class TimelineTest extends JobTestBase {

	/** The report list of the tab now shown. */
	private static ListView daftar(android.app.Activity tabs) {
		// The list is looked up through the host's current view, so the result follows whichever
		// tab was last chosen.
		TabHost host = tabs.findViewById(android.R.id.tabhost);
		return host.getCurrentView().findViewById(android.R.id.list);
	}

	/** The report ids the list holds, in order (header and footer rows left out). */
	private static List<String> ids(ListView list) {
		List<String> ids = new ArrayList<>();
		// Each row is built fresh from the adapter with no convertView, so all adapter rows are
		// read, not only the laid-out ones.
		for (int k = 0; k < list.getAdapter().getCount(); k++) {
			TextView id = list.getAdapter().getView(k, null, list).findViewById(R.id.id_laporan);
			if (id != null) ids.add(id.getText().toString());
		}
		return ids;
	}

	/** The laid-out row of the list's first report. */
	private static View barisPertama(ListView list) {
		// Position 0 is the header, so the first report is adapter position 1; the wait makes sure
		// it is laid out, and the child index is 1 minus the first visible position, e.g. child 1
		// when the list starts at 0.
		waitFor(() -> list.getChildCount() > 0 && list.getFirstVisiblePosition() <= 1 && list.getLastVisiblePosition() >= 1);
		return list.getChildAt(1 - list.getFirstVisiblePosition());
	}

	private static String teks(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Drags the list down from its top and lets go, as a finger pulling to refresh. */
	private static void tarik(ListView list) {
		long t = SystemClock.uptimeMillis();
		// A down and three moves from y 10 to 400 in 50 ms steps, then the up at 400: a 390-pixel
		// pull at x 100.
		float[] ys = { 10, 10, 200, 400 };
		for (int k = 0; k < ys.length; k++)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 50, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[k], 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	/** What the list's own screen shows. */
	private static View layar(ListView list) {
		// The list's context is the activity that hosts it, so status views are looked up in that
		// activity's window.
		return ((android.app.Activity) list.getContext()).getWindow().getDecorView();
	}

	/** Scrolls to the list's end: the list tells its scroll listener of each frame there, two of them here. */
	private static void keUjung(ListView list) {
		// Calls the private listener directly, with the first visible row at n-2 and two rows
		// visible out of n: with 13 rows it reports rows 11 and 12 shown.
		AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
		int n = list.getAdapter().getCount();
		for (int k = 0; k < 2; k++)
			l.onScroll(list, n - 2, 2, n);
	}

	/** Stops the service, opens Tab_Laporan again and lets its refresh fail. */
	private Tab_Laporan bukaLagiTanpaKoneksi() {
		// With the service down, the reopened screen's refresh fails, and the visible connection
		// status is the sign that this failure was handled.
		service.stop();
		Tab_Laporan tab = openLaporan();
		waitFor(() -> layar(daftar(tab)).findViewById(R.id.status_koneksi).isShown());
		return tab;
	}

	@Test
	public void timelineLoadsPullsNewerAndScrollsToOlder() {
		// The first load shows the five newest reports, newest first.
		ListView list = daftar(openLaporan());
		waitFor(() -> ids(list).size() > 0);
		assertEquals(List.of("12", "11", "10", "9", "8"), ids(list));

		// Counted before any further load, so the end can show that no extra request queue was
		// made.
		long threads = volleyThreads();
		for (int k = 0; k < 6; k++) // more new reports than the list shows
			service.addReport("budi", "Banjir", "-6.30,106.70", "Jl. Pamulang Raya", "Pamulang", "Air masuk ke rumah warga.");
		tarik(list);
		// The six new reports, 13 to 18, plus the five already shown give 11 rows, and the status
		// line counts the six.
		waitFor(() -> ids(list).size() == 11);
		assertEquals("18", ids(list).get(0));
		assertEquals("6 New update", teks(layar(list), R.id.status_update));

		keUjung(list);
		// Reaching the end appends older reports; the extra second lets any load set off by the
		// second onScroll finish, and the list must still hold reports 18 to 3 exactly once.
		waitFor(() -> ids(list).size() > 11);
		long tenang = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > tenang);
		assertEquals(List.of("18", "17", "16", "15", "14", "13", "12", "11", "10", "9", "8", "7", "6", "5", "4", "3"), ids(list));
		assertEquals("each load reuses the screen's request queue", threads, volleyThreads());
	}

	@Test
	public void anErrorPageFromTheServiceLeavesTheTimelineReadyToRetry() throws Exception {
		// The service first answers with an error page; the timeline must show its refresh button
		// and hide the loading view.
		serviceAnswersErrorPage();
		ListView list = daftar(openLaporan());
		View refresh = layar(list).findViewById(R.id.refresh);
		waitFor(refresh::isShown);
		assertFalse(layar(list).findViewById(R.id.LoadStart).isShown());
		// Sets the proxy port property to the service's port before retrying; the retry must then
		// load five reports.
		System.setProperty("http.proxyPort", "" + service.port());
		refresh.performClick();
		waitFor(() -> ids(list).size() == 5);
	}

	@Test
	public void tabsResumeAndEndWithTheirScreen() {
		// The tab activity inside the screen must follow the screen's lifecycle: resumed with it
		// and destroyed with it.
		ActivityController<Tab_Laporan> screen = laporan().setup();
		android.app.Activity timeline = (android.app.Activity) daftar(screen.get()).getContext();
		assertTrue(timeline.isResumed());
		screen.pause().stop().destroy();
		assertTrue(timeline.isDestroyed());
	}

	@Test
	public void officialPostListsOnlyTheOfficialAccount() {
		Tab_Laporan tab = openLaporan();
		TabHost host = tab.findViewById(android.R.id.tabhost);
		// The third tab lists only the official account's reports, here 10 and 4.
		host.getTabWidget().getChildAt(2).performClick();
		ListView list = daftar(tab);
		waitFor(() -> ids(list).size() > 0);
		assertEquals(List.of("10", "4"), ids(list));
	}

	@Test
	public void cachedTimelineShowsFirstAndItsAvatarOpensThatReporter() throws Exception {
		// Stores an article limit of 10, and both the online load and the later offline cache are
		// expected to hold ten reports.
		new DatabaseHandler(RuntimeEnvironment.getApplication()).addsetting_app(new Setting_App("Batas Artikel", "10"));
		ListView online = daftar(openLaporan());
		waitFor(() -> ids(online).size() > 0);
		assertEquals(10, ids(online).size());

		Tab_Laporan tab = bukaLagiTanpaKoneksi();
		ListView list = daftar(tab);
		// With no connection, the reopened list shows the ten cached reports, 12 down to 3.
		assertEquals(List.of("12", "11", "10", "9", "8", "7", "6", "5", "4", "3"), ids(list));
		barisPertama(list).findViewById(R.id.avatar_pelapor).performClick();
		// The avatar click happens offline; a new service is started before the user screen is
		// built, so its loads succeed.
		service = WebService.start(0);
		Tab_User user = startNext((android.app.Activity) list.getContext());
		View layar = user.getWindow().getDecorView();
		waitFor(() -> teks(layar, R.id.jml_post).length() > 0);
		assertEquals("Budi Santoso", teks(layar, R.id.TextHeader));
		assertEquals(": 5", teks(layar, R.id.jml_post));
		assertEquals(": 2", teks(layar, R.id.jml_tervalidasi));
		assertEquals(List.of("12", "9", "7", "5", "1"), ids(daftar(user)));
	}

	@Test
	public void likeAndUnlikeInTheListFollowTheServiceAndTheCache() {
		ListView list = daftar(openLaporan());
		View row = barisPertama(list);
		// Report 12 starts liked, and unliking must drop the count to 0 both in the row and on the
		// service.
		assertEquals("Liked", teks(row, R.id.favorite));
		row.findViewById(R.id.favorite).performClick();
		waitFor(() -> teks(barisPertama(list), R.id.favorite).equals("Like"));
		assertEquals("0", teks(barisPertama(list), R.id.jmlh_favorite));
		assertEquals("0", service.report("12").get("banyak_favorite_laporan"));

		barisPertama(list).findViewById(R.id.favorite).performClick();
		waitFor(() -> teks(barisPertama(list), R.id.favorite).equals("Liked"));
		assertEquals("1", teks(barisPertama(list), R.id.jmlh_favorite));
		barisPertama(list).findViewById(R.id.favorite).performClick();
		waitFor(() -> teks(barisPertama(list), R.id.favorite).equals("Like"));

		// The cache reopened offline must keep the last state: unliked, with zero likes.
		View cached = barisPertama(daftar(bukaLagiTanpaKoneksi()));
		assertEquals("Like", teks(cached, R.id.favorite));
		assertEquals("0", teks(cached, R.id.jmlh_favorite));
	}

	@Test
	public void userPageFromTheSideMenuShowsTheUsersReportsAndCounts() {
		Tab_Laporan tab = openLaporan();
		tab.findViewById(R.id.BtnSlide).performClick();
		ListView menu = tab.findViewById(R.id.menu_content_menulist);
		// The side menu's first row opens the user page; the start may come after the click, so
		// the test waits for a started intent.
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		waitFor(() -> shadowOf(tab).peekNextStartedActivity() != null);
		Tab_User user = startNext(tab);
		View layar = user.getWindow().getDecorView();
		waitFor(() -> ids(daftar(user)).size() > 0);
		assertEquals("Siti Rahmawati", teks(layar, R.id.TextHeader));
		assertEquals(List.of("11", "8", "6", "3", "2"), ids(daftar(user)));
		assertEquals(": 5", teks(layar, R.id.jml_post));
		assertEquals(": 1", teks(layar, R.id.jml_tervalidasi));

		TabHost host = user.findViewById(android.R.id.tabhost);
		// The second tab holds one report, matching the validated count of 1.
		host.getTabWidget().getChildAt(1).performClick();
		waitFor(() -> ids(daftar(user)).size() > 0);
		assertEquals(List.of("3"), ids(daftar(user)));
	}

	@Test
	public void backAsksBeforeClosing() {
		Tab_Laporan tab = openLaporan();
		// Back only asks; the negative button closes the dialog and keeps the screen, while the
		// positive one finishes it.
		tab.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Anda yakin akan keluar?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !dialog.isShowing());
		assertFalse(tab.isFinishing());

		tab.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(tab::isFinishing);
	}

	@Test
	public void reportCacheUpsertsByIdAndKeepsTheNewestWithinTheLimit() {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		// Reports 6 to 12 are added, then 12 again with status 1; the cache must replace that row
		// by id rather than add a second one.
		for (int k = 6; k <= 12; k++)
			db.addlaporan(laporan("" + k, "0"));
		db.addlaporan(laporan("12", "1"));
		// Trimming to 3 keeps reports 10, 11 and 12, returned in that order, and keeps the updated
		// status of 12.
		db.deleteLimitLaporan("Timeline", "Laporan", "3");
		List<String> ids = new ArrayList<>();
		for (Laporan l : db.getAlllaporans("Timeline", "Laporan"))
			ids.add(l.getIdLaporan() + ":" + l.getUID() + ":" + l.getStatusFavorite());
		assertEquals(List.of("10:u2:0", "11:u2:0", "12:u2:1"), ids);

		db.onUpgrade(db.getWritableDatabase(), 1, 2); // a new database version starts an empty cache
		assertEquals(0, db.getAlllaporans("Timeline", "Laporan").size());
	}

	private static Laporan laporan(String id, String status) {
		// The id also forms the day in the timestamp, and the status fills both of the last two
		// fields.
		return new Laporan(id, "u2", "budi", "Budi Santoso", "", "", "Banjir", "-6.3,106.7", "Pamulang", "Air naik.",
				"2024-01-" + id + " 10:00:00", "0", status, status);
	}
}
