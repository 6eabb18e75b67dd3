/*
 * Drives the launcher, the intro pager, login, registration, password reset, password change,
 * profile and logout screens in Robolectric against the service object from JobTestBase. It then
 * checks both what the screens show and what ends up in the local login and setting tables, read
 * through a DatabaseHandler. Each test builds its activities fresh, acts on their views, and then
 * waits (by idling the main looper or by polling a condition) until a toast, a dialog or a next
 * started activity appears. The helpers at the end wrap those waits. Order matters in several
 * tests: the intro version must be stored before the launcher skips the intro, and a login row
 * must exist before the account settings screens are used.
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.smart.tangsel.app.SplashTangsel;
import com.smart.tangsel.app.Tab_Laporan;
import com.smart.tangsel.database_content.DatabaseHandler;
import com.smart.tangsel.database_content.Setting_App;
import com.smart.tangsel.setting.ChangePasswordActivity;
import com.smart.tangsel.setting.ProfileActivity;
import com.smart.tangsel.setting.SettingAppAccount;
import com.smart.tangsel.viewpagerindicator.InfoUpdateActivity;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1–5 and 19–21: start, intro pages, login, register, reset password, change password, profile, logout. */
public class StartAndAccountTest extends JobTestBase {
	/**
	 * Toast text for a refused login; also used to prove that an old password stops working after
	 * a reset or a change.
	 */
	private static final String WRONG = "Incorrect username/password";
	/**
	 * Built on the same application the activities run in, so reads here see what the screens
	 * stored.
	 */
	private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

	@Test
	public void splashLeadsToIntroThenLoginThenTimeline() {
		// With no stored intro version, the launcher goes to the intro pages first.
		assertEquals(InfoUpdateActivity.class.getName(), afterSplash().getComponent().getClassName());
		// Storing the current versionName under infoupdate marks the intro as seen, so the next
		// launch goes to login instead.
		db.addsetting_app(new Setting_App("infoupdate", versionName()));
		assertEquals(LoginActivity.class.getName(), afterSplash().getComponent().getClassName());
		// Once a login row exists, the launcher skips login and opens the report tabs on the
		// Timeline category.
		loggedInAs("warga");
		Intent timeline = afterSplash();
		assertEquals(Tab_Laporan.class.getName(), timeline.getComponent().getClassName());
		assertEquals("Timeline", timeline.getStringExtra("kategori"));
	}

	@Test
	public void introPagesSwipeWithDotsAndLastButtonStoresVersion() {
		// The intro pager has five pages, and the indicator must move its filled dot with every
		// swipe.
		Activity intro = Robolectric.buildActivity(InfoUpdateActivity.class).setup().get();
		ViewPager pager = intro.findViewById(R.id.pager);
		View dots = intro.findViewById(R.id.indicator);
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(0, filledDot(dots));
		// Four left swipes move from page 0 to page 4, one page each; after every step the pager's
		// current item and the filled dot must agree.
		for (int page = 1; page < 5; page++) {
			swipeLeft(pager);
			assertEquals(page, pager.getCurrentItem());
			assertEquals(page, filledDot(dots));
		}
		// On the last page the visible start button stores the app version, opens login and
		// finishes the intro.
		shownStartButton(pager).performClick();
		assertEquals(versionName(), db.getSettingApp("infoupdate").get(0).getIsiSettingApp());
		assertEquals(LoginActivity.class.getName(), next(intro));
		assertTrue(intro.isFinishing());

		// When already logged in, the same button leads back to the launcher instead of to login.
		loggedInAs("warga");
		Activity again = Robolectric.buildActivity(InfoUpdateActivity.class).setup().get();
		ViewPager pager2 = again.findViewById(R.id.pager);
		// Jumps straight to the last page without animation; idling lets the pager lay out that
		// page before its button is looked up.
		pager2.setCurrentItem(4, false);
		shadowOf(Looper.getMainLooper()).idle();
		shownStartButton(pager2).performClick();
		assertEquals(SplashTangsel.class.getName(), next(again));
	}

