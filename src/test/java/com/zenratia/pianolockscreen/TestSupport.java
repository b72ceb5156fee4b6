package com.zenratia.pianolockscreen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Shared steps of the app's tests. */
public class TestSupport {

	/** The next activity intent the app started. */
	public static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The class name of the next activity the app started. */
	public static String startedActivity() {
		return started().getComponent().getClassName();
	}

	/** Types the text into the latest dialog's field and presses its positive button. */
	public static void answerDialog(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
				break;
			}
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Makes the local server answer each path with its reply, and anything else with 404. */
	public static void serve(MockWebServer server, Map<String, String> replies) {
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				String reply = replies.get(request.getPath());
				return reply == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(reply);
			}
		});
	}

	/** A promotion list as the servers send it: one entry per package, named "App " + package. */
	public static String apps(MockWebServer server, String... packages) {
		StringBuilder json = new StringBuilder("{\"data\":[");
		for (int i = 0; i < packages.length; i++) {
			json.append(i == 0 ? "" : ",").append(String.format("{\"app_name\":\"App %1$s\",\"package_name\":\"%1$s\","
					+ "\"app_desc\":\"About %1$s\",\"app_icon\":\"%2$s\"}", packages[i], server.url("/icon")));
		}
		return json.append("]}").toString();
	}
}
