/*
 * Keeps shared configuration as public static fields: font asset file names, the interstitial ad
 * unit id that FontSettingActivity.LoadAd passes to its ad, and store and link page addresses.
 * Because they are static and not final, any class can read them or reassign them while the app
 * runs.
 */
package com.zenratia.pianolockscreen;

import android.app.Application;

public class AppHelper extends Application {


	public static String roboto_font_path = "ROBOTO-MEDIUM.TTF";
	public static String font_path = "Aller_Rg.ttf";
	public static String admob_interstial_ad_unit = "ca-app-pub-0000000000000000/0000000000";

	// Application common link variable
	public static String rate_url = "https://play.google.com/store/apps/details?id=";
	public static String more_url = "https://play.google.com/store/apps/developer?id=Example+Studio";
	public static String home_static_url = "http://links.example/studio/frontpagelink.php";
	public static String market_app_url = "http://links.example/studio/Piano_LockScreen/pianolockscreen.php";
	public static String home_top_right_url = "";

	public static String selected_state = "";
}
