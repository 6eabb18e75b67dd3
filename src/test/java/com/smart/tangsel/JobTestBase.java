/*
 * Gives each job test a fresh test web service on a free port, started before and stopped after
 * every test. Helpers log the seed user in, open Tab_Laporan as after a login, step the main
 * looper until a condition holds, and start the activity that another one launched. Tests that
 * call serviceAnswersErrorPage get a second server, which is also stopped afterwards. Replies are
 * handed to the main thread, so tests read results through waitFor.
 */
package com.smart.tangsel;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.NetworkDispatcher;
import com.smart.tangsel.app.Tab_Laporan;
import com.smart.tangsel.database_content.DatabaseHandler;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.WebService;

/** Shared ground of the job tests: a fresh stand-in web service per test and waits on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
	/**
	 * Tests that restart the service replace this field; stopService stops whichever instance is
	 * current.
	 */
	protected WebService service;
	private HttpServer broken;

	@Before
	public void startService() throws Exception {
		// Port 0 lets the service take any free port.
		service = WebService.start(0);
	}

	@After
	public void stopService() {
		service.stop();
		// The error server exists only once serviceAnswersErrorPage has run.
		if (broken != null) broken.stop(0);
	}

	/** Points the app's addresses at a server that answers every request with an error page, as a failing service does. */
	protected void serviceAnswersErrorPage() throws IOException {
		broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		broken.createContext("/", x -> {
			byte[] page = "<html><body>Internal Server Error</body></html>".getBytes(UTF_8);
			// Status 200 with an HTML body makes the failure show up as content the app cannot
			// read, not as an HTTP error code.
			x.sendResponseHeaders(200, page.length);
			x.getResponseBody().write(page);
			x.close();
		});
		broken.start();
		// The app's requests follow http.proxyPort, so they reach this server until a test sets
		// the property back.
		System.setProperty("http.proxyPort", "" + broken.getAddress().getPort());
	}

	/** Volley's network threads now running, those of every request queue made so far. */
	protected static long volleyThreads() {
		// Counts the threads of every Volley queue still running, so a rise shows that a new queue
		// was made.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
	}

	/** Stores the service's user as the logged-in user, as LoginActivity does after a login. */
	protected void loggedInAs(String name) {
		// Each stored field is read from the service's record for that user.
		new DatabaseHandler(RuntimeEnvironment.getApplication()).addUser(name, field(name, "nama_lengkap"), field(name, "email"),
				field(name, "uid"), field(name, "created_at"), field(name, "foto"), field(name, "alamat"), field(name, "telepon"));
	}

	/** Tab_Laporan as LoginActivity opens it after the seed user's login. */
	protected Tab_Laporan openLaporan() {
		return laporan().setup().get();
	}

	/**
	 * Returns the controller unstarted so a test can drive the lifecycle itself; openLaporan sets
	 * it up fully.
	 */
	protected ActivityController<Tab_Laporan> laporan() {
		loggedInAs("warga");
		// The extras select the Timeline tab with a limit of 5 articles.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Tab_Laporan.class).putExtra("TAG_TEXT_HEADER", "Laporan")
				.putExtra("limit_artikel", "5").putExtra("TAG_CLASS", "Tab_Laporan").putExtra("kategori", "Timeline")
				.putExtra("TAG_TAB_POSITION", "Timeline");
		return Robolectric.buildActivity(Tab_Laporan.class, i);
	}

	private String field(String name, String field) {
		return service.userField(name, field);
	}

	/** Runs the main looper (replies, posted and delayed work) until the condition holds, at most 15 s. */
	protected static void waitFor(BooleanSupplier condition) {
		// 750 rounds of 20 ms looper time make the 15 s. Each round also sleeps 20 ms of real time
		// so background network threads can deliver.
		for (int i = 0; i < 750; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			// The condition is checked only after the first step, so at least one step always
			// runs.
			if (condition.getAsBoolean()) return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("condition not met in time");
	}

	/** Starts, as the system would, the activity that the given one started last. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T startNext(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", next);
		try {
			// The unchecked cast relies on the caller's expected type matching the started class.
			Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
			return Robolectric.buildActivity(type, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
}
