/*
 * Settings screen for the lock screen's name text and its date and time appearance, with every
 * choice stored in the default shared preferences. onCreate loads ads first and then wires each
 * control. Two colour pickers write namecolor and DTcolor. The Done button saves SET_NAME and
 * SET_NAME_COLOR and then closes the screen. The font-style button opens a dialog whose seven rows
 * each store one asset font file name as timestyle. inittypeface must run before
 * creatDialogTimeStyle, because the dialog reads the type and typeface fields that it fills.
 */
package com.zenratia.pianolockscreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class FontSettingActivity extends Activity {
	/**
	 * Clickable rows of the font dialog; r1 to r7 map in order to type1 to type7.
	 */
	RelativeLayout r1,r2,r3,r4,r5,r6,r7;
	EditText edtName;
	boolean adshown = true;
	// Google Ad
	AdRequest interstial_adRequest, banner_adRequest;
	InterstitialAd admob_interstitial;
	AdView admob_banner_view;
	
	Button btnDone,fontstyle,fontcolor;
	/**
	 * Opaque white; this is what Done saves as SET_NAME_COLOR.
	 */
	int color = Color.WHITE;
	Typeface titletypeface;
	Typeface subtypeface;
	TextView title,setcolor;
	RelativeLayout relColor ;
	SharedPreferences sharedPrefs;
	View vC,styleview;
	TextView txt1,txt2,txt3,txt4,txt5,txt6,txt7;
	/**
	 * Typefaces built from type1 to type7, used here only to preview each row in the font dialog.
	 */
	Typeface t1,t2,t3,t4,t5,t6,t7;
	private Dialog dialog;
	
	/**
	 * Asset file names for the seven fonts, set by inittypeface; the chosen one is the string
	 * stored under timestyle.
	 */
	String type1,type2,type3,type4,type5,type6,type7;

	/**
	 * Inflates a new dialog on every call and replaces the dialog field, so the row listeners,
	 * which dismiss through that field, close the dialog currently shown.
	 */
	public void creatDialogTimeStyle() {
		styleview = LayoutInflater.from(this).inflate(R.layout.custom_fonts, null);
		dialog = new Dialog(this, R.style.FullHeightDialog);
		dialog.setContentView(styleview);
		txt1=(TextView) styleview.findViewById(R.id.textViewt1);
		txt2 = (TextView) styleview.findViewById(R.id.textViewt2);
		txt3 = (TextView) styleview.findViewById(R.id.textViewt3);
		txt4 = (TextView) styleview.findViewById(R.id.textViewt4);
		txt5 = (TextView) styleview.findViewById(R.id.textViewt5);
		txt6 = (TextView) styleview.findViewById(R.id.textViewt6);
		txt7 = (TextView) styleview.findViewById(R.id.textViewt7);
		
		r1=(RelativeLayout)styleview.findViewById(R.id.r1);
		r2=(RelativeLayout)styleview.findViewById(R.id.r2);
		r3=(RelativeLayout)styleview.findViewById(R.id.r3);
		r4=(RelativeLayout)styleview.findViewById(R.id.r4);
		r5=(RelativeLayout)styleview.findViewById(R.id.r5);
		r6=(RelativeLayout)styleview.findViewById(R.id.r6);
		r7=(RelativeLayout)styleview.findViewById(R.id.r7);
		
		// Each preview line is drawn in the font that its row selects.
		txt1.setTypeface(t1);
		txt2.setTypeface(t2);
		txt3.setTypeface(t3);
		txt4.setTypeface(t4);
		txt5.setTypeface(t5);
		txt6.setTypeface(t6);
		txt7.setTypeface(t7);
		
		
		// A row tap commits its file name at once and closes the dialog, with no confirm step;
		// commit writes synchronously before the dismiss.
		r1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Editor edit = sharedPrefs.edit();
				edit.putString("timestyle", type1);
				edit.commit();
				dialog.dismiss();

			}
		});

		r2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Editor edit = sharedPrefs.edit();
				edit.putString("timestyle", type2);
				edit.commit();
				dialog.dismiss();

			}
		});

		r3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Editor edit = sharedPrefs.edit();
				edit.putString("timestyle", type3);
				edit.commit();
				dialog.dismiss();

			}
		});

		r4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Editor edit = sharedPrefs.edit();
				edit.putString("timestyle", type4);
				edit.commit();
				dialog.dismiss();

			}
		});
		r5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Editor edit = sharedPrefs.edit();
				edit.putString("timestyle", type5);
				edit.commit();
				dialog.dismiss();

			}
		});
		r6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Editor edit = sharedPrefs.edit();
				edit.putString("timestyle", type6);
				edit.commit();
				dialog.dismiss();

			}
		});
		r7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Editor edit = sharedPrefs.edit();
				edit.putString("timestyle", type7);
				edit.commit();
				dialog.dismiss();

			}
		});

		
		
		
		dialog.show();
	}

	public void inittypeface() {
		type1 = "Aller_Rg.ttf";
		type2 = "Parkvane.ttf";
		type3 = "Gabriola.ttf";
		type4 = "CURLZ___.TTF";
		type5 = "f4.ttf";
		type6 = "f6.ttf";
		type7 = "f15.ttf";

		// createFromAsset throws if the file is not in assets; onCreate's try then catches the
		// error and skips all setup after inittypeface.
		t1 = Typeface.createFromAsset(getAssets(), type1);
		t2 = Typeface.createFromAsset(getAssets(), type2);
		t3 = Typeface.createFromAsset(getAssets(), type3);
		t4 = Typeface.createFromAsset(getAssets(), type4);
		t5 = Typeface.createFromAsset(getAssets(), type5);
		t6 = Typeface.createFromAsset(getAssets(), type6);
		t7 = Typeface.createFromAsset(getAssets(), type7);	
	}


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.activity_setting_font);
		// Runs before and outside the try below, so an error while loading ads is not handled by
		// that catch.
		LoadAd();
	
		try {			
			titletypeface = Typeface.createFromAsset(getAssets(), "CONEI.TTF");
			subtypeface = Typeface.createFromAsset(getAssets(), "Gabriola.ttf");
			title = (TextView) findViewById(R.id.txtNav);
			setcolor = (TextView) findViewById(R.id.setcolor);

			title.setTypeface(titletypeface);
			setcolor.setTypeface(subtypeface);
			sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			vC = findViewById(R.id.viewC);
			// Shows the name colour that the picker saves and the lock screens read; white by default.
			vC.setBackgroundColor(sharedPrefs.getInt("namecolor", Color.WHITE));
			inittypeface();
			relColor = (RelativeLayout) findViewById(R.id.relSetColor);
			relColor.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					try {
						// The picker always opens on white rather than the saved colour, and the
						// choice is stored only through the listener below.
						int initialColor = Color.WHITE;

						ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
								FontSettingActivity.this, initialColor,
								new ColorPickerDialog.OnColorSelectedListener() {

									@Override
									public void onColorSelected(int colorint) {
										// Saved under namecolor, the key that the swatch reads in
										// onCreate.
										Editor edit = sharedPrefs.edit();
										edit.putInt("namecolor", colorint);
										edit.commit();
									}
								});

						colorPickerDialog.show();

					} catch (Exception e) {
					}
				}
			});
			
			edtName = (EditText) findViewById(R.id.edtName);
			// Prefills the field with the saved name, or with empty text when none is saved.
			edtName.setText(sharedPrefs.getString("SET_NAME", ""));

			btnDone = (Button) findViewById(R.id.btnNameDone);
			btnDone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Saves the typed name, even when it is empty, together with the color field,
					// then closes the screen; the picker choices were already committed on their
					// own.
					Editor edit = sharedPrefs.edit();
					edit.putString("SET_NAME", edtName.getText().toString());
					edit.putInt("SET_NAME_COLOR", color);
					edit.commit();
					Toast toast = Toast.makeText(FontSettingActivity.this, "Name set successfully!", Toast.LENGTH_LONG);
					toast.show();
					FontSettingActivity.this.finish();
					

				}
			});
			fontstyle= (Button)findViewById(R.id.date_fontstyle);
			fontstyle .setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					creatDialogTimeStyle();
				}
			});
			fontcolor = (Button)findViewById(R.id.date_fontcolor);
			fontcolor.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					try {
						int initialColor = Color.WHITE;

						ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
								FontSettingActivity.this, initialColor,
								new ColorPickerDialog.OnColorSelectedListener() {

									@Override
									public void onColorSelected(int colorint) {
									
										Editor edit = sharedPrefs.edit();
										// Stored under DTcolor, a key separate from the name
										// colour.
										edit.putInt("DTcolor", colorint);
										edit.commit();
									}
								});

						colorPickerDialog.show();

					} catch (Exception e) {
					}
					
				}
			});

			// Fonts are applied last, so if an earlier step throws, these buttons keep their
			// default font.
			btnDone.setTypeface(subtypeface);
			fontstyle.setTypeface(subtypeface);
			fontcolor.setTypeface(subtypeface);
			
		} catch (Exception ex) {
			
		}


		
	}
	/**
	 * Requests a banner into the layout's banner_ad view and preloads an interstitial with the
	 * unit id from AppHelper; the listener callbacks add no behaviour of their own.
	 */
	private void LoadAd() {
		admob_banner_view = (AdView) findViewById(R.id.banner_ad);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view.loadAd(banner_adRequest);		
		admob_interstitial = new InterstitialAd(this);
		admob_interstitial
				.setAdUnitId(AppHelper.admob_interstial_ad_unit);
		
		admob_interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();			
			}

		});
		// loadAd only fetches the interstitial; displaying it needs a separate show call.
		admob_interstitial.loadAd(new AdRequest.Builder().build());
		
	}
}
