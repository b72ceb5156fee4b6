/*
 * Builds the home screen: a banner ad, an interstitial ad, two pulsing promoted-app icons and a
 * grid of up to two cross-promoted apps. The work is chained through data_handler on the main
 * thread. onCreate starts AdDataFetch, which POSTs this package name, keeps entries for other
 * packages, picks up to two at random and sends message 0. Case 0 shows the grid and starts
 * GetMarketAppTask, whose message 1 fills the top-left icon and starts GetTopAppRightTask, whose
 * message 2 fills the top-right icon. Each network step starts only when RatingClass.isOnline is
 * true, and tapping an icon or a grid cell opens a store page.
 */
package com.zenratia.pianolockscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenratia.pianolockscreen.TapToStartActivity.AdData;
import com.zenratia.pianolockscreen.exit.ExitActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class FirstPage extends Activity {

	/**
	 * Log tag used by the two market-app tasks when they log the raw server response.
	 */
	String TAG = "HomeActivity ::";
	/**
	 * Set to this instance in onCreate; being static, it holds whichever instance was created
	 * last.
	 */
	public static Activity home_activity;
	/**
	 * Both are loaded from assets in onCreate: roboto_font_type styles the store dialog, and
	 * font_type styles the icon captions and the grid app names.
	 */
	public static Typeface roboto_font_type, font_type;
	ActionBar actionBar;
	GridView gridView;
	/**
	 * Holds the holder of the row most recently bound by GridViewAdapter.getView; one field is
	 * reused for every row.
	 */
	RecordHolder RecordHolder;
	Dialog ad_conform_dialog, dialog;
	Button btn_ad_yes, btn_ad_no;
	TextView txt_ad_header, txt_ad_message;
	String ad_header, ad_message,pakage_name;
	/**
	 * Filled by GetMarketAppTask on a worker thread, then read in handler case 1 to pick one entry
	 * at random.
	 */
	ArrayList<HomeHeaderAppClass> array_home_header_app = new ArrayList<HomeHeaderAppClass>();
	HomeHeaderAppClass home_header_app_data;

	/**
	 * Filled by GetTopAppRightTask on a worker thread, then read in handler case 2 to pick one
	 * entry at random.
	 */
	ArrayList<HomeTopRightAppClass> array_top_right_app = new ArrayList<HomeTopRightAppClass>();
	HomeTopRightAppClass top_right_app_data;

	RelativeLayout rel_topapp, rel_top_right_app;
	ImageView img_top_app, img_top_right_app;
	Button btn_second;
	TextView txt_actionTitle, txt_app_header,
			txt_new_app, txt_top_right_app;
	DisplayImageOptions image_loader_options;
	RelativeLayout rel_ratus;
	GetMarketAppTask get_market_app_task;
	GetTopAppRightTask get_top_right_app_task;


	/**
	 * Raw body of the last POST in getAdData; if the request throws, it keeps its previous value.
	 */
	String response_string;

	/**
	 * app_pakage is chosen in handler case 1 and read by the top-left click listener;
	 * app_pakage_name holds this app's own package so the task can skip it.
	 */
	String app_name, app_pakage, app_pakage_name, app_icon_url;

	String top_right_app_name, top_right_app_pakage,
			top_right_app_pakage_name, top_right_app_icon_url;

	/**
	 * arrAdData collects every parsed entry from other packages; arraydata holds the random picks
	 * shown in the grid.
	 */
	ArrayList<AdData> arrAdData = new ArrayList<AdData>();
	ArrayList<AdData> arraydata = new ArrayList<AdData>();
	/**
	 * Indices already picked, so that the same entry is not added twice.
	 */
	ArrayList<Integer> random;



	/**
	 * The package name is appended directly, e.g. rate_url + "com.zenratia.pianolockscreen" gives the
	 * store details page for this app.
	 */
	public static String rate_url = "https://play.google.com/store/apps/details?id=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_page);

		home_activity = FirstPage.this;

		roboto_font_type = Typeface.createFromAsset(getAssets(),
				AppHelper.roboto_font_path);
		font_type = Typeface.createFromAsset(getAssets(), AppHelper.font_path);


		// image_loader has to be initialised before any displayImage call; doing it here comes
		// before any task can post to the handler.
		image_loader.init(ImageLoaderConfiguration.createDefault(this));
		// Options for the two promoted icons: one placeholder while loading, for an empty URI and
		// on failure, with memory and disc caching and RGB_565 bitmaps at two bytes per pixel.
		image_loader_options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.exit_sample_loading)
				.showImageForEmptyUri(R.drawable.exit_sample_loading)
				.showImageOnFail(R.drawable.exit_sample_loading)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// LoadAd and setupActionbar both look up views in first_page, so setContentView must run
		// before them.
		LoadAd();
		


		setupActionbar();

		// Load ad data
		if (RatingClass.isOnline(FirstPage.this)) {

			new AdDataFetch().execute();
		}

	}
	
	
	

	private void setupActionbar() {

		// Both promo layouts start hidden; only handler cases 1 and 2 make them visible, once a
		// non-empty icon URL is known.
		rel_topapp = (RelativeLayout) findViewById(R.id.home_topapp_layout);
		img_top_app = (ImageView) findViewById(R.id.home_img_appicon);
		txt_new_app = (TextView) findViewById(R.id.home_txt_newapp);
		txt_new_app.setTypeface(font_type);

		rel_topapp.setVisibility(View.GONE);
		img_top_app.setVisibility(View.GONE);

		rel_top_right_app = (RelativeLayout) findViewById(R.id.home_top_right_app_layout);
		img_top_right_app = (ImageView) findViewById(R.id.home_top_right_img_appicon);
		txt_top_right_app = (TextView) findViewById(R.id.home_top_right_txt_newapp);
		txt_top_right_app.setTypeface(font_type);

		rel_top_right_app.setVisibility(View.GONE);
		img_top_right_app.setVisibility(View.GONE);

		/*
		 * Pulsing scale animation for the promoted app icons
		 */
		Animation anim = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		img_top_app.startAnimation(anim);
		anim.setDuration(600);
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(Animation.INFINITE); // Repeat animation
													// infinitely
		anim.setRepeatMode(Animation.REVERSE);

		Animation img_anim_right = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		img_top_right_app.startAnimation(img_anim_right);

		img_anim_right.setDuration(600);
		img_anim_right.setInterpolator(new LinearInterpolator());
		img_anim_right.setRepeatCount(Animation.INFINITE); // Repeat
															// animation
															// infinitely
		img_anim_right.setRepeatMode(Animation.REVERSE);

		rel_topapp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// app_pakage is set only in handler case 1, which is also the only place that
				// makes this layout visible.
				if (app_pakage.length() > 0) {

					// AppHelper.rate_url plus the trimmed package name gives the link handed to
					// RatingClass.GoToApp.
					String app_link = AppHelper.rate_url + app_pakage.trim();

					RatingClass.GoToApp(FirstPage.this, app_link);

				}
			}
		});

		rel_top_right_app.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// top_right_app_pakage is set only in handler case 2, which is also the only place
				// that makes this layout visible.
				if (top_right_app_pakage.length() > 0) {

					String app_link = AppHelper.rate_url
							+ top_right_app_pakage.trim();

					RatingClass.GoToApp(FirstPage.this, app_link);

				}
			}
		});

	}

	AdView admob_banner_view;
	AdRequest banner_adRequest;


	private void LoadAd() {

		// The banner request is sent at once. The interstitial is also loaded, but its listener
		// callbacks take no action.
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

		admob_interstitial.loadAd(new AdRequest.Builder().build());

	}

	

	InterstitialAd admob_interstitial;
	AdRequest interstial_adRequest;

	String cameraPath;

	Uri imgUri;

	Bitmap bmp;

	/**
	 * Fetches the cross-promo list and delivers the result through data_handler, not
	 * onPostExecute, which only calls super.
	 */
	private class AdDataFetch extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			
			try {
				
				getAdData();
				
				if (arrAdData.size() > 0) {
					
					Random rand = new Random();

					// To Generate number of data from ArrayList
					arraydata = new ArrayList<AdData>(2);

					// ArrayList to store generated Random number
					random = new ArrayList<Integer>(2);

					// Pick up to two distinct random entries
					int i = 0;
					// The bound i < arrAdData.size() caps the picks at the list size. With one
					// entry, only index 0 can be drawn, and the loop ends after one pick. With
					// five entries, draws of 3, 3 and then 1 skip the repeated 3 and give
					// arraydata = [entry 3, entry 1].
					while (i < 2 && i < arrAdData.size()) {

						int index = rand.nextInt(arrAdData.size());
						if (random.contains(index)) {
							continue;
						} else {

							random.add(index); // Add generated Random no in
												// ArrayList
							AdData temp = arrAdData.get(index);
							arraydata.add(temp);
							i++;
							
						}
					}
					
					
					
				}
				
				// Message 0 is sent even when nothing was parsed; case 0 checks the size of
				// arraydata itself.
				data_handler
				.sendMessage(data_handler.obtainMessage(0));
				
			} catch (Exception e) {
				// No case handles 99, so handleMessage falls to default, does nothing, and the
				// chain of tasks stops here.
				data_handler.sendMessage(data_handler
						.obtainMessage(99));
			}
			
			
			return null;
		}

		

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}



		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

	}

	@SuppressLint("NewApi")
	private void getAdData() {

		DefaultHttpClient client = new DefaultHttpClient();
		
		// permitAll clears the StrictMode thread policy of the calling thread, here the AsyncTask
		// worker.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		String postURL = AppHelper.home_static_url;

		HttpPost httppost = new HttpPost(postURL);

		HttpResponse response;

		try {

			// The form body carries a single field, packagename, set to this app's package.
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(3);

			params.add(new BasicNameValuePair("packagename", getPackageName()));

		

			httppost.setEntity(new UrlEncodedFormEntity(params));

			// A failure here is only swallowed, and parsing below then runs on whatever
			// response_string already holds.
			try {
				response = client.execute(httppost);
				HttpEntity entity = response.getEntity();
				response_string = EntityUtils.toString(entity);

			} catch (Exception e) {
				e.toString();
			}

			Log.i("Response : ", response_string);

			// Expects {"data":[{"app_name","package_name","app_icon"},...]}. getString throws
			// JSONException on a missing key, which is caught below, and entries added before that
			// point are kept.
			JSONObject object = new JSONObject(response_string);

			JSONArray jArray = object.getJSONArray("data");

			for (int i = 0; i < jArray.length(); i++) {
				JSONObject json_data = jArray.getJSONObject(i);
				String app_name = json_data.getString("app_name");
				String package_name = json_data.getString("package_name");
				String app_icon = json_data.getString("app_icon");

				pakage_name = getApplicationContext().getPackageName().trim();

				// Leaves out this app's own listing.
				if (!package_name.equals(pakage_name)) {

					AdData data= new AdData();
					data.setApp_name(app_name);
					data.setPackage_name(package_name);
					data.setApp_icon(app_icon);
					arrAdData.add(data);
					// Also passes the growing list to AdData's static setter each time an entry is
					// added.
					AdData.setArrAdData(arrAdData);
				}
			}

		}

		catch (JSONException e) {

		} catch (IOException e1) {

		}

	}

	private void showAd(final ArrayList<AdData> data) {
		
		// show is fixed at true, so only the size of data decides. Each call inflates a new
		// applink_layout and adds it into staticlink_lay.
		boolean show = true;

		if (data.size() > 0) {

			if (show == true) {

				RelativeLayout ln = (RelativeLayout) findViewById(R.id.staticlink_lay);
				ln.setVisibility(View.VISIBLE);


				LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View mCustomView = mInflater.inflate(R.layout.applink_layout,
						null);
				ln.addView(mCustomView);

				gridView = (GridView) mCustomView.findViewById(R.id.gridView1);
				GridViewAdapter gridAdapter = new GridViewAdapter(this,
						R.layout.applink_listitem, data);
				gridView.setAdapter(gridAdapter);
				
				gridView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {

						// The app name is shown in the dialog header; the package id builds the
						// store link.
						String app_nm = data.get(position).getApp_name()
								.trim();
						String pack_nm = data.get(position)
								.getPackage_name().trim();

						GotoAppStoreDialog(app_nm, pack_nm);
					}
				});

			}
		}

	}

	/**
	 * Builds a new dialog on each call and replaces the ad_conform_dialog reference, which both
	 * button listeners then dismiss.
	 */
	public void GotoAppStoreDialog(String app_name, final String pakageName) {

		ad_conform_dialog = new Dialog(FirstPage.this,
				R.style.TransparentBackground);
		ad_conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad_conform_dialog.setContentView(R.layout.dialog_conform_playstore);

		btn_ad_yes = (Button) ad_conform_dialog
				.findViewById(R.id.dialog_clear_btn_yes);
		btn_ad_no = (Button) ad_conform_dialog
				.findViewById(R.id.dialog_clear_btn_no);

		txt_ad_header = (TextView) ad_conform_dialog
				.findViewById(R.id.dialog_clear_txt_header);
		txt_ad_message = (TextView) ad_conform_dialog
				.findViewById(R.id.dialog_clear_txt_message);

		btn_ad_yes.setTypeface(roboto_font_type);
		btn_ad_no.setTypeface(roboto_font_type);
		txt_ad_header.setTypeface(roboto_font_type);
		txt_ad_message.setTypeface(roboto_font_type);

		ad_header = app_name;
		ad_message = "Are you sure you want to open " + app_name
				+ " in Play Store?";

		txt_ad_header.setText(ad_header);
		txt_ad_message.setText(ad_message);

		btn_ad_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + pakageName)));
					ad_conform_dialog.dismiss();
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=" + pakageName)));
					ad_conform_dialog.dismiss();
				}
				

			}
		});

		btn_ad_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				ad_conform_dialog.dismiss();
			}
		});

		ad_conform_dialog.show();
		
		
	}

	
	/**
	 * onStart, onFolder and OnRate take a View, the form of a click handler; nothing in this class
	 * calls them. This onStart is an overload, not the lifecycle onStart().
	 */
	public void onStart(View v) {
		Intent i = new Intent(getApplicationContext(), SettingPage.class);
		startActivity(i);
	}

	public void onFolder(View v) {
		try {
			RatingClass.MoreApps(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void OnRate(View v) {

		
		// If no activity can open the web URL, the error is only printed.
		String url = rate_url+getPackageName();
		
		Uri uri = Uri.parse(url);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
		    startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
		    e.printStackTrace();
		}
	}

	
	/* App store grid view adapter */
	private class GridViewAdapter extends ArrayAdapter<AdData> {
		/**
		 * Keeps its own reference to the list so getView can read items by position.
		 */
		Context context;
		int layoutResourceId;
		ArrayList<AdData> data = new ArrayList<AdData>();

		public GridViewAdapter(Context context, int layoutResourceId,
				ArrayList<AdData> data) {

			super(context, layoutResourceId, data);
			this.layoutResourceId = layoutResourceId;
			this.context = context;
			this.data = data;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Reuses convertView when one is given. The holder stored in its tag avoids a second
			// pair of findViewById calls.
			View row = convertView;
			if (row == null) {

				LayoutInflater inflater = ((Activity) context)
						.getLayoutInflater();
				row = inflater.inflate(layoutResourceId, parent, false);
				RecordHolder = new RecordHolder();
				RecordHolder.appIcon = (ImageView) row
						.findViewById(R.id.appicon);
				
				RecordHolder.appName = (TextView) row
						.findViewById(R.id.appname);
				
				
				row.setTag(RecordHolder);

			} else {

				RecordHolder = (RecordHolder) row.getTag();
			}

			AdData item = data.get(position);

			// Uses the loader's default display options, not image_loader_options.
			image_loader.displayImage(item.getApp_icon(), RecordHolder.appIcon);

			RecordHolder.appName.setTypeface(font_type);
			
			RecordHolder.appName.setText(item.getApp_name());

			return row;
		}

	}

	static class RecordHolder {

		TextView appName;
		ImageView appIcon;
	}

	/**
	 * Singleton loader, set up by the init call in onCreate before first use.
	 */
	protected ImageLoader image_loader = ImageLoader.getInstance();

	/**
	 * After the default back handling, opens ExitActivity and finishes this activity.
	 */
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		Intent i = new Intent(this,ExitActivity.class);
		startActivity(i);
		
		FirstPage.this.finish();
	}

	/**
	 * Created with no Looper during field initialisation on the main thread, so it is tied to that
	 * thread's looper, and the view changes below run on the UI thread.
	 */
	private Handler data_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Grid shown first, then the top-left fetch; offline, the top-left icon is hidden and
			// the top-right fetch never starts.
			case 0: {
				
				if (arraydata.size() > 0) 
					showAd(arraydata);
				
				if (RatingClass.isOnline(FirstPage.this)) {

					get_market_app_task = new GetMarketAppTask();
					get_market_app_task.execute();

				} else {

					rel_topapp.setVisibility(View.GONE);
					img_top_app.setVisibility(View.GONE);

				}
			
				break;
			}
			
			case 1: {

				if (array_home_header_app.size() > 0) {

					// nextInt(max - min + 1) + min reduces to nextInt(size): with 4 entries,
					// nextInt(4) gives an index from 0 to 3.
					int min = 0;
					int max = array_home_header_app.size() - 1;

					Random random = new Random();

					int random_no = random.nextInt(max - min + 1) + min;

					Log.e("Random No ::", String.valueOf(random_no));

					app_name = array_home_header_app.get(random_no).app_name
							.trim();

					app_pakage = array_home_header_app.get(random_no).app_pakage_name
							.trim();

					app_icon_url = array_home_header_app.get(random_no).app_icon_url
							.trim();

					// An empty icon URL hides the layout, so its click listener can't fire with
					// this entry.
					if (app_icon_url.length() > 0) {

						rel_topapp.setVisibility(View.VISIBLE);
						img_top_app.setVisibility(View.VISIBLE);

						image_loader.displayImage(app_icon_url, img_top_app,
								image_loader_options);
					} else {

						rel_topapp.setVisibility(View.GONE);
						img_top_app.setVisibility(View.GONE);
					}

				} else {

					rel_topapp.setVisibility(View.GONE);
					img_top_app.setVisibility(View.GONE);

				}

				// Starts the top-right fetch whether or not the top-left list was empty.
				if (RatingClass.isOnline(FirstPage.this)) {

					get_top_right_app_task = new GetTopAppRightTask();
					get_top_right_app_task.execute();

				} else {

					rel_top_right_app.setVisibility(View.GONE);
					img_top_right_app.setVisibility(View.GONE);
				}

				break;
			}

			case 2: {

				if (array_top_right_app.size() > 0) {

					int min = 0;
					int max = array_top_right_app.size() - 1;

					Random random = new Random();

					int random_no = random.nextInt(max - min + 1) + min;

					Log.e("Random No ::", String.valueOf(random_no));

					top_right_app_name = array_top_right_app
							.get(random_no)
							.app_name.trim();

					top_right_app_pakage = array_top_right_app
							.get(random_no)
							.app_pakage_name.trim();

					top_right_app_icon_url = array_top_right_app
							.get(random_no)
							.app_icon_url.trim();

					if (top_right_app_icon_url.length() > 0) {

						rel_top_right_app.setVisibility(View.VISIBLE);
						img_top_right_app.setVisibility(View.VISIBLE);

						image_loader.displayImage(top_right_app_icon_url,
								img_top_right_app, image_loader_options);
					} else {

						rel_top_right_app.setVisibility(View.GONE);
						img_top_right_app.setVisibility(View.GONE);
					}

				} else {

					rel_top_right_app.setVisibility(View.GONE);
					img_top_right_app.setVisibility(View.GONE);

				}

				break;
			}

			default:
				break;
			}
		}
	};

	/**
	 * Fetches AppHelper.market_app_url through RestClient, keeps the entries for other packages
	 * and posts message 1.
	 */
	public class GetMarketAppTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

			// onPreExecute runs on the main thread before doInBackground, so app_pakage_name is
			// set before the filter compares against it.
			app_pakage_name = getApplicationContext().getPackageName().trim();
		}

		@Override
		public String doInBackground(String... args) {
			try {
				// Cleared first so that repeated runs don't keep entries from earlier runs.
				array_home_header_app.clear();

				RestClient client = new RestClient(AppHelper.market_app_url);
				client.execute(0);
				String responseString = client.getResponse();
				Log.e(TAG, responseString);

				JSONObject jsonResultObj = null;

				try {
					jsonResultObj = new JSONObject(responseString);
				} catch (Exception e) {
					Log.e("JSON", e.toString());
				}

				if (jsonResultObj == null) {
					data_handler
							.sendMessage(data_handler.obtainMessage(99));
				}

				// optJSONArray returns null when the "data" key is missing or holds no array.
				JSONArray jsonResultArr = jsonResultObj.optJSONArray("data");

				if (jsonResultArr == null) {
					data_handler
							.sendMessage(data_handler.obtainMessage(99));
				}

				// optString returns "" for a missing key; an entry with no "app_icon" gets an
				// empty URL, and case 1 then hides the icon.
				for (int i = 0; i < jsonResultArr.length(); i++) {

					JSONObject jsonObj = jsonResultArr.optJSONObject(i);

					home_header_app_data = new HomeHeaderAppClass();

					String app_name = jsonObj.optString("app_name");

					String pakage_name = jsonObj.optString("package_name");

					String icon_url = jsonObj.optString("app_icon");

					if (!app_pakage_name.equals(pakage_name)) {
						home_header_app_data.app_name = app_name;
						home_header_app_data.app_pakage_name = pakage_name;
						home_header_app_data.app_icon_url = icon_url;

						array_home_header_app.add(home_header_app_data);

					}
				}

				// Message 1 is sent only when parsing finishes. An exception is only printed and
				// posts nothing, so the right-hand fetch never starts.
				data_handler.sendMessage(data_handler.obtainMessage(1));

			} catch (Exception e) {

				e.printStackTrace();

			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

		}
	}

	/**
	 * Works like GetMarketAppTask, but reads AppHelper.home_top_right_url, fills
	 * array_top_right_app and ends with message 2.
	 */
	public class GetTopAppRightTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

			// Set on the main thread before doInBackground runs, so this app's own listing can be
			// skipped.
			top_right_app_pakage_name = getApplicationContext()
					.getPackageName().trim();
		}

		@Override
		public String doInBackground(String... args) {
			try {
				array_top_right_app.clear();

				RestClient client = new RestClient(
						AppHelper.home_top_right_url);
				client.execute(0);
				String responseString = client.getResponse();
				Log.e(TAG, responseString);

				JSONObject jsonResultObj = null;

				try {
					jsonResultObj = new JSONObject(responseString);
				} catch (Exception e) {
					Log.e("JSON", e.toString());
				}

				if (jsonResultObj == null) {
					data_handler
							.sendMessage(data_handler.obtainMessage(99));
				}

				JSONArray jsonResultArr = jsonResultObj.optJSONArray("data");

				if (jsonResultArr == null) {
					data_handler
							.sendMessage(data_handler.obtainMessage(99));
				}

				for (int i = 0; i < jsonResultArr.length(); i++) {

					JSONObject jsonObj = jsonResultArr.optJSONObject(i);

					top_right_app_data = new HomeTopRightAppClass();

					String app_name = jsonObj.optString("app_name");

					String pakage_name = jsonObj.optString("package_name");

					String icon_url = jsonObj.optString("app_icon");

					if (!top_right_app_pakage_name.equals(pakage_name)) {
						top_right_app_data.app_name = app_name;
						top_right_app_data.app_pakage_name = pakage_name;
						top_right_app_data.app_icon_url = icon_url;

						array_top_right_app.add(top_right_app_data);

					}
				}

				// Case 2 picks one entry at random and shows it; this is the last step of the
				// chain.
				data_handler.sendMessage(data_handler.obtainMessage(2));

			} catch (Exception e) {

				e.printStackTrace();

			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

		}
	}

}
