/*
 * Lets the user switch the piano lock screen on or off and reset its tune password. The checkbox
 * state is saved in two preference files and drives MyService, which is started when the box is
 * checked and stopped when it is cleared. Turning the lock on when no password is saved opens
 * pianosetting straight away. The reset button asks for the current password in a dialog, and
 * opens pianosetting only when the entry matches the value stored under tunepassval in the
 * tunepass preferences.
 */
package com.zenratia.pianolockscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.Toast;

public class Customsettings extends Activity {

	CheckBox checkBox = null;

	Button resetbt;
	public static String gen = "A";

	/**
	 * Reads from this activity's own preference file (getPreferences), not the shared "New" file,
	 * and returns false if the key was never written.
	 */
	public boolean getBooleanFromPreferences(String valueName) {
		SharedPreferences myPrefs = getPreferences(MODE_PRIVATE);
		return myPrefs.getBoolean(valueName, false);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_customsettings);

		checkBox = (CheckBox) findViewById(R.id.checkBox1);
		resetbt = (Button) findViewById(R.id.reset);
		boolean isChecked = getBooleanFromPreferences("isChecked");

		// The saved state is applied before the listener is attached at the next step, so
		// restoring it does not restart the service or show a toast.
		checkBox.setChecked(isChecked);

		checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The flag is saved before the service call, so the stored state follows the box
				// even if starting or stopping the service throws.
				putBooleanInPreferences(isChecked, "isChecked");
				if (buttonView.isChecked()) {
					startService(new Intent(getApplicationContext(),
							MyService.class));
					Toast.makeText(getApplicationContext(),
							"Lock Screen Activated", Toast.LENGTH_LONG).show();
					SharedPreferences preference = getSharedPreferences(
							"tunepass", Context.MODE_PRIVATE);
					// The default "0" marks that no tune password has been stored yet.
					String passva = preference.getString("tunepassval", "0");
					if (passva.equals("0")) {
						Intent intexl = new Intent(getApplicationContext(),
								pianosetting.class);
						startActivity(intexl);
					}

				} else {
					stopService(new Intent(Customsettings.this,
							MyService.class));
					Toast.makeText(getApplicationContext(),
							"Lock Screen Deactivated", Toast.LENGTH_LONG)
							.show();

				}

			}
		});
		resetbt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				AlertDialog.Builder alert = new AlertDialog.Builder(
						Customsettings.this);
				alert.setTitle("Enter Password");

				// Set an EditText view to get user input
				final EditText input = new EditText(getApplicationContext());
				input.setHint("previous password");

				alert.setView(input);
				// Only digits can be typed, and the entry is compared as text, so leading zeros
				// must match exactly.
				input.setInputType(InputType.TYPE_CLASS_NUMBER);
				input.setFocusable(true);

				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								SharedPreferences preference = getSharedPreferences(
										"tunepass", Context.MODE_PRIVATE);
								String passva = preference.getString(
										"tunepassval", "0");

								// With no password saved, the stored value reads as "0", so typing
								// 0 opens the settings screen.
								if (input.getText().toString()
										.equals(passva) == true) {

									Intent intexl = new Intent(
											getApplicationContext(),
											pianosetting.class);
									startActivity(intexl);

								} else {
									Toast.makeText(getApplicationContext(),
											"wrong password", Toast.LENGTH_SHORT)
											.show();
								}
							}
						});

				alert.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Canceled.
								dialog.dismiss();
							}
						});

				alert.show();
			}
		});

	}

	/**
	 * Writes the flag twice. The first write goes to this activity's private preferences under
	 * valueName, which getBooleanFromPreferences reads back. The second goes to the "New" file
	 * under the fixed key send, which other activities can open by name.
	 */
	public void putBooleanInPreferences(boolean b, String valueName) {
		SharedPreferences myPrefs = getPreferences(MODE_PRIVATE);
		Editor prefsEditor = myPrefs.edit();
		prefsEditor.putBoolean(valueName, b);
		prefsEditor.commit();
		SharedPreferences mypf = getSharedPreferences("New", MODE_PRIVATE);
		Editor itemeditor = mypf.edit();
		itemeditor.putBoolean("send", b);
		itemeditor.commit();
	}

}
