package com.zenratia.pianolockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstPageTest {

	@Test
	public void launchShowsEntryScreenWithPromotionsHidden() {
		TestSupport.goOffline();
		FirstPage page = Robolectric.setupActivity(FirstPage.class);
		assertNotNull(FirstPage.font_type);
		assertEquals(View.GONE, page.findViewById(R.id.home_topapp_layout).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.home_top_right_app_layout).getVisibility());
	}
}
