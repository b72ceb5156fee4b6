/*
 * Robolectric tests of SettingPage. Without a saved tune, the lock toggle and the password row
 * open pianosetting. With a tune, the toggle starts and stops MyService and stays restored, and
 * the password row asks for the old tune first. They also check the sound toggle and the rows that
 * open the preview, font settings and the store page.
 */
package com.zenratia.pianolockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingPageTest {

	Application app;
	SharedPreferences settings;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// SettingPage keeps its LOCK and SOUND switches in this file.
		settings = app.getSharedPreferences(SettingPage.SET, Context.MODE_PRIVATE);
	}

	private void storeTune(String tune) {
		// Writes the tune and the "firsttimepass" flag, the same state pianosetting leaves after a
		// first save.
		app.getSharedPreferences("tunepass", Context.MODE_PRIVATE).edit().putString("tunepassval", tune).commit();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("firsttimepass", true).commit();
	}

	@Test
	public void lockWithoutTuneAsksForOne() {
		SettingPage page = Robolectric.setupActivity(SettingPage.class);
		// With no tune, turning the lock on opens pianosetting and starts no service, yet LOCK is
		// still saved as true.
		page.findViewById(R.id.open_lock).performClick();
		assertEquals(pianosetting.class.getName(), TestSupport.startedActivity());
		assertNull(shadowOf(app).getNextStartedService());
		assertTrue(settings.getBoolean(SettingPage.LOCK, false));
	}

	@Test
	public void lockWithTuneTurnsOnAndOffAndIsRestored() {
		storeTune("12");
		SettingPage page = Robolectric.setupActivity(SettingPage.class);
		page.findViewById(R.id.open_lock).performClick();
		// With a tune saved, the same toggle starts MyService directly.
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals("Lock Screen Activated", ShadowToast.getTextOfLatestToast());

		SettingPage reopened = Robolectric.setupActivity(SettingPage.class);
		ToggleButton lock = reopened.findViewById(R.id.open_lock);
		// A new instance restores the toggle from LOCK; clicking it again stops the service and
		// saves LOCK as false.
		assertTrue(lock.isChecked());
		lock.performClick();
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals("Lock Screen Deactivated", ShadowToast.getTextOfLatestToast());
		assertFalse(settings.getBoolean(SettingPage.LOCK, true));
	}

	@Test
	public void soundToggleFlipsTheSetting() {
		SettingPage page = Robolectric.setupActivity(SettingPage.class);
		// SOUND is on at first, so the first click turns it off and the second turns it on.
		page.findViewById(R.id.open_sound).performClick();
		assertFalse(settings.getBoolean(SettingPage.SOUND, true));
		page.findViewById(R.id.open_sound).performClick();
		assertTrue(settings.getBoolean(SettingPage.SOUND, false));
	}

	@Test
	public void setPasswordWithoutTuneOpensPiano() {
		// With no tune saved, the password row opens pianosetting without asking anything.
		Robolectric.setupActivity(SettingPage.class).findViewById(R.id.itemSetPassword).performClick();
		assertEquals(pianosetting.class.getName(), TestSupport.startedActivity());
	}

	@Test
	public void setPasswordAsksForTheOldTune() {
		storeTune("77");
		SettingPage page = Robolectric.setupActivity(SettingPage.class);
		page.findViewById(R.id.itemSetPassword).performClick();
		// A wrong old tune shows "Wrong Pin" and starts nothing; the right one opens pianosetting.
		TestSupport.answerDialog("78");
		assertEquals("Wrong Pin", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		page.findViewById(R.id.itemSetPassword).performClick();
		TestSupport.answerDialog("77");
		assertEquals(pianosetting.class.getName(), TestSupport.startedActivity());
	}

	@Test
	public void rowsOpenPreviewFontSettingsAndStorePage() {
		SettingPage page = Robolectric.setupActivity(SettingPage.class);
		page.findViewById(R.id.tvPreview).performClick();
		assertEquals(PreviewActivity.class.getName(), TestSupport.startedActivity());
		page.findViewById(R.id.itemSettingFont).performClick();
		assertEquals(FontSettingActivity.class.getName(), TestSupport.startedActivity());
		// The rate row opens rate_url followed by the app's package with a VIEW intent.
		page.findViewById(R.id.tvrateus).performClick();
		Intent rate = TestSupport.started();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(AppHelper.rate_url + "com.zenratia.pianolockscreen", rate.getDataString());
	}
}
