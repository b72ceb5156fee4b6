/*
 * Implements a full-screen lock screen that opens over the keyguard and is unlocked by typing a
 * numeric passcode on ten piano keys. onCreate reads colours, font, owner name, the sound switch
 * and the stored passcode from three preference stores, styles the clock, date, name and battery
 * views, and loads one MediaPlayer per note. Each key press in onClick plays its note and appends
 * a digit to the entry field. A TextWatcher on that field compares the entry with the passcode
 * once the lengths match, and finishes the activity on success. A battery receiver is registered
 * in onResume and unregistered in onPause, and the players are released in onDestroy.
 */
package com.zenratia.pianolockscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DigitalClock;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Activity that is both the lock screen and the click listener for the ten digit keys and the
 * clear button.
 */
@SuppressLint("NewApi")
public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Shows the battery charge as a whole percentage; it is updated from the receiver built in
	 * getBatteryPercentage.
	 */
	private TextView batteryPercent;
	TextView d1, d2, d3, d4, d5, d6, d7, d8, d9, d10;
	TextView tv;
	DigitalClock dc;
	SimpleDateFormat sdf;
	SharedPreferences sharedPrefs;
	ImageView clearpwd, status;
	/**
	 * pwdlength is the length of the stored passcode, and the watcher checks the entry only when
	 * its length equals this value.
	 */
	int pwdlength, textcolor, namecolor;
	/**
	 * Read from the "settings" store and defaults to true, so notes play unless sound has been
	 * switched off.
	 */
	Boolean sound;
	public Integer sw, sh;
	public BroadcastReceiver batteryLevelReceiver;
	Typeface datestyle;
	public Boolean[] lastPlayingNotes;
	public Bitmap bitmap_keyboard;
	SharedPreferences mPreferences;
	/**
	 * oldpwd holds the stored passcode from the "tunepass" store, or "0" when none is saved.
	 */
	String oldpwd, typeface, myDateString, name;
	AnimationDrawable progress, progress_animation;
	Activity act = this;
	TextView tvname, datetxt;
	DateFormat myDate;
	Button ok;
	/**
	 * One player per entry of R.array.notes, indexed so that digit 1 uses key[0], digit 9 uses
	 * key[8] and digit 0 uses key[9].
	 */
	public MediaPlayer[] key;

	// Restarts the note from the beginning.
	private void playNote(MediaPlayer activeNotes) {
		// Rewinding before start makes a repeated press of the same key sound again from the
		// start.
		activeNotes.seekTo(0);
		activeNotes.start();
	}

	private void stopNote(MediaPlayer note) {

		note.pause();
	}

	// Shows the battery level and an icon matching the charge state.
	public void getBatteryPercentage() {
		// Battery-changed broadcasts are sticky, so registering this receiver delivers the current
		// state at once and then each later change.
		batteryLevelReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 1);
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
				// Scales the raw level to a percentage using integer division; level 45 with scale
				// 50 gives 45 * 100 / 50 = 90.
				int batteryLevel = level * 100 / scale;
				batteryPercent.setText(String.valueOf(batteryLevel) + "%");
				try {
					// Charging is tested before the level bands, so a charging device shows the
					// animation whatever its charge.
					if (intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_CHARGING) {
						status.setBackgroundResource(R.drawable.progress_animation02);
						// The animated background has to be fetched back from the view and
						// started, or it stays on its first frame.
						progress = (AnimationDrawable) findViewById(
								R.id.status).getBackground();
						progress.start();
					} else if (batteryLevel <= 20) {
						// Picks one of five icons in bands of twenty percent. For example, 90
						// falls in the 80 to 100 band and shows b5.
						status.setBackgroundResource(R.drawable.b1);
					} else if (batteryLevel > 20 && batteryLevel <= 40) {
						status.setBackgroundResource(R.drawable.b2);
					} else if (batteryLevel > 40 && batteryLevel <= 60) {
						status.setBackgroundResource(R.drawable.b3);
					} else if (batteryLevel > 60 && batteryLevel <= 80) {
						status.setBackgroundResource(R.drawable.b4);
					} else if (batteryLevel > 80 && batteryLevel <= 100) {
						status.setBackgroundResource(R.drawable.b5);
					} else if (intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_FULL) {
						Toast.makeText(getApplicationContext(),
								"Battery Full Disconnect Charger", Toast.LENGTH_LONG).show();
					} else if (intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_DISCHARGING) {
						status.setBackgroundResource(R.drawable.b6);
					} else {
						status.setBackgroundResource(R.drawable.b5);
					}
				} catch (Exception e) {
					// Any failure while updating the icon is shown as a toast and does not reach
					// the broadcast dispatcher.
					Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG)
							.show();

				}

			}
		};
		this.registerReceiver(batteryLevelReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	public void onBackPressed() {
		// Swallows the back key, so only a correct passcode closes this screen.
		return;
	}

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// These flags let the window show above the keyguard, dismiss it, and hide the status bar.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must run before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_piano);

		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// A separate private store named "settings" holds the sound switch, apart from the default
		// preferences used for colours, font and name.
		mPreferences = getSharedPreferences("settings", Activity.MODE_PRIVATE);

		Date now = new Date();
		myDateString = android.text.format.DateFormat.getDateFormat(
				getApplicationContext()).format(now).toString();
		textcolor = sharedPrefs.getInt("DTcolor", Color.WHITE);
		namecolor = sharedPrefs.getInt("namecolor", Color.WHITE);
		typeface = sharedPrefs.getString("timestyle", "Aller_Rg.ttf");
		name = sharedPrefs.getString("SET_NAME", "No Name");
		sound = mPreferences.getBoolean("sound", true);
		// Loads the chosen font file from the app's assets; the same typeface is applied to the
		// clock, date, name and battery text.
		datestyle = Typeface.createFromAsset(getAssets(), typeface);
		status = (ImageView) findViewById(R.id.status);
		batteryPercent = (TextView) findViewById(R.id.batteryLevel);
		tvname = (TextView) findViewById(R.id.tvName);
		tv = (TextView) findViewById(R.id.tvinlock);
		// Pattern "E MMM dd" gives a short weekday, month and day, for example "Mon Jan 05".
		sdf = new SimpleDateFormat("E MMM dd");
		dc = (DigitalClock) this.findViewById(R.id.digiclock);
		dc.setTextColor(textcolor);
		dc.setTypeface(datestyle);
		SharedPreferences settings = getSharedPreferences("tunepass", Context.MODE_PRIVATE);
		oldpwd = settings.getString("tunepassval", "0");
		// The date shown is this pattern's output, which replaces the value formatted a few lines
		// above.
		myDateString = sdf.format(now);
		getBatteryPercentage();
		datetxt = (TextView) this.findViewById(R.id.text);
		datetxt.setText(myDateString);
		datetxt.setTypeface(datestyle);
		datetxt.setTextColor(textcolor);
		tvname.setTextColor(namecolor);
		tvname.setTypeface(datestyle);
		tvname.setText(name);
		batteryPercent.setTypeface(datestyle);

		pwdlength = oldpwd.length();
		clearpwd = (ImageView) findViewById(R.id.clearpwd);
		clearpwd.setOnClickListener(this);
		tv.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				// Checks the entry only at full length, so a partial entry never triggers a
				// failure. With the default "0", the first digit entered decides the outcome.
				if (tv.getText().length() == pwdlength) {
					if (tv.getText().toString().equals(oldpwd)) {
						tv.setTextColor(Color.GREEN);
						// A match closes the activity, revealing whatever the lock screen covered.
						act.finish();
					} else {
						tv.setTextColor(Color.RED);
						Toast.makeText(getApplicationContext(),
								"invalid password", Toast.LENGTH_LONG).show();
						// Clearing the field after a wrong entry lets the user start again from an
						// empty entry.
						tv.setText("");
					}

				}

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
		});

		WindowManager w = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));
		Display d = w.getDefaultDisplay();
		// Stores the display width and height in pixels from the default display.
		sw = d.getWidth();
		sh = d.getHeight();
		d1 = (TextView) this.findViewById(R.id.s_digital_1);
		d2 = (TextView) this.findViewById(R.id.s_digital_2);
		d3 = (TextView) this.findViewById(R.id.s_digital_3);
		d4 = (TextView) this.findViewById(R.id.s_digital_4);
		d5 = (TextView) this.findViewById(R.id.s_digital_5);
		d6 = (TextView) this.findViewById(R.id.s_digital_6);
		d7 = (TextView) this.findViewById(R.id.s_digital_7);
		d8 = (TextView) this.findViewById(R.id.s_digital_8);
		d9 = (TextView) this.findViewById(R.id.s_digital_9);
		d10 = (TextView) this.findViewById(R.id.s_digital_0);

		d10.setOnClickListener(this);
		d9.setOnClickListener(this);
		d8.setOnClickListener(this);
		d7.setOnClickListener(this);
		d6.setOnClickListener(this);
		d5.setOnClickListener(this);
		d4.setOnClickListener(this);
		d3.setOnClickListener(this);
		d2.setOnClickListener(this);
		d1.setOnClickListener(this);

		// Get reference to the TypedArray
		TypedArray a = getResources().obtainTypedArray(R.array.notes);

		// get main array length
		key = new MediaPlayer[a.length()];

		// Builds one player per note resource, and any slot whose id equals -1 stays null.
		for (int i = 0; i < a.length(); i++) {
			int id = a.getResourceId(i, 1);
			if (id != -1) {
				key[i] = MediaPlayer.create(this, id);
			}
		}
		// TypedArray is a shared resource and has to be recycled once it has been read.
		a.recycle();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops battery updates while the screen is not in the foreground; onResume registers the
		// receiver again.
		unregisterReceiver(batteryLevelReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releasing each player frees its native media resources. Null slots left by the loading
		// loop are skipped.
		for (MediaPlayer note : key) {
			if (note != null) {
				note.release();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the reference that the TextWatcher uses to finish the activity.
		act = this;
		this.registerReceiver(batteryLevelReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));

	}

	// selected key press plays this note here.
	@Override
	public void onClick(View v) {
		try {
			// Digits are added only while the entry has fewer than five characters, so it can grow
			// to at most five. The clear button is also handled inside this check.
			if (tv.getText().length() < 5) {
				if (v.getId() == R.id.s_digital_1) {
					if (sound) {
						// If this player is missing, the exception is caught at the end of the
						// method and the digit is not added.
						playNote(key[0]);
					}
					// Sets the field directly when it is empty and appends otherwise, and either
					// way the digit ends up at the end of the entry.
					if (tv.getText().toString() == null
							|| tv.getText().toString().equalsIgnoreCase("")) {
						tv.setText("1");
					} else {
						tv.append("1");

					}
				} else if (v.getId() == R.id.s_digital_2) {
					if (sound) {
						playNote(key[1]);

					}
					if (tv.getText().toString() == null) {
						tv.setText("2");
					} else {
						tv.append("2");

					}
				} else if (v.getId() == R.id.s_digital_3) {
					if (sound) {
						playNote(key[2]);

					}
					if (tv.getText().toString().equalsIgnoreCase(null)) {
						tv.setText("3");
					} else {
						tv.append("3");

					}
				} else if (v.getId() == R.id.s_digital_4) {
					if (sound) {
						playNote(key[3]);

					}
					if (tv.getText().toString().equalsIgnoreCase(null)) {
						tv.setText("4");
					} else {
						tv.append("4");

					}
				} else if (v.getId() == R.id.s_digital_5) {
					if (sound) {
						playNote(key[4]);

					}
					if (tv.getText().toString().equalsIgnoreCase(null)) {
						tv.setText("5");
					} else {
						tv.append("5");

					}
				} else if (v.getId() == R.id.s_digital_6) {
					if (sound) {
						playNote(key[5]);

					}
					if (tv.getText().toString().equalsIgnoreCase(null)) {
						tv.setText("6");
					} else {
						tv.append("6");

					}
				} else if (v.getId() == R.id.s_digital_7) {
					if (sound) {
						playNote(key[6]);

					}
					if (tv.getText().toString().equalsIgnoreCase(null)) {
						tv.setText("7");
					} else {
						tv.append("7");

					}
				} else if (v.getId() == R.id.s_digital_8) {
					if (sound) {
						playNote(key[7]);

					}
					if (tv.getText().toString().equalsIgnoreCase(null)) {
						tv.setText("8");
					} else {
						tv.append("8");

					}
				} else if (v.getId() == R.id.s_digital_9) {
					if (sound) {
						playNote(key[8]);

					}
					if (tv.getText().toString().equalsIgnoreCase(null)) {
						tv.setText("9");
					} else {
						tv.append("9");

					}
				} else if (v.getId() == R.id.s_digital_0) {
					if (sound) {
						playNote(key[9]);

					}
					if (tv.getText().toString().equalsIgnoreCase(null)) {
						tv.setText("0");
					} else {
						tv.append("0");

					}
				} else if (v.getId() == R.id.clearpwd) {
					// Empties the entry so the user can retype the passcode from the beginning.
					tv.setText("");
				}

			}
		} catch (Exception e) {
		}
	}
}
