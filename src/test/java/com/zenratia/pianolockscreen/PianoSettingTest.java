/*
 * Robolectric tests of pianosetting, where a tune is entered and saved. They check that the first
 * saved tune goes to the "tunepass" file, starts MyService and sets "firsttimepass". Later saves
 * only store the tune, a cleared entry is refused, and destroying the activity releases its note
 * players.
 */
package com.zenratia.pianolockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PianoSettingTest {

	Application app;
	pianosetting piano;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// A fresh activity for each test, shared by the tests through this field.
		piano = Robolectric.setupActivity(pianosetting.class);
	}

	String tune() {
		// Returns null while no tune has been saved.
		return app.getSharedPreferences("tunepass", Context.MODE_PRIVATE).getString("tunepassval", null);
	}

	@Test
	public void firstTuneIsSavedAndStartsTheLock() {
		for (int id : new int[] { R.id.digital_1, R.id.digital_2, R.id.digital_3 }) {
			piano.findViewById(id).performClick();
		}
		// The third press, digit 3, plays key[3].
		assertTrue(piano.key[3].isPlaying());
		assertEquals("123", ((TextView) piano.findViewById(R.id.tv)).getText().toString());
		// button1 saves the entered digits.
		piano.findViewById(R.id.button1).performClick();
		assertEquals("123", tune());
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals("Lock Screen Activated", ShadowToast.getTextOfLatestToast());
		// "firsttimepass" records that a first tune has been saved.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("firsttimepass", false));
		assertTrue(piano.isFinishing());
	}

	@Test
	public void laterTuneDoesNotStartTheServiceAgain() {
		// Once the flag is set, saving a tune starts no service.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("firsttimepass", true).commit();
		piano.findViewById(R.id.digital_0).performClick();
		piano.findViewById(R.id.button1).performClick();
		assertEquals("0", tune());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void clearedEntryIsRefused() {
		piano.findViewById(R.id.digital_9).performClick();
		// button2 clears the entry, so the save after it is refused with a toast, nothing is
		// stored and the activity stays open.
		piano.findViewById(R.id.button2).performClick();
		piano.findViewById(R.id.button1).performClick();
		assertEquals("Please enter tune", ShadowToast.getTextOfLatestToast());
		assertNull(tune());
		assertFalse(piano.isFinishing());
	}

	@Test
	public void closingReleasesTheNotes() {
		// A separate instance is run through its whole lifecycle so its players can be checked
		// after destroy.
		ActivityController<pianosetting> closed = Robolectric.buildActivity(pianosetting.class).setup();
		MediaPlayer[] notes = closed.get().key;
		closed.pause().stop().destroy();
		for (MediaPlayer note : notes) {
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(note).getState());
		}
	}
}
