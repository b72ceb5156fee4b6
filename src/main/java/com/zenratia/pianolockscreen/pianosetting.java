/*
 * Lets the user set a tune password by tapping ten numbered keys, each of which plays a note and
 * appends its digit to a text view. onCreate wires the digit keys to onClick and the OK and clear
 * buttons, and creates a MediaPlayer for each entry of the notes array resource. OK saves the
 * digits under "tunepassval" in the "tunepass" preferences, starts MyService the first time a tune
 * is saved and finishes; clear empties the text. onDestroy releases the players.
 */
package com.zenratia.pianolockscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/*
 	This activity makes layout 
 	for getting tune as password.
 	
 	@param Bitmap bitmap_keyboard 
 	@param Integer sw
 	@param Integer sh
 	@param Drawable drawable_black
 	@param Drawable drawble_white
 	@param Drawable drawble_white_pressd
 	@param Drawable drawble_black_pressed
 	@param Boolean[] lastPlayingNotes
 	@param MediaPlayer[] key
 */
@SuppressLint("NewApi")
public class pianosetting extends Activity implements View.OnClickListener {
	public Bitmap bitmap_keyboard;
	public Integer sw;
	public Integer sh;
	public ImageView iv;
	
	public Drawable drawable_black;
	public Drawable drawble_white;
	public Drawable drawble_white_pressd;
	public Drawable drawble_black_pressed;
	
	public Boolean[] lastPlayingNotes;
	// One player per note sound
	public MediaPlayer[] key;

	/**
	 * Rewinds before starting, so a repeated tap replays the note from the beginning even while it
	 * is still sounding.
	 */
	private void playNote(MediaPlayer key) {
		key.seekTo(0);
		key.start();
	}

	/**
	 * Pauses without rewinding; the next playNote seeks back to 0 anyway.
	 */
	private void stopNote(MediaPlayer key) {
		key.pause();
	}

	// lock back button
	public void onBackPressed() {
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_piano_settings);
		
		tv = (TextView) findViewById(R.id.tv);

		ok = (Button) findViewById(R.id.button1);
		clear = (Button) findViewById(R.id.button2);

		share = PreferenceManager.getDefaultSharedPreferences(this);

