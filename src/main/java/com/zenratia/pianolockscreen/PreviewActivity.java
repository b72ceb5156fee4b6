/*
 * A fullscreen PIN lock screen shown above the keyguard, drawing its colours, font, name and sound
 * switch from shared preferences and its PIN from the "tunepass" file. Digit presses in onClick
 * append to the PIN field and can play a note. A TextWatcher checks the entry once it reaches the
 * stored PIN's length. A battery receiver, registered in onCreate and onResume and unregistered in
 * onPause, keeps a percentage label and a status image current. The MediaPlayers built in onCreate
 * are released in onDestroy.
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

@SuppressLint("NewApi")
public class PreviewActivity extends Activity implements View.OnClickListener {
	public BroadcastReceiver batteryLevelReceiver;
	public Bitmap bitmap_keyboard;
	public ImageView iv;
	
	// sound
	public MediaPlayer key[];
	public Boolean lastPlayingNotes[];
	public Integer sw, sh;

	Boolean sound;
	SharedPreferences sharedPrefs;
	SharedPreferences mPreferences;

	private TextView batteryPercent;
	ImageView status;
	AnimationDrawable progress;
	AnimationDrawable progress_animation;

	TextView tv;
	String oldpwd;
	int pwdlength;
	ImageView clearpwd;
	Button ok;
	DigitalClock dc;
	TextView datetxt;
	TextView tvname;
	Typeface datestyle;

	TextView d1, d2, d3, d4, d5, d6, d7, d8, d9, d10;

	String typeface;
	int textcolor;
	int namecolor;
	String myDateString;
	DateFormat myDate;
	SimpleDateFormat sdf;
	String name;

	Activity act = this;

	/**
	 * Rewinds to zero before starting, so pressing the same key again replays the note from its
	 * beginning.
	 */
	private void playNote(MediaPlayer media) {
		media.seekTo(0);
		media.start();
	}

	private void stopNote(MediaPlayer media) {
		media.pause();
	}

	/**
	 * Builds the battery receiver, stores it in batteryLevelReceiver so onPause can unregister
	 * that same object, and registers it. ACTION_BATTERY_CHANGED is sticky, so onReceive fires
	 * right away with the current state.
	 */
	public void getBatteryPercentage() {

		batteryLevelReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				// Both extras default to 1 when absent, which keeps the division below from
				// dividing by zero.
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 1);
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1);


				// Integer percentage, for example level 45 on scale 50 gives 4500 / 50 = 90.
				int percentbat = (level * 100) / scale;
				batteryPercent.setText(String.valueOf(percentbat) + "%"
						+ "\n"
						+ "Battery");

				try {

					// While charging, an animation drawable replaces the static icon and is
					// fetched back from the view's background so it can be started.
					if (intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_CHARGING) {
						status.setBackgroundResource(R.drawable.progress_animation02);
						progress = (AnimationDrawable) findViewById(R.id.status)
								.getBackground();

						progress.start();
					} else {
						// Otherwise the icon is chosen in 20-point bands: 20 or less gives b1, 21
						// to 40 b2, up to 81 to 100 b5, so 90 shows b5.
						if (percentbat <= 20) {
							status.setBackgroundResource(R.drawable.b1);
						} else if (percentbat > 20 && percentbat <= 40) {
							status.setBackgroundResource(R.drawable.b2);
						} else if (percentbat > 40 && percentbat <= 60) {
							status.setBackgroundResource(R.drawable.b3);
						} else if (percentbat > 60 && percentbat <= 80) {

							status.setBackgroundResource(R.drawable.b4);
						} else if (percentbat > 80 && percentbat <= 100) {
							status.setBackgroundResource(R.drawable.b5);
						} else if (intent.getIntExtra(BatteryManager.EXTRA_STATUS,
								-1) == BatteryManager.BATTERY_STATUS_FULL) {
							Toast.makeText(getApplicationContext(),
									"Battery Full Disconnect Charger",
									Toast.LENGTH_LONG).show();
						} else if (intent.getIntExtra(BatteryManager.EXTRA_STATUS,
								-1) == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
							status.setBackgroundResource(R.drawable.b6);
						} else {
							status.setBackgroundResource(R.drawable.b5);
						}

					}

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), e.toString(),
							Toast.LENGTH_LONG).show();
				}

			}
		};
		registerReceiver(batteryLevelReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
	}

	/**
	 * Leaving this empty consumes the back press, so the activity does not finish and the PIN
	 * screen stays up.
	 */
	@Override
	public void onBackPressed() {
		// back is disabled on the lock screen
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// show above the keyguard, dismiss it and go fullscreen
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// This has to come before setContentView, because Android rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_piano);

		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		// INIT SHARED PREF // settings
		mPreferences = getSharedPreferences("settings",
				Context.MODE_PRIVATE);

		// load the preferences
		Date currentDate = new Date();
		// This locale-formatted date is later overwritten by the sdf pattern below, which gives
		// the weekday and month abbreviations and a two-digit day.
		myDateString = android.text.format.DateFormat.getDateFormat(getApplicationContext()).format(currentDate).toString();
		// font style


		textcolor = sharedPrefs.getInt("DTcolor", Color.WHITE);
		namecolor = sharedPrefs.getInt("namecolor", Color.WHITE);
		typeface = sharedPrefs.getString("timestyle", "Aller_Rg.ttf");
		name = sharedPrefs.getString("SET_NAME", "No Name");
		// The sound switch lives in the "settings" file under "sound", the same key SettingPage's
		// sound toggle writes; it defaults to on.
		sound = mPreferences.getBoolean("sound", true);
		datestyle = Typeface.createFromAsset(getAssets(), typeface);

		status = (ImageView) findViewById(R.id.status);
		batteryPercent = (TextView) findViewById(R.id.batteryLevel);
		tvname = (TextView) findViewById(R.id.tvName);
		tv = (TextView) findViewById(R.id.tvinlock);
		sdf = new SimpleDateFormat("E MMM dd");

		dc = (DigitalClock) findViewById(R.id.digiclock);
		dc.setTextColor(textcolor);
		dc.setTypeface(datestyle);

		// INIT SHARED PREF //tunepass
		SharedPreferences share = getSharedPreferences("tunepass",
				Context.MODE_PRIVATE);

		// The stored PIN; when none is saved the default "0" is a single digit, so pwdlength
		// becomes 1.
		oldpwd = share.getString("tunepassval", "0");
		myDateString = sdf.format(currentDate);




		getBatteryPercentage();
		datetxt = (TextView) findViewById(R.id.text);
		datetxt.setText(myDateString);
		datetxt.setTypeface(datestyle);
		datetxt.setTextColor(textcolor);

		tvname.setTextColor(namecolor);
		tvname.setTypeface(datestyle);
		tvname.setText(name);
		batteryPercent.setTypeface(datestyle);

		// Fixes the length at which afterTextChanged compares the entry, for example 4 for a
		// stored "1234".
		pwdlength = oldpwd.length();

		clearpwd = (ImageView) findViewById(R.id.clearpwd);
		clearpwd.setOnClickListener(this);
		tv.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// check the entered pin once it reaches the stored length
				if (tv.getText().length() == pwdlength) {
					if (tv.getText().toString().equals(oldpwd)) {

						tv.setTextColor(Color.GREEN);
						// A match closes the screen through act, which onResume keeps pointing at
						// this activity.
						act.finish();


					} else {

						tv.setTextColor(Color.RED);
						Toast.makeText(getApplicationContext(),
								"invalid password", Toast.LENGTH_LONG).show();
						// A mismatch clears the field; the new empty text fires this watcher
						// again, but length 0 differs from pwdlength so no second check runs.
						tv.setText("");
					}
				}
			}
		});


		// GET SCREEN SIZE
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// The display size is kept in the public fields sw and sh.
		sw = display.getWidth(); // deprecated
		sh = display.getHeight();
		d1 = (TextView) findViewById(R.id.s_digital_1);

		d2 = (TextView) findViewById(R.id.s_digital_2);
		d3 = (TextView) findViewById(R.id.s_digital_3);
		d4 = (TextView) findViewById(R.id.s_digital_4);
		d5 = (TextView) findViewById(R.id.s_digital_5);
		d6 = (TextView) findViewById(R.id.s_digital_6);
		d7 = (TextView) findViewById(R.id.s_digital_7);
		d8 = (TextView) findViewById(R.id.s_digital_8);
		d9 = (TextView) findViewById(R.id.s_digital_9);
		d10 = (TextView) findViewById(R.id.s_digital_0);
		// All ten digit views share this activity as their click handler; onClick tells them apart
		// by view id.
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

		// sound
		TypedArray notes = getResources().obtainTypedArray(R.array.notes);
		// One MediaPlayer slot per entry in the notes array; onClick plays index 0 to 8 for digits
		// 1 to 9 and index 9 for digit 0.
		key = new MediaPlayer[notes.length()];
		for (int i = 0; i < notes.length(); i++) {
			// -1 here denotes an invalid resource ID
			int note = notes.getResourceId(i, 1);
			if (note != -1) {
				key[i] = MediaPlayer.create(PreviewActivity.this,
						note);
			}
		}
		// Recycling returns the TypedArray to the resource system once the resource ids have been
		// read.
		notes.recycle();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the registration in onResume so no battery updates arrive while the screen
		// is paused.
		unregisterReceiver(batteryLevelReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Skips slots that stayed null because no player was created for them.
		for (MediaPlayer note : key) {
			if (note != null) {
				note.release();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		act = this;
		// get battery info
		registerReceiver(this.batteryLevelReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));

	}



	/**
	 * Handles both the digit keys and the clear button. Every action sits under the length check,
	 * so at 5 or more characters even the clear button does nothing. Any exception thrown while
	 * handling the click is caught and discarded.
	 */
	@Override
	public void onClick(View v) {
		try {
			if (tv.getText().length() < 5) {
				if (v.getId() == R.id.s_digital_1) {

					if (sound) {
						playNote(key[0]);
					}

					// The first digit replaces an empty field; otherwise the digit is appended.
					if (tv.getText().toString() == null || tv.getText().toString().equalsIgnoreCase("")) {
						tv.setText("1");
					} else {
						tv.append("1");
					}
				}

				else if (v.getId() == R.id.s_digital_2) {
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
				}

				else if (v.getId() == R.id.s_digital_4) {
					if (sound) {
						playNote(key[3]);
					}

					if (tv.getText().toString().equalsIgnoreCase(null)) {
						tv.setText("4");
					} else {
						tv.append("4");
					}
				}

				else if (v.getId() == R.id.s_digital_5) {
					if (sound) {
						playNote(key[4]);
					}

					if (tv.getText().toString().equalsIgnoreCase(null)) {
						tv.setText("5");
					} else {
						tv.append("5");
					}
				}

				else if (v.getId() == R.id.s_digital_6) {
					if (sound) {
						playNote(key[5]);
					}

					if (tv.getText().toString().equalsIgnoreCase(null)) {
						tv.setText("6");
					} else {
						tv.append("6");
					}
				}

				else if (v.getId() == R.id.s_digital_7) {
					if (sound) {
						playNote(key[6]);
					}

					if (tv.getText().toString().equalsIgnoreCase(null)) {
						tv.setText("7");
					} else {
						tv.append("7");
					}
				}

				else if (v.getId() == R.id.s_digital_8) {
					if (sound) {
						playNote(key[7]);
					}

					if (tv.getText().toString().equalsIgnoreCase(null)) {
						tv.setText("8");
					} else {
						tv.append("8");
					}
				}

				else if (v.getId() == R.id.s_digital_9) {
					if (sound) {
						playNote(key[8]);
					}

					if (tv.getText().toString().equalsIgnoreCase(null)) {
						tv.setText("9");
					} else {
						tv.append("9");
					}
				}

				else if (v.getId() == R.id.s_digital_0) {
					if (sound) {
						playNote(key[9]);
					}

					if (tv.getText().toString().equalsIgnoreCase(null)) {
						tv.setText("0");
					} else {
						tv.append("0");
					}
				}

				else if (v.getId() == R.id.clearpwd) {
					// Clearing sets the text to empty, which the watcher sees as length 0 and does
					// not compare.
					tv.setText("");
				}
			}
		} catch (Exception e) {
		}

	}
}