	@Test
	public void loginStoresUserRegistersGcmAndOpensTimeline() {
		// A valid login must open the timeline, copy the user's name and uid from the service into
		// the local login row, and register a GCM id that the service also records.
		LoginActivity login = login("warga", "tangsel123");
		assertEquals(Tab_Laporan.class.getName(), next(login));
		HashMap<String, String> row = db.getUserDetails();
		assertEquals("warga", row.get("name"));
		assertEquals(service.userField("warga", "uid"), row.get("uid"));
		String gcm = GCMRegistrar.getRegistrationId(login);
		// An empty id would mean GCM registration never finished.
		assertFalse(gcm.isEmpty());
		assertEquals(gcm, service.userField("warga", "idgcm"));
	}

	@Test
	public void loginRefusals() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The button stays disabled until both fields hold text, and a password of only spaces
		// still counts as empty.
		assertFalse(login.btnLogin.isEnabled());
		login.inputUser.setText("warga");
		assertFalse(login.btnLogin.isEnabled());
		login.inputPassword.setText("  ");
		assertFalse(login.btnLogin.isEnabled());

		// One activity is reused for every refused attempt; loginToast clears the toast record
		// first, so each answer is read fresh.
		assertEquals(WRONG, loginToast(login, "warga", "salah123"));
		assertTrue(loginToast(login, "baru", "baru12345").contains("belum melakukan konfirmasi"));
		assertEquals("maaf akun ini diblokir, harap hubungi admin", loginToast(login, "diblokir", "diblokir123"));
		// None of the refusals may start a screen or write a login row.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals(0, db.getRowCount());
	}

	@Test
	public void registerMakesUnconfirmedAccountThatLogsInAfterConfirmation() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.btnLinkToRegister.performClick();
		RegisterActivity register = startNext(login);
		fillRegister(register, "sari", "sari@mail.example");
		// Registration answers with a dialog and leaves the account unconfirmed on the service.
		assertEquals("Pendaftaran berhasil. Silakan cek kotak masuk atau spam email anda untuk konfirmasi akun anda.",
				clickAndWaitDialog(register.btnRegister));
		assertEquals("unconfirmed", service.userField("sari", "state"));
		clickOk();
		// Pressing OK returns to login, where the new account is refused until it is confirmed.
		assertTrue(loginToast(startNext(register), "sari", "rahasia1").contains("belum melakukan konfirmasi"));
		// Fetching the confirmation link the service issued for the account confirms it; the body
		// is read to its end before the next login is tried.
		try (InputStream in = new URL(service.confirmLink("sari")).openStream()) {
			in.readAllBytes();
		}
		assertEquals(Tab_Laporan.class.getName(), next(login("sari", "rahasia1")));
	}

	@Test
	public void registerRefusesTakenNameAndBadEmail() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// An address like sari@mail, with no domain suffix, keeps the register button disabled.
		fillRegister(register, "sari", "sari@mail");
		assertFalse(register.btnRegister.isEnabled());
		// A valid address with a username the service already holds is sent but refused in a
		// dialog, and no screen is started.
		register.inputUsername.setText("warga");
		register.inputEmail.setText("lain@mail.example");
		assertEquals("User already existed", clickAndWaitDialog(register.btnRegister));
		clickOk();
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void resetPasswordMailsNewPasswordForKnownEmail() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btnForgotPassword).performClick();
		ResetPasswordActivity reset = startNext(login);
		((TextView) reset.findViewById(R.id.registerEmail)).setText(service.userField("warga", "email"));
		assertTrue(clickAndWaitDialog(reset.btnResetPassword).startsWith("Silakan cek kotak masuk"));
		clickOk();
		// OK returns to login, where the old password is refused because the service has replaced
		// it.
		assertEquals(WRONG, loginToast(startNext(reset), "warga", "tangsel123"));
	}

	@Test
	public void resetPasswordRefusesUnknownAndInvalidEmail() {
		ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
		TextView email = reset.findViewById(R.id.registerEmail);
		// orang@mail fails the format check and keeps the button disabled; a well-formed address
		// the service doesn't know is sent and then refused in a dialog.
		email.setText("orang@mail");
		assertFalse(reset.btnResetPassword.isEnabled());
		email.setText("orang@mail.example");
		assertTrue(clickAndWaitDialog(reset.btnResetPassword).contains("tidak terdaftar"));
		clickOk();
		assertNull(shadowOf(reset).getNextStartedActivity());
	}

	@Test
	public void changePasswordFromAccountSettings() {
		loggedInAs("warga");
		// The Password row of account settings opens the change screen.
		ChangePasswordActivity change = startNext(accountRow("Password"));
		fillPasswords(change, "tangsel123", "baru45678", "baru45678");
		change.findViewById(R.id.btnSave).performClick();
		// The save finishes later, so the test waits for its success toast before reading the
		// service.
		waitFor(() -> "Password anda berhasil dirubah".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("baru45678", service.userField("warga", "password"));
		// A fresh login screen must now refuse the old password.
		assertEquals(WRONG, loginToast(Robolectric.buildActivity(LoginActivity.class).setup().get(), "warga", "tangsel123"));
	}

	@Test
	public void changePasswordRefusesMismatchAndWrongCurrent() {
		loggedInAs("warga");
		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		// A confirmation that differs from the new password shows an inline error and disables
		// save.
		fillPasswords(change, "tangsel123", "baru45678", "baru4567");
		assertEquals("password baru tidak sama", ((TextView) change.findViewById(R.id.error_password)).getText().toString());
		assertFalse(change.findViewById(R.id.btnSave).isEnabled());
		// Once the new passwords match, save is enabled again; a wrong current password is then
		// reported by a toast only after the click.
		fillPasswords(change, "salah123", "baru45678", "baru45678");
		assertTrue(change.findViewById(R.id.btnSave).isEnabled());
		change.findViewById(R.id.btnSave).performClick();
		waitFor(() -> "Password lama anda salah".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void editProfileSavesOnServiceAndLoginRow() {
		loggedInAs("warga");
		// The Profil row opens the profile screen, which shows the logged-in username.
		ProfileActivity profile = startNext(accountRow("Profil"));
		assertEquals("warga", ((TextView) profile.findViewById(R.id.ProfileUsername)).getText().toString());
		((TextView) profile.findViewById(R.id.ProfileNamaLengkap)).setText("Warga Baru");
		((TextView) profile.findViewById(R.id.ProfileAlamat)).setText("Jl. Setu 5");
		((TextView) profile.findViewById(R.id.ProfileTelepon)).setText("0812345");
		profile.findViewById(R.id.btnSave).performClick();
		waitFor(() -> "Profil anda berhasil dirubah".equals(ShadowToast.getTextOfLatestToast()));
		// Profile edits must reach the service as well as the local login row.
		assertEquals("Warga Baru|Jl. Setu 5|0812345", service.userField("warga", "nama_lengkap") + "|"
				+ service.userField("warga", "alamat") + "|" + service.userField("warga", "telepon"));
		HashMap<String, String> row = db.getUserDetails();
		assertEquals("Warga Baru|Jl. Setu 5|0812345", row.get("nama_lengkap") + "|" + row.get("alamat") + "|" + row.get("telepon"));
		// The local row is updated in place; a second row would mean the edit was added instead.
		assertEquals(1, db.getRowCount());
	}

	@Test
	public void logoutAsksThenRemovesLoginRow() {
		loggedInAs("warga");
		// Tapping Logout only shows a confirmation; the positive button clears the login row,
		// finishes account settings and opens login.
		SettingAppAccount account = accountRow("Logout");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Apakah anda yakin akan logout?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> account.isFinishing());
		assertEquals(0, db.getRowCount());
		assertEquals(LoginActivity.class.getName(), next(account));

		db.getWritableDatabase().execSQL("DROP TABLE login"); // made anew, whole, when the next login clears it
		// Logging in after the login table has been dropped must still store the user.
		login("warga", "tangsel123");
		assertEquals("warga", db.getUserDetails().get("name"));
	}

	// ---- helpers

	private static String versionName() {
		// Reads the installed versionName, the value the intro stores under infoupdate; the
		// lookup's checked exception is rethrown unchecked so tests can call this inline.
		try {
			return RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("com.smart.tangsel", 0).versionName;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static String next(Activity from) {
		// If the activity started nothing, getNextStartedActivity gives null and this fails with a
		// NullPointerException.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	private Intent afterSplash() {
		Activity splash = Robolectric.buildActivity(SplashTangsel.class).setup().get();
		// Two seconds of looper time let the launcher's delay pass; after that the launcher must
		// be finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	private LoginActivity login(String user, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.inputUser.setText(user);
		login.inputPassword.setText(password);
		login.btnLogin.performClick();
		// Returns only after the screen finishes, which is how a successful login shows; callers
		// then read the started screen from it.
		waitFor(() -> login.isFinishing());
		return login;
	}

	private static String loginToast(LoginActivity login, String user, String password) {
		// Clears the toast record so the wait below sees only this attempt's toast, not one from
		// an earlier attempt on the same screen.
		ShadowToast.reset();
		login.inputUser.setText(user);
		login.inputPassword.setText(password);
		login.btnLogin.performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Full name and password are fixed; only the username and email vary between tests.
	 */
	private static void fillRegister(RegisterActivity register, String name, String email) {
		register.inputUsername.setText(name);
		register.inputNamaLengkap.setText("Sari Dewi");
		register.inputEmail.setText(email);
		register.inputPassword.setText("rahasia1");
	}

	/**
	 * nu is the new password and confirm its repeat; the three fields are set in the order
	 * current, new, confirm.
	 */
	private static void fillPasswords(ChangePasswordActivity change, String current, String nu, String confirm) {
		((TextView) change.findViewById(R.id.PasswordCurrent)).setText(current);
		((TextView) change.findViewById(R.id.PasswordNew)).setText(nu);
		((TextView) change.findViewById(R.id.PasswordConfirm)).setText(confirm);
	}

	private static String clickAndWaitDialog(View button) {
		// Keeps the dialog already showing, so the wait ends only when a different dialog object
		// appears, even if it carries the same message as before.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// Asserting enabled first stops a disabled button from silently doing nothing and leaving
		// the wait to time out.
		assertTrue(button.isEnabled());
		button.performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void clickOk() {
		// Idling after OK runs what the dialog's handler posts, such as starting the next screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens Pengaturan Akun and taps the row with that title. */
	private static SettingAppAccount accountRow(String title) {
		// Builds a new account screen on every call and clicks every row whose title matches; rows
		// come from the adapter with no convertView, so they need no layout, and if no title
		// matches, nothing is clicked.
		SettingAppAccount account = Robolectric.buildActivity(SettingAppAccount.class).setup().get();
		ListView list = account.findViewById(R.id.menu_content_menulist);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (title.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
				list.performItemClick(row, i, i);
			}
		}
		return account;
	}

	private static void swipeLeft(ViewPager pager) {
		// All events share down time t; eight moves of a tenth of the width each carry the finger
		// from 90% to 10% of the width over 160 ms, and the up follows at 200 ms.
		long t = SystemClock.uptimeMillis();
		float w = pager.getWidth(), y = pager.getHeight() / 2f;
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
		for (int i = 1; i <= 8; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
		// A second of looper time lets the pager settle, so getCurrentItem reports the new page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The one dot drawn in the fill colour. */
	private static int filledDot(View dots) {
		// Draws the indicator into an offscreen bitmap and reads the circles recorded by
		// Robolectric's legacy canvas; the view must already be laid out with a non-zero size.
		Canvas canvas = new Canvas(Bitmap.createBitmap(dots.getWidth(), dots.getHeight(), Bitmap.Config.ARGB_8888));
		dots.draw(canvas);
		ShadowLegacyCanvas drawn = Shadow.extract(canvas);
		// Exactly five circles, one per page, must be drawn.
		assertEquals(5, drawn.getCirclePaintHistoryCount());
		int filled = -1;
		for (int i = 0; i < 5; i++) {
			// A second circle in the fill colour fails the assertion; if no circle matches, -1 is
			// returned.
			if (drawn.getDrawnCircle(i).paint.getColor() == 0xFF33B5E5) {
				assertEquals(-1, filled);
				filled = i;
			}
		}
		return filled;
	}

	/** The start button on the current page (the one titled as the current item). */
	private static View shownStartButton(ViewPager pager) {
		// The pager also keeps neighbouring pages as children, so child order says nothing about
		// which page is shown; the page is found by matching its title_update text against the
		// adapter's title for the current item.
		CharSequence title = pager.getAdapter().getPageTitle(pager.getCurrentItem());
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (title.equals(((TextView) page.findViewById(R.id.title_update)).getText().toString())) {
				View button = page.findViewById(R.id.btn_start_app);
				assertEquals(View.VISIBLE, button.getVisibility());
				return button;
			}
		}
		throw new AssertionError("no page shown");
	}
}
