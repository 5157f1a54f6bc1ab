package util;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.parse.Parse;
import com.vardhaman.shopfun.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app as it starts, with its own Application, against the backend of server/start.sh */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * This test's own Application, which has already initialized Parse.
	 */
	protected final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Nanosecond time makes backend names unique to this test run.
	 */
	protected final String run = "" + System.nanoTime();

	/**
	 * Lets the next test's Application initialize Parse again. Its command cache
	 * never started here (Robolectric grants no ACCESS_NETWORK_STATE), and its
	 * onDestroy would fail on that, so it is dropped first.
	 */
	@After
	public void destroyParse() throws Exception {
		// These members are private, so they are reached by reflection; renaming them in the
		// library breaks every test.
		Field queue = Parse.class.getDeclaredField("eventuallyQueue");
		queue.setAccessible(true);
		queue.set(null, null);
		Method destroy = Parse.class.getDeclaredMethod("destroy");
		destroy.setAccessible(true);
		destroy.invoke(null);
	}

	/**
	 * Points the app at a port where no server listens, as with no network.
	 * Parse retries a refused connection after 1, 2, 4 and 8 seconds; with no
	 * delay the call fails at once.
	 */
	protected void offline() throws Exception {
		// Parse may only be initialized once, so the current instance is torn down first.
		destroyParse();
		Method retryDelay = Class.forName("com.parse.ParseRequest")
				.getDeclaredMethod("setDefaultInitialRetryDelay", long.class);
		retryDelay.setAccessible(true);
		retryDelay.invoke(null, 0L);
		Parse.initialize(new Parse.Configuration.Builder(context).server(
				context.getString(R.string.parse_server_url).replace("1337", "1")).build());
	}

	/** Runs the main looper for two seconds, in which a call to no server fails */
	protected void idle() throws Exception {
		for (int i = 0; i < 20; i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(100);
		}
	}

	/** Runs the main looper until the condition holds, 30 seconds at most */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		// 300 rounds of 100 ms give the 30 seconds; idling the looper lets main-thread callbacks
		// run.
		for (int i = 0; i < 300 && !condition.call(); i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(100);
		}
		// Checked again after the loop so a timeout fails the test.
		assertTrue(condition.call());
	}
}
