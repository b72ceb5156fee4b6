/*
 * Tests ExitActivity under Robolectric against a local MockWebServer, with every test opening the
 * activity through open(). Online, the activity posts its own package name to the server and lists
 * every returned app except itself. Tapping a row asks for confirmation and then opens the app's
 * store page. Offline, it shows a connection dialog and sends no request, and its cancel button
 * returns to FirstPage.
 */
package com.zenratia.pianolockscreen.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratia.pianolockscreen.FirstPage;
import com.zenratia.pianolockscreen.R;
import com.zenratia.pianolockscreen.TestSupport;
import com.zenratia.pianolockscreen.exit.linkclass.AdData;

import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

	@Rule
	public MockWebServer server = new MockWebServer();

	private ExitActivity open() {
		ActivityController<ExitActivity> controller = Robolectric.buildActivity(ExitActivity.class);
		// Set before setup() runs onCreate through onResume, so the lifecycle already uses the
		// server's URL.
		controller.get().exitlink = server.url("/exit").toString();
		return controller.setup().get();
	}

	@Test
	public void onlineListsEveryOtherAppAndOpensItsStorePage() throws Exception {
		TestSupport.serve(server, Map.of("/exit",
				TestSupport.apps(server, "x.one", "com.zenratia.pianolockscreen", "x.two", "x.three")));
		ExitActivity exit = open();
		ListView list = exit.findViewById(R.id.listView1);
		// The list is filled asynchronously, so this waits until an adapter is set before reading
		// rows.
		TestSupport.idleUntil(() -> list.getAdapter() != null);
		assertEquals("packagename=com.zenratia.pianolockscreen", server.takeRequest().getBody().readUtf8());

		ListAdapter rows = list.getAdapter();
		// A TreeSet ignores row order, which is also why the first row's package is read from the
		// adapter instead of assumed.
		TreeSet<String> names = new TreeSet<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			names.add(((AdData) rows.getItem(i)).getApp_name());
		}
		assertEquals(new TreeSet<String>(List.of("App x.one", "App x.two", "App x.three")), names);
		String first = ((AdData) rows.getItem(0)).getPackage_name();
		TextView description = rows.getView(0, null, list).findViewById(R.id.appdescription);
		assertEquals("About " + first, description.getText().toString());

		list.performItemClick(null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to open App " + first + " in Play Store?", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs work the button click posted to the main looper before the started intent is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=" + first, TestSupport.started().getDataString());
	}

	@Test
	public void offlineAsksToCheckTheConnection() {
		TestSupport.goOffline();
		open();
		assertEquals("Please Check Internet Connection!!!!",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// A count of zero shows the connection check comes before any network call.
		assertEquals(0, server.getRequestCount());
	}

	@Test
	public void cancelGoesBackToFirstPage() {
		TestSupport.goOffline();
		ExitActivity exit = open();
		exit.findViewById(R.id.btnlay_cancel).performClick();
		assertEquals(FirstPage.class.getName(), TestSupport.startedActivity());
		assertTrue(exit.isFinishing());
	}
}