		clear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				tv.setText("");
				
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				String str = tv.getText().toString();
				// An empty entry is refused with a toast and nothing is saved.
				if (!str.equals("") && !str.equals(null)) {

					// The tune is kept as a plain digit string in the private "tunepass" file,
					// while the first-time flag lives in the default preferences.
					SharedPreferences pref = getSharedPreferences("tunepass",
							Context.MODE_PRIVATE);

					SharedPreferences.Editor edit = pref.edit();

					edit.putString("tunepassval", str);

					edit.commit();
					Boolean cecktime = share
							.getBoolean("firsttimepass", false);
					
					// start the lock service only the first time a tune is saved
					if (!cecktime) {
						Intent intent = new Intent(getApplicationContext(),
								MyService.class);
						startService(intent);
						Toast.makeText(getApplicationContext(),
								"Lock Screen Activated", Toast.LENGTH_LONG)
								.show();
					}
					// The flag is written on every save, so later saves only overwrite the tune
					// without restarting the service.
					SharedPreferences.Editor editorbol = share.edit();
					editorbol.putBoolean("firsttimepass", true);
					editorbol.commit();

					finish();
				}
				else
				{
					Toast.makeText(getApplicationContext(),
							"Please enter tune", Toast.LENGTH_LONG).show();
				}
			}
		});

		d1 = (TextView) findViewById(R.id.digital_1);
		d2 = (TextView) findViewById(R.id.digital_2);
		d3 = (TextView) findViewById(R.id.digital_3);
		d4 = (TextView) findViewById(R.id.digital_4);
		d5 = (TextView) findViewById(R.id.digital_5);
		d6 = (TextView) findViewById(R.id.digital_6);
		d7 = (TextView) findViewById(R.id.digital_7);
		d8 = (TextView) findViewById(R.id.digital_8);
		d9 = (TextView) findViewById(R.id.digital_9);
		d10 = (TextView) findViewById(R.id.digital_0);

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

		// Player index follows the array order. onClick uses index 0 for digit 0 and 1 to 9 for
		// digits 1 to 9, so the array needs at least ten entries.
		TypedArray keyStrId = getResources().obtainTypedArray(R.array.notes);
		key = new MediaPlayer[keyStrId.length()];
		for (int i = 0; i < keyStrId.length(); i++) {
			int id = keyStrId.getResourceId(i, 1);
			if (id != -1)
				key[i] = MediaPlayer.create(this, id);
		}
		// Frees the TypedArray once every resource ID has been read.
		keyStrId.recycle();

	};

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases each created player; entries left null are skipped.
		for (MediaPlayer note : key) {
			if (note != null) {
				note.release();
			}
		}
	}

	@Override
	protected void onResume() {
		try {
			super.onResume();
		} catch (Exception e) {
			e.toString();
		}

	}
	/**
	 * d1 to d9 are the keys for digits 1 to 9, and d10 is the key for digit 0.
	 */
	TextView d1, d2, d3, d4, d5, d6, d7, d8, d9, d10;
	Button ok, clear;
	TextView tv;
	SharedPreferences share;
	Activity act = this;

	/**
	 * Each branch plays the player whose index equals the tapped digit, then appends that digit.
	 * Example: tapping 3 and then 0 plays key[3] and then key[0], leaving "30" in tv.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.digital_1) {
			playNote(key[1]);
			String val = tv.getText().toString();
			if (val == null) {
				tv.setText("1");
			} else {
				tv.append("1");
			}
		} else if (v.getId() == R.id.digital_2) {
			playNote(key[2]);
			String val = tv.getText().toString();
			if (val == null) {
				tv.setText("2");
			} else {
				tv.append("2");
			}
		} else if (v.getId() == R.id.digital_3) {
			playNote(key[3]);
			String val = tv.getText().toString();
			if (val.equalsIgnoreCase(null)) {
				tv.setText("3");
			} else {
				tv.append("3");
			}
		} else if (v.getId() == R.id.digital_4) {
			playNote(key[4]);
			String val = tv.getText().toString();
			if (val.equalsIgnoreCase(null)) {
				tv.setText("4");
			} else {
				tv.append("4");
			}
		} else if (v.getId() == R.id.digital_5) {
			playNote(key[5]);
			String val = tv.getText().toString();
			if (val.equalsIgnoreCase(null)) {
				tv.setText("5");
			} else {
				tv.append("5");
			}
		} else if (v.getId() == R.id.digital_6) {
			playNote(key[6]);
			String val = tv.getText().toString();
			if (val.equalsIgnoreCase(null)) {
				tv.setText("6");
			} else {
				tv.append("6");
			}
		} else if (v.getId() == R.id.digital_7) {
			playNote(key[7]);
			String val = tv.getText().toString();
			if (val.equalsIgnoreCase(null)) {
				tv.setText("7");
			} else {
				tv.append("7");
			}
		} else if (v.getId() == R.id.digital_8) {
			playNote(key[8]);
			String val = tv.getText().toString();
			if (val.equalsIgnoreCase(null)) {
				tv.setText("8");
			} else {
				tv.append("8");
			}
		} else if (v.getId() == R.id.digital_9) {
			playNote(key[9]);
			String val = tv.getText().toString();
			if (val.equalsIgnoreCase(null)) {
				tv.setText("9");
			} else {
				tv.append("9");
			}
		} else if (v.getId() == R.id.digital_0) {
			playNote(key[0]);
			String val = tv.getText().toString();
			if (val.equalsIgnoreCase(null)) {
				tv.setText("0");
			} else {
				tv.append("0");
			}
		}

	}

}
