/*
 * Starts a WebService on port 0 and runs the launcher in Robolectric for ten seconds of looper
 * time. It then builds whatever activity the launcher started, from that same intent, and prints
 * its class name and every visible non-empty text in its window, depth first. The service is
 * stopped in finally, so a failure never leaves it running.
 */
package com.smart.tangsel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.tangsel.app.SplashTangsel;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.WebService;

/**
 * The start example (README): starts the stand-in web service, launches the launcher in Robolectric, lets its
 * delay pass and prints the screen then shown. Run on its own; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		WebService service = WebService.start(0);
		try {
			Activity splash = Robolectric.buildActivity(SplashTangsel.class).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			Intent next = shadowOf(splash).getNextStartedActivity();
			// Building from the started intent keeps its extras, such as the category the timeline
			// is opened on.
			Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("Screen shown: " + shown.getClass().getName());
			print(shown.getWindow().getDecorView());
		} finally {
			service.stop();
		}
	}

	private static void print(View view) {
		// A hidden view is skipped along with its whole subtree.
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}
}
