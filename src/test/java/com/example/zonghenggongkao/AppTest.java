/*
 * Gives every job test a Robolectric run with its own StandInServer, started before and stopped
 * after each test, plus the steps the system would otherwise take between screens. Screens are
 * driven by hand: start builds and sets up an activity, startedBy waits for the intent an activity
 * launched, and follow turns that intent back into a built activity of the class it names. waitFor
 * and settle both idle the main looper between 20 ms sleeps, so replies posted from other threads
 * get delivered. waitFor returns as soon as its condition holds, while settle always spends its
 * fixed time.
 */
package com.example.zonghenggongkao;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StandInServer;

/**
 * Base of the job tests: a fresh stand-in server per test, and the steps the system would take
 * (start the launcher, follow the activity an activity started, let replies arrive).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Replaced by a fresh server before each test, so routes and store edits made by one test
	 * never reach the next.
	 */
	protected StandInServer server;

	@Before
	public void startServer() {
		server = StandInServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** A slow network for pictures: /imageshow replies only once the latch is counted down. */
	protected CountDownLatch slowPictures() {
		CountDownLatch slow = new CountDownLatch(1);
		// Overrides the imageshow route for the rest of this test. The handler blocks its serving
		// thread until the latch reaches zero, then serves the file named by the first path
		// argument.
		server.route("imageshow", a -> {
			try {
				slow.await();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			return StandInServer.file(a.get(0));
		});
		return slow;
	}

	/** Runs the main looper until the condition holds; fails after thirty seconds. */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline is taken once. Each pass idles, checks, then sleeps 20 ms, so a condition
		// that never holds costs about thirty seconds.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Idling first runs everything already posted to the main thread before the condition
			// is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets pending replies arrive for a short while. */
	public static void settle() {
		// Fifteen rounds of idle plus a 20 ms sleep give roughly 300 ms for background replies.
		// The last idle delivers whatever arrived during the final sleep.
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Destroys the screen, as the system does once it is closed: a clock it runs stops and ticks into no later test. */
	public static void destroy(Activity a) {
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
	}

	/** The intent the activity started next, waited for. */
	public static Intent startedBy(final Activity from) {
		final Intent[] found = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so repeated calls hand back later
		// launches. The one-element array lets the lambda keep the intent it found.
		waitFor(() -> (found[0] = shadowOf(from).getNextStartedActivity()) != null);
		return found[0];
	}

	/** Builds the activity that {@code from} started, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from) {
		Intent intent = startedBy(from);
		try {
			// The component's class name picks the activity class. The cast is unchecked, so a
			// wrong T fails only where the caller assigns the result.
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return start(cls, intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The launcher, then the screen it opens; what earlier screens started is left behind. */
	public static Activity launch() {
		// Empties the record of intents that earlier screens started, so the follow below returns
		// what MainActivity starts and not an older launch.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		return follow(start(MainActivity.class, new Intent()));
	}

	/** Logs in from the launcher as a user would and returns TabMenu. */
	public static TabMenu login(String mobile, String password) {
		Activity login = launch();
		// A launcher with a saved login has already moved on, so the screen returned here is
		// finishing and the login form is never filled.
		if (login.isFinishing()) {
			return follow(login); // a saved login goes on to the tabs by itself
		}
		Steps.type(login, R.id.mobile, mobile);
		Steps.type(login, R.id.password, password);
		click(login, R.id.loginButton);
		// The login button must start TabMenu. Any other class fails with a ClassCastException at
		// this assignment.
		TabMenu tabs = follow(login);
		assertNotNull(tabs);
		return tabs;
	}

	/** The activity shown inside an ActivityGroup or TabActivity. */
	public static Activity current(ActivityGroup group) {
		return group.getLocalActivityManager().getCurrentActivity();
	}

	/** Lays the screen out as a 480x800 display would, so lists hold their rows. */
	public static void layout(Activity a) {
		// EXACTLY specs force the decor view to 480 by 800. Laying it out at the origin then makes
		// list views create their row children.
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// The message carries the id, so a missing view is named in the failure.
		assertNotNull("no view " + id, view);
		view.performClick();
	}
}
