package com.zenratia.pianolockscreen;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * Network check and the links that leave the app for the store.
 */
public class RatingClass {

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}

	/**
	 * Opens the link in whatever handles it. FLAG_ACTIVITY_NEW_TASK lets a context that is not an
	 * activity, such as the application, start it.
	 */
	public static void GoToApp(Context context, String link) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void MoreApps(Context context) {
		GoToApp(context, AppHelper.more_url);
	}
}
