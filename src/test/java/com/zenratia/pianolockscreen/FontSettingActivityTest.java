/*
 * Robolectric tests of FontSettingActivity. They check that a name typed there is saved and shown
 * on the lock screen, that colours picked in ColorPickerDialog are saved under "namecolor" and
 * "DTcolor", restored and applied to MainActivity, and that the font chosen for the time row is
 * saved under "timestyle" and used by the lock screen's date text.
 */
package com.zenratia.pianolockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FontSettingActivityTest {

	SharedPreferences prefs;

	@Before
	public void setUp() {
		// Name, colours and fonts all live in the default preferences, which MainActivity also
		// reads.
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Gives every media source empty media info so the MediaPlayers created by the activities
		// can be set up under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	@Test
	public void nameIsShownSavedAndAppearsOnTheLockScreen() {
		// Saved before the activity is created, so the field must show it when it opens.
		prefs.edit().putString("SET_NAME", "Ada").commit();
		FontSettingActivity font = Robolectric.setupActivity(FontSettingActivity.class);
		EditText name = font.findViewById(R.id.edtName);
		assertEquals("Ada", name.getText().toString());
		name.setText("Grace");
		// Done saves the field, shows a toast and finishes the activity; a new lock screen then
		// shows "Grace".
		font.findViewById(R.id.btnNameDone).performClick();
		assertEquals("Name set successfully!", ShadowToast.getTextOfLatestToast());
		assertTrue(font.isFinishing());
		MainActivity lock = Robolectric.setupActivity(MainActivity.class);
		assertEquals("Grace", ((TextView) lock.findViewById(R.id.tvName)).getText().toString());
	}

	/** Opens the picker with the given control and touches its swatch of that colour. */
	private void pick(FontSettingActivity font, int control, int color) {
		font.findViewById(control).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// The picker's content frame wraps the single LinearLayout of swatches that
		// ColorPickerDialog sets, so its first child is that row.
		ViewGroup swatches = (ViewGroup) picker.findViewById(android.R.id.content);
		swatches = (ViewGroup) swatches.getChildAt(0);
		for (int i = 0; i < swatches.getChildCount(); i++) {
			// Matches on each swatch's background colour. The first match wins, which for a
			// duplicated initial colour is the same colour anyway.
			if (((ColorDrawable) swatches.getChildAt(i).getBackground()).getColor() == color) {
				swatches.getChildAt(i).performClick();
				break;
			}
		}
		// Only a click on a matching swatch dismisses the picker, so this fails when no swatch has
		// the colour.
		assertFalse(picker.isShowing());
	}

	@Test
	public void pickedColoursAreSavedShownAndUsedByTheLockScreen() {
		FontSettingActivity font = Robolectric.setupActivity(FontSettingActivity.class);
		pick(font, R.id.relSetColor, Color.RED);
		pick(font, R.id.date_fontcolor, Color.BLUE);
		assertEquals(Color.RED, prefs.getInt("namecolor", 0));
		assertEquals(Color.BLUE, prefs.getInt("DTcolor", 0));

		FontSettingActivity reopened = Robolectric.setupActivity(FontSettingActivity.class);
		// A new instance shows the saved name colour on its viewC preview.
		assertEquals(Color.RED, ((ColorDrawable) reopened.findViewById(R.id.viewC).getBackground()).getColor());
		MainActivity lock = Robolectric.setupActivity(MainActivity.class);
		// The name takes the "namecolor" colour and the date text takes the "DTcolor" colour.
		assertEquals(Color.RED, ((TextView) lock.findViewById(R.id.tvName)).getCurrentTextColor());
		assertEquals(Color.BLUE, ((TextView) lock.findViewById(R.id.text)).getCurrentTextColor());
	}

	@Test
	public void eachTimeFontRowShowsAndSavesItsOwnFont() {
		FontSettingActivity font = Robolectric.setupActivity(FontSettingActivity.class);
		// The date font row opens a dialog whose rows each preview their own typeface.
		font.findViewById(R.id.date_fontstyle).performClick();
		Dialog fonts = ShadowDialog.getLatestDialog();
		TextView first = fonts.findViewById(R.id.textViewt1);
		TextView third = fonts.findViewById(R.id.textViewt3);
		assertNotSame(first.getTypeface(), third.getTypeface());
		// The third row saves "Gabriola.ttf" and closes the dialog.
		fonts.findViewById(R.id.r3).performClick();
		assertEquals("Gabriola.ttf", prefs.getString("timestyle", null));
		assertFalse(fonts.isShowing());
		MainActivity lock = Robolectric.setupActivity(MainActivity.class);
		assertEquals(third.getTypeface(), ((TextView) lock.findViewById(R.id.text)).getTypeface());
	}
}
