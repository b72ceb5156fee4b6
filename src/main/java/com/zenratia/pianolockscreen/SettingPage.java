/*
 * A settings screen that stores the lock and sound switches in the "settings" preference file, the
 * same file the lock screen reads for its sound. Turning the lock on before a password exists (the
 * "firsttimepass" flag in default preferences) opens pianosetting; otherwise it starts MyService,
 * and turning it off stops MyService. Changing the password first asks for the old PIN, which is
 * checked against the "tunepass" file. Font settings are reached through OpenAd, which may show an
 * interstitial first. onCreate must look up the views before intilizeVars attaches the listeners
 * to them.
 */
package com.zenratia.pianolockscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

@SuppressLint("NewApi")
public class SettingPage extends Activity {



    /**
     * Mirrors the stored sound flag; onCreate loads it and the sound toggle flips it.
     */
    private boolean sound = true;

    // Preferences
    SharedPreferences share;
    /**
     * Key names shared with the "settings" file; SOUND matches the key PreviewActivity reads.
     */
    public static final String LOCK = "lock";
    public static final String SOUND = "sound";
    public static final String PREVIEW = "preview";
    public static final String SET = "settings";


    // toggle buttons

    ToggleButton lockImage;
    ToggleButton soundImage;

    TextView tvrateus;


    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    String oldpwd;

    /**
     * Static, so the last lock state loaded or toggled is visible to other classes without an
     * instance.
     */
    public static boolean lock = false;
    public static Intent mIntent;
    SharedPreferences.Editor editorbol;
    RelativeLayout tvSetPassword;
    RelativeLayout tvfontsetting;
    TextView tvpreview;

    //Load Ad

    InterstitialAd admob_interstitial;
    AdRequest interstial_adRequest;
    AdView admob_banner_view;
    AdRequest banner_adRequest;



    // Boolean preferences
    public boolean getBooleanFromPreferences(String preference) {

        // Reads this activity's own preference file, not mPreferences, and returns false when the
        // key is absent.
        SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);

