/*
 * Robolectric tests of FirstPage, the entry screen. They point its three promotion URLs at a local
 * MockWebServer and check that it fetches nothing offline. With the server answering, they check
 * that the grid, header and top-right app fill in and open the store. They also check the confirm
 * dialog before a grid app opens, with its web fallback, and the Start, More Apps, Rate and Back
 * actions.
 */
package com.zenratia.pianolockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.zenratia.pianolockscreen.TapToStartActivity.AdData;
import com.zenratia.pianolockscreen.exit.ExitActivity;

import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FirstPageTest {

	/**
	 * The app's own package, which the page sends to the server and keeps out of its grid.
	 */
	static final String SELF = "com.zenratia.pianolockscreen";

	/**
	 * As a rule, the server is started before each test and shut down after it.
	 */
	@Rule
	public MockWebServer server = new MockWebServer();

	@Before
	public void setUp() {
		// These AppHelper URLs are static fields. They must point at the server before
		// setupActivity, because the activity reads them while it starts.
		AppHelper.home_static_url = server.url("/static").toString();
		AppHelper.market_app_url = server.url("/market").toString();
		AppHelper.home_top_right_url = server.url("/right").toString();
	}

	/**
	 * The page shows or hides each section through its visibility, so VISIBLE is what counts as
	 * shown.
	 */
	private static boolean shown(FirstPage page, int id) {
		return page.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void launchOfflineShowsEntryScreenAndFetchesNothing() {
		// With no active network the page skips every fetch, so the request count stays at zero.
		TestSupport.goOffline();
		FirstPage page = Robolectric.setupActivity(FirstPage.class);
		assertNotNull(FirstPage.font_type);
		assertNotNull(((TextView) page.findViewById(R.id.home_txt_newapp)).getTypeface());
		assertFalse(shown(page, R.id.home_topapp_layout));
		assertFalse(shown(page, R.id.home_top_right_app_layout));
		assertEquals(0, server.getRequestCount());
	}

	@Test
	public void onlineShowsGridThenHeaderThenTopRightApp() throws Exception {
		// Each path returns a JSON app list from TestSupport.apps; any other path returns 404.
		TestSupport.serve(server, Map.of(
				"/static", TestSupport.apps(server, "a.one", SELF, "a.two", "a.three"),
				"/market", TestSupport.apps(server, "m.one"),
				"/right", TestSupport.apps(server, "r.one")));
		FirstPage page = Robolectric.setupActivity(FirstPage.class);
		// Fetches finish off the main thread, so the looper is run until the top-right layout
		// appears before the other checks.
		TestSupport.idleUntil(() -> shown(page, R.id.home_top_right_app_layout));
		// The first request received carries the app's own package as its form body.
		assertEquals("packagename=" + SELF, server.takeRequest().getBody().readUtf8());
		assertTrue(shown(page, R.id.home_topapp_layout));

		GridView grid = page.findViewById(R.id.gridView1);
		// The grid holds two of the four served entries, and the loop checks that neither is the
		// app's own package.
		assertEquals(2, grid.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			assertNotEquals(SELF, ((AdData) grid.getAdapter().getItem(i)).getPackage_name());
		}

		page.findViewById(R.id.home_topapp_layout).performClick();
		// Clicking the header opens rate_url followed by the package of the one entry in the
		// /market list.
		assertEquals(AppHelper.rate_url + "m.one", TestSupport.started().getDataString());
		page.findViewById(R.id.home_top_right_app_layout).performClick();
		assertEquals(AppHelper.rate_url + "r.one", TestSupport.started().getDataString());
	}

	@Test
	public void emptyHeaderListKeepsHeaderHidden() throws Exception {
		// Empty /static and /market lists, while /right still has one entry to wait for.
		TestSupport.serve(server, Map.of(
				"/static", TestSupport.apps(server),
				"/market", TestSupport.apps(server),
				"/right", TestSupport.apps(server, "r.one")));
		FirstPage page = Robolectric.setupActivity(FirstPage.class);
		TestSupport.idleUntil(() -> shown(page, R.id.home_top_right_app_layout));
		// With an empty /market list the header stays hidden, and with an empty /static list so
		// does the static-link section.
		assertFalse(shown(page, R.id.home_topapp_layout));
		assertFalse(shown(page, R.id.staticlink_lay));
	}

	@Test
	public void gridItemAsksBeforeOpeningTheStore() throws Exception {
		TestSupport.serve(server, Map.of("/static", TestSupport.apps(server, "a.one")));
		FirstPage page = Robolectric.setupActivity(FirstPage.class);
		// Only /static is served here, so the wait is just for the grid view to exist.
		TestSupport.idleUntil(() -> page.findViewById(R.id.gridView1) != null);
		GridView grid = page.findViewById(R.id.gridView1);

		// Clicks position 0 with no child view, which is enough to reach the item-click listener.
		grid.performItemClick(null, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The message uses the entry's app_name, "App a.one", which TestSupport builds from the
		// package.
		assertEquals("Are you sure you want to open App a.one in Play Store?",
				((TextView) dialog.findViewById(R.id.dialog_clear_txt_message)).getText().toString());
		dialog.findViewById(R.id.dialog_clear_btn_no).performClick();
		assertFalse(dialog.isShowing());

		grid.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clear_btn_yes).performClick();
		// Yes opens the store through a market URI for the entry's package.
		assertEquals("market://details?id=a.one", TestSupport.started().getDataString());

		// Without a store app, Yes falls back to the store's web page.
		ComponentName browser = new ComponentName("web.browser", "web.browser.Browser");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		grid.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clear_btn_yes).performClick();
		assertEquals("http://play.google.com/store/apps/details?id=a.one", TestSupport.started().getDataString());
	}

	/** Presses the button with this label, as the layout's android:onClick joins it. */
	private static void press(View view, String label) {
		// Walks the tree depth first and presses every button whose text matches, since the
		// buttons are reached through the layout's android:onClick.
		if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
			view.performClick();
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				press(((ViewGroup) view).getChildAt(i), label);
			}
		}
	}

	@Test
	public void buttonsOpenSettingsMoreAppsRateAndBackOpensExit() {
		// Offline, so no fetch affects the buttons.
		TestSupport.goOffline();
		FirstPage page = Robolectric.setupActivity(FirstPage.class);
		View root = page.findViewById(android.R.id.content);
		press(root, "Start");
		assertEquals(SettingPage.class.getName(), TestSupport.startedActivity());
		press(root, "More Apps");
		assertEquals(AppHelper.more_url, TestSupport.started().getDataString());
		press(root, "Rate");
		assertEquals(AppHelper.rate_url + SELF, TestSupport.started().getDataString());
		// Back starts ExitActivity and finishes the page.
		page.onBackPressed();
		assertEquals(ExitActivity.class.getName(), TestSupport.startedActivity());
		assertTrue(page.isFinishing());
	}
}
