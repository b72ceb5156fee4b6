/*
 * Robolectric tests of the Customsettings screen. Ticking its checkbox starts MyService, shows a
 * toast, opens pianosetting and stays ticked in a fresh instance; unticking it stops the service.
 * The reset button asks for the saved tune and opens pianosetting only on a match.
 */
package com.zenratia.pianolockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomsettingsTest {

	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void checkboxStartsAndStopsTheLockAndIsRestored() {
		Customsettings settings = Robolectric.setupActivity(Customsettings.class);
		((CheckBox) settings.findViewById(R.id.checkBox1)).setChecked(true);
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals("Lock Screen Activated", ShadowToast.getTextOfLatestToast());
		// Checking the box also starts pianosetting, which the test takes from the
		// started-activity queue.
		assertEquals(pianosetting.class.getName(), TestSupport.startedActivity());

		// A new instance reads the box state back, which shows the checked state outlived the
		// first activity.
		Customsettings reopened = Robolectric.setupActivity(Customsettings.class);
		CheckBox box = reopened.findViewById(R.id.checkBox1);
		assertTrue(box.isChecked());
		box.setChecked(false);
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals("Lock Screen Deactivated", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resetAsksForTheCurrentTune() {
		// The tune is kept in the "tunepass" file under "tunepassval", the same place pianosetting
		// saves it.
		app.getSharedPreferences("tunepass", Context.MODE_PRIVATE).edit().putString("tunepassval", "42").commit();
		Customsettings settings = Robolectric.setupActivity(Customsettings.class);
		settings.findViewById(R.id.reset).performClick();
		TestSupport.answerDialog("41");
		assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
		// A wrong answer starts nothing, so the queue of started activities is empty.
		assertNull(shadowOf(app).getNextStartedActivity());
		settings.findViewById(R.id.reset).performClick();
		TestSupport.answerDialog("42");
		assertEquals(pianosetting.class.getName(), TestSupport.startedActivity());
	}
}
