/*
 * Robolectric tests of the lock screen. MyService brings up MainActivity on each screen-off until
 * it is destroyed. The screen shows name, colour, date and battery, and unlocks on the tune "135".
 * A wrong tune warns and clears the entry, sound can be turned off, and charging shows an
 * animation. PreviewActivity behaves the same, and both screens watch the battery only while
 * resumed and release their note players when destroyed.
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
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Empty media info for every source lets the note players be created without real audio
		// files.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// The saved tune is the digits 1, 3, 5.
		app.getSharedPreferences("tunepass", Context.MODE_PRIVATE).edit().putString("tunepassval", "135").commit();
		// A sticky battery broadcast reaches receivers registered later. Level 45 of scale 50 is
		// 45 * 100 / 50 = 90%.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
	}

	@Test
	public void serviceBringsUpLockScreenWhenScreenTurnsOffUntilStopped() {
		// Creating the service registers its screen-off receiver.
		ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Broadcasts are delivered on the main looper, so it must run before the started activity
		// can be read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

		// Destroying the service unregisters the receiver, so the next screen-off starts nothing.
		service.destroy();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void lockScreenShowsNameDateClockAndBattery() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("SET_NAME", "Ada").putInt("namecolor", 0xFFFF0000).commit();
		MainActivity lock = Robolectric.setupActivity(MainActivity.class);
		TextView name = lock.findViewById(R.id.tvName);
		assertEquals("Ada", name.getText().toString());
		assertEquals(0xFFFF0000, name.getCurrentTextColor());
		// The date text uses the pattern "E MMM dd" in the default locale, for example "Mon Jan
		// 05".
		assertEquals(new java.text.SimpleDateFormat("E MMM dd").format(new java.util.Date()),
				((TextView) lock.findViewById(R.id.text)).getText().toString());
		assertEquals("90%", ((TextView) lock.findViewById(R.id.batteryLevel)).getText().toString());
		// At 90% and not charging, the status view's background is built from b5.
		assertEquals(R.drawable.b5, shadowOf(lock.findViewById(R.id.status).getBackground()).getCreatedFromResId());
	}

	@Test
	public void rightTuneUnlocks() {
		MainActivity lock = Robolectric.setupActivity(MainActivity.class);
		lock.findViewById(R.id.s_digital_1).performClick();
		// Key s_digital_1 plays the first note player.
		assertTrue(lock.key[0].isPlaying());
		lock.findViewById(R.id.s_digital_3).performClick();
		// The third digit completes "135", which matches, so the screen finishes.
		lock.findViewById(R.id.s_digital_5).performClick();
		assertTrue(lock.isFinishing());
	}

	@Test
	public void wrongTuneWarnsAndClearsAndBackDoesNotLeave() {
		MainActivity lock = Robolectric.setupActivity(MainActivity.class);
		TextView entry = lock.findViewById(R.id.tvinlock);
		lock.findViewById(R.id.s_digital_2).performClick();
		lock.findViewById(R.id.clearpwd).performClick();
		// The clear button empties the entered digits.
		assertEquals("", entry.getText().toString());
		// The digits "136" fill the entry without matching, so the screen warns and clears the
		// entry.
		for (int id : new int[] { R.id.s_digital_1, R.id.s_digital_3, R.id.s_digital_6 }) {
			lock.findViewById(id).performClick();
		}
		assertEquals("invalid password", ShadowToast.getTextOfLatestToast());
		assertEquals("", entry.getText().toString());
		lock.onBackPressed();
		// Back does not leave the lock screen.
		assertFalse(lock.isFinishing());
	}

	@Test
	public void soundOffTypesWithoutPlaying() {
		// SOUND false in SettingPage's file turns the notes off.
		app.getSharedPreferences(SettingPage.SET, Context.MODE_PRIVATE).edit().putBoolean(SettingPage.SOUND, false).commit();
		MainActivity lock = Robolectric.setupActivity(MainActivity.class);
		lock.findViewById(R.id.s_digital_1).performClick();
		assertFalse(lock.key[0].isPlaying());
		// With sound off the digit is still entered.
		assertEquals("1", ((TextView) lock.findViewById(R.id.tvinlock)).getText().toString());
	}

	@Test
	public void chargingShowsTheAnimation() {
		// Replaces the setUp broadcast with one that also reports charging.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50)
				.putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING));
		MainActivity lock = Robolectric.setupActivity(MainActivity.class);
		assertTrue(lock.findViewById(R.id.status).getBackground() instanceof AnimationDrawable);
	}

	@Test
	public void previewShowsNameAndUnlocks() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("SET_NAME", "Ada").commit();
		PreviewActivity preview = Robolectric.setupActivity(PreviewActivity.class);
		assertEquals("Ada", ((TextView) preview.findViewById(R.id.tvName)).getText().toString());
		for (int id : new int[] { R.id.s_digital_1, R.id.s_digital_3, R.id.s_digital_5 }) {
			preview.findViewById(id).performClick();
		}
		assertTrue(preview.isFinishing());
	}

	long batteryReceivers() {
		// Counts the receivers currently registered for battery changes.
		return shadowOf(app).getRegisteredReceivers().stream()
				.filter(receiver -> receiver.getIntentFilter().hasAction(Intent.ACTION_BATTERY_CHANGED)).count();
	}

	@Test
	public void lockScreensWatchTheBatteryOnlyWhileShownAndReleaseNotesWhenClosed() {
		ActivityController<MainActivity> lock = Robolectric.buildActivity(MainActivity.class).setup();
		ActivityController<PreviewActivity> preview = Robolectric.buildActivity(PreviewActivity.class).setup();
		lock.pause();
		preview.pause();
		// Pausing unregisters the battery receivers of both screens.
		assertEquals(0, batteryReceivers());
		// Sent while both are paused; resuming must pick it up, giving 15 * 100 / 50 = 30%.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 15).putExtra("scale", 50));
		lock.resume();
		preview.resume();
		assertEquals("30%", ((TextView) lock.get().findViewById(R.id.batteryLevel)).getText().toString());
		// Each resumed screen registers one receiver again.
		assertEquals(2, batteryReceivers());
		lock.pause().stop().destroy();
		preview.pause().stop().destroy();
		for (MediaPlayer[] notes : new MediaPlayer[][] { lock.get().key, preview.get().key }) {
			for (MediaPlayer note : notes) {
				// After destroy, every note player of both screens has reached the END state.
				assertEquals(ShadowMediaPlayer.State.END, shadowOf(note).getState());
			}
		}
	}
}
