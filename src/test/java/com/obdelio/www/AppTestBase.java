package com.obdelio.www;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdelio.www.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Starts the API stand-in for each test and points the app's requests at it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public abstract class AppTestBase {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for each test, so its origin is set again through online().
        server = ApiServer.start();
        online();
    }

    @After
    public void stopServer() {
        // Cleared before stopping, so no later test reaches this server's origin.
        System.clearProperty("api.server");
        server.stop();
    }

    /** Points the app's requests at a closed port: each fails as with no network. */
    protected static void offline() {
        // Nothing listens on port 1, so every request fails to connect.
        System.setProperty("api.server", "http://127.0.0.1:1");
    }

    /** Points the app's requests at the stand-in again. */
    protected void online() {
        System.setProperty("api.server", server.origin());
    }

    /** Waits for the toast the app shows for a failed request. */
    protected static void waitForFailedRequest() {
        // Must equal the app's failure toast text exactly.
        waitFor(() -> "网络请求失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Allows 10 s of wall time, then the test fails.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idleFor moves the paused looper clock 50 ms so delayed posts run; the sleep gives
            // network threads time to post their replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs whatever the final reply posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets every pending reply arrive: waits until nothing changes for a while. */
    public static void settle() {
        // Always runs the full 1.5 s. Each pass sleeps 20 ms and advances the looper 100 ms, so up
        // to about 75 passes let several seconds of posted delays elapse.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static void texts(View view, List<String> out) {
        // GONE and INVISIBLE views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