        return settings.getBoolean(preference, false);
    }

    public void putBooleanInPreferences(boolean isDone, String preference) {

        // Writes to the "settings" file, and commit saves it synchronously before returning.
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(preference, isDone);
        editor.commit();
    }




    //actions
    private void intilizeVars() {

        lockImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The new checked state is saved before branching, so the stored lock flag is true
                // even when the user is sent to set a password first.
                lock = lockImage.isChecked();
                SharedPreferences.Editor editor = mPreferences.edit();
                editor.putBoolean(LOCK, lock);
                editor.commit();

                if (lockImage.isChecked()) {

                    lockImage.setBackgroundResource(R.drawable.on);


                    // Without the "firsttimepass" flag there is no password yet, so the password
                    // screen opens instead of the service starting.
                    if (!share.getBoolean("firsttimepass", false)) {
                        Intent intent = new Intent(getApplicationContext(),
                                pianosetting.class);
                        startActivity(intent);
                    } else {
                        startService(new Intent(getApplicationContext(),
                                MyService.class));
                        Toast.makeText(getApplicationContext(), "Lock Screen Activated", Toast.LENGTH_LONG).show();
                    }

                } else {

                    lockImage.setBackgroundResource(R.drawable.off);

                    stopService(new Intent(SettingPage.this,
                            MyService.class));
                    Toast.makeText(getApplicationContext(), "Lock Screen Deactivated", Toast.LENGTH_LONG).show();
                }

            }
        });


        soundImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the stored value rather than the button state, flips it, and writes it
                // back, keeping the file as the source of truth; stored true becomes false and the
                // off image.
                sound = mPreferences.getBoolean(SOUND, true);
                if (sound) {
                    sound = false;
                    soundImage.setBackgroundResource(R.drawable.off);
                } else {
                    sound = true;
                    soundImage.setBackgroundResource(R.drawable.on);
                }
                soundImage.setChecked(sound);
                mEditor.putBoolean(SOUND, sound);
                mEditor.commit();
            }
        });


        // rate us
        tvrateus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Builds the store link by appending this package name to the rate URL prefix.
                RatingClass.GoToApp(SettingPage.this, AppHelper.rate_url + getPackageName());
            }
        });


        // preview
        tvpreview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(SettingPage.this,
                        PreviewActivity.class);
                SettingPage.this.startActivity(intent);
            }
        });

        // fontsetting
        tvfontsetting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Goes through the ad step; every path out of OpenAd ends in OpenFontSetting.
                OpenAd();
            }
        });

        // password set
        tvSetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no password exists yet, the password screen opens without asking for an old
                // PIN.
                if (!share.getBoolean("firsttimepass", false)) {

                    Intent intent = new Intent(getApplicationContext(),
                            pianosetting.class);
                    startActivity(intent);

                } else {


                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingPage.this);
                    builder.setTitle("Enter Password");
                    final EditText editText = new EditText(getApplicationContext());
                    editText.setHint("Old password");
                    builder.setView(editText);
                    // Restricts the keyboard to digits, matching the numeric PIN the lock screen
                    // takes.
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    editText.setFocusable(true);

                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The saved PIN is read when OK is pressed, so a change made in the
                            // meantime is picked up; it defaults to "1234" when none is stored.
                            oldpwd = getSharedPreferences("tunepass",
                                    Context.MODE_PRIVATE).getString("tunepassval", "1234");

                            try {
                                // Only an exact string match opens the password screen.
                                if (oldpwd.equals(editText.getText().toString())) {
                                    Intent intent = new Intent(getApplicationContext(),
                                            pianosetting.class);
                                    startActivity(intent);


                                } else {
                                    Toast.makeText(SettingPage.this, "Wrong Pin", 1000).show();
                                }
                            } catch (Exception exc) {
                                Intent intent = new Intent(getApplicationContext(),
                                        pianosetting.class);
                                startActivity(intent);

                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.show();
                }
            }
        });


    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                    LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.second);

            // Starts loading the banner and interstitial right after the layout is set, since
            // LoadAd looks up the banner view in it.
            LoadAd();

            share = PreferenceManager.getDefaultSharedPreferences(this);

            // Kept in the static mIntent so other classes can reach the service intent.
            mIntent = new Intent(this, MyService.class);

            // Shared Preferences settings set
            mPreferences = getSharedPreferences(SET, Context.MODE_PRIVATE);
            mEditor = mPreferences.edit();

            lockImage = (ToggleButton) findViewById(R.id.open_lock);
            soundImage = (ToggleButton) findViewById(R.id.open_sound);
            tvrateus = (TextView) findViewById(R.id.tvrateus);
            tvpreview = (TextView) findViewById(R.id.tvPreview);
            tvfontsetting = (RelativeLayout) findViewById(R.id.itemSettingFont);
            tvSetPassword = (RelativeLayout) findViewById(R.id.itemSetPassword);

            // Lock defaults to off and sound to on when the keys are absent, matching
            // PreviewActivity's sound default.
            lock = mPreferences.getBoolean(LOCK, false);
            sound = mPreferences.getBoolean(SOUND, true);

            // Both the checked state and the on/off image are set, because the toggles show their
            // state through the background image.
            if (lock) {
                lockImage.setChecked(true);
                lockImage.setBackgroundResource(R.drawable.on);
            } else {
                lockImage.setChecked(false);
                lockImage.setBackgroundResource(R.drawable.off);
            }

            if (sound) {
                soundImage.setChecked(true);
                soundImage.setBackgroundResource(R.drawable.on);
            } else {
                soundImage.setChecked(false);
                soundImage.setBackgroundResource(R.drawable.off);
            }
            // Listeners are attached only after every view has been looked up, since intilizeVars
            // dereferences each one.
            intilizeVars();

        } catch (Exception ex) {
        }
    }

    private void LoadAd() {
        admob_banner_view = (AdView) findViewById(R.id.banner_ad);
        banner_adRequest = new AdRequest.Builder().build();
        admob_banner_view.loadAd(banner_adRequest);

        // The interstitial is built and starts loading here, so OpenAd can later check isLoaded.
        admob_interstitial = new InterstitialAd(this);
        admob_interstitial.setAdUnitId(AppHelper.admob_interstial_ad_unit);
        admob_interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {

            }

            public void onAdFailedToLoad(int errorCode) {


            }

            // Closing the ad continues on to font settings, so every path from OpenAd reaches
            // OpenFontSetting.
            public void onAdClosed() {
                super.onAdClosed();
                OpenFontSetting();
            }
        });

        admob_interstitial.loadAd(new AdRequest.Builder().build());
    }

    private void OpenAd() {
        // Shows the ad only when it has finished loading; otherwise, or with no ad object, font
        // settings open at once.
        if (admob_interstitial != null) {
            if (admob_interstitial.isLoaded())
                admob_interstitial.show();
            else
                OpenFontSetting();

        } else
            OpenFontSetting();
    }

    protected void OpenFontSetting() {

        Intent intent = new Intent(SettingPage.this,
                FontSettingActivity.class);
        SettingPage.this.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();





    }

    @Override
    protected void onResume() {
        super.onResume();

    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default handling, finish is called explicitly as well.
        finish();
    }
}
