/*
 * Shows an exit screen that lists other apps fetched from a remote server, and lets the user leave
 * the app or go back. onCreate sets the layout and calls setupScreen, which wires the two buttons,
 * initializes the shared ImageLoader and, when a network is connected, starts AdDataExitFetch.
 * That task runs getAdDataExit off the main thread to POST this app's package name and parse the
 * JSON reply into arrAdData. It then copies the list in random order into arraydata and posts
 * message 0 to data_handler. On the main thread the handler passes arraydata to showAd, which
 * binds the ListView through ListViewAdapter; tapping a row asks for confirmation in gotoAppStore
 * before opening the store.
 */
package com.zenratia.pianolockscreen.exit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenratia.pianolockscreen.FirstPage;
import com.zenratia.pianolockscreen.R;
import com.zenratia.pianolockscreen.exit.linkclass.AdData;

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
public class ExitActivity extends Activity implements View.OnClickListener
{

	/**
	 * Apps parsed from the server reply, in reply order. The same list reference is also published
	 * as AdData.arrAdDataExit.
	 */
	ArrayList<AdData> arrAdData = new ArrayList<AdData>();
	RecordHolder recordHolder;
	/**
	 * This app's own package name, trimmed, used to drop its own entry from the fetched list.
	 */
	String pakage_name;

	/**
	 * Raw response body, assigned only when the request and body read both succeed.
	 */
	String response_string;
	private Context mContext;
	ListView listView;
	int success = 0;

	/**
	 * Shuffled copy that the list shows; the task replaces it with a new list rather than mutating
	 * it.
	 */
	ArrayList<AdData> arraydata = new ArrayList<AdData>();
	AdData adData;
	/**
	 * Indices of arrAdData already drawn during the shuffle in AdDataExitFetch.
	 */
	ArrayList<Integer> rands;
	String exitlink = "http://apps.example/more-apps.php";
	protected ImageLoader image_loader = ImageLoader.getInstance();
	DisplayImageOptions image_loader_options;
	RelativeLayout btnlay_exit, btnlay_cancel;

	/**
	 * Called only from AdDataExitFetch.doInBackground, so the blocking HTTP call runs off the UI
	 * thread.
	 */
	private final void getAdDataExit()
	{
		if (!exitlink.equals(""))
		{
			try
			{
				DefaultHttpClient client = new DefaultHttpClient();
				// Relaxes StrictMode for the calling thread so network I/O on it is not flagged.
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
				HttpPost httppost = new HttpPost(exitlink);
				// 3 is only the initial capacity; a single "packagename" field is sent.
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(3);
				params.add(new BasicNameValuePair("packagename", mContext.getPackageName()));
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params);
				httppost.setEntity(entity);
				try
				{
					HttpResponse response = client.execute(httppost);
					HttpEntity responseEntity = response.getEntity();
					response_string = EntityUtils.toString(responseEntity);
				}
				catch (Exception e)
				{
					// A failed request is not reported here; parsing below then runs on
					// response_string as it stands.
					e.toString();
				}
				// Expects an object whose "data" array holds objects with app_name, app_desc,
				// package_name and app_icon. A missing key throws JSONException, which ends the
				// method and keeps the entries added so far.
				JSONObject object = new JSONObject(response_string);
				JSONArray jArray = object.getJSONArray("data");
				for (int i = 0; i < jArray.length(); i++)
				{
					JSONObject json_data = jArray.getJSONObject(i);
					String app_name = json_data.getString("app_name");
					String app_desc = json_data.getString("app_desc");
					String package_name = json_data.getString("package_name");
					String app_icon = json_data.getString("app_icon");
					pakage_name = getApplicationContext().getPackageName().trim();
					// skip this app itself
					if (!package_name.equals(pakage_name))
					{
						AdData data = new AdData();
						data.setApp_name(app_name);
						data.setApp_desc(app_desc);
						data.setPackage_name(package_name);
						data.setApp_icon(app_icon);
						arrAdData.add(data);
						// Republishes the same list in AdData's static holder after each accepted
						// entry.
						AdData.setArrAdDataExit(arrAdData);
					}
				}
			}
			catch (JSONException e)
			{
				e.toString();
				return;
			}
			catch (IOException e)
			{
				// Only building the form entity can raise IOException here, because request and
				// body I/O are caught by the inner try.
				e.toString();
			}
		}
	}

	/**
	 * The dialog is not cancelable, so it closes only through Yes or No.
	 */
	private void gotoAppStore(String title, final String packageName)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setCancelable(false);
		builder.setMessage("Are you sure you want to open " + title + " in Play Store?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					try
					{
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
					}
					catch (ActivityNotFoundException e)
					{
						// Falls back to the store's web page when no installed activity handles
						// the market URI.
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
					}
				}
			});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
		builder.create().show();
	}
	
	/**
	 * Must run after setContentView because it looks up views. The ImageLoader is initialized
	 * here, before any adapter asks it to display icons.
	 */
	private void setupScreen()
	{

		btnlay_exit = (RelativeLayout) findViewById(R.id.btnlay_exit);
		btnlay_cancel = (RelativeLayout) findViewById(R.id.btnlay_cancel);

		btnlay_exit.setOnClickListener(this);
		btnlay_cancel.setOnClickListener(this);

		image_loader.init(ImageLoaderConfiguration.createDefault(this));
		// The same drawable is used while loading, for an empty URI and on failure. RGB_565 stores
		// 2 bytes per pixel instead of 4 for ARGB_8888.
		image_loader_options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.exit_sample_loading).showImageForEmptyUri(R.drawable.exit_sample_loading).showImageOnFail(R.drawable.exit_sample_loading).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		if (isOnline())
		{
			new AdDataExitFetch().execute();
		}
		else
		{
			// With no connection no fetch starts, so the list stays empty and only this alert
			// appears.
			String mess="Please Check Internet Connection!!!!";
			dialog_message(mess);
			
			
		}
	}

	/**
	 * Only doInBackground does work; the pre and post hooks just call super.
	 */
	private class AdDataExitFetch extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				getAdDataExit();
				// Draws random indices, retrying any index already drawn, until every index
				// 0..size-1 has been used exactly once. Example with 3 apps: draws 2, 2, 0, 1 skip
				// the second 2 and give arraydata = [e2, e0, e1].
				if (arrAdData.size() > 0)
				{
					// copy the fetched apps in random order
					Random rand = new Random();
					arraydata = new ArrayList<AdData>(arrAdData.size());
					rands = new ArrayList<Integer>(arrAdData.size());
					for (int i = 0; i < arrAdData.size();)
					{
						int n = rand.nextInt(arrAdData.size());
						if (rands.contains(n))
						{
							continue;
						}
						rands.add(n);
						AdData temp = arrAdData.get(n);
						arraydata.add(temp);
						i++;
					}
				}
				// Message 0 is sent even when nothing was fetched; the handler then shows nothing.
				// Any exception sends 99, which the handler has no case for.
				data_handler.sendMessage(data_handler.obtainMessage(0));
			}
			catch (Exception e)
			{
				data_handler.sendMessage(data_handler.obtainMessage(99));
			}
			return null;
		}
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs on the UI thread where views may be touched.
	 */
	private Handler data_handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
				{
					if (arraydata.size() > 0)
					{
						showAd(arraydata);
					}
					break;
				}
			}
		}
	};

	/**
	 * Binds the list to data and opens a store confirmation for the tapped row.
	 */
	private void showAd(final ArrayList<AdData> data)
	{
		boolean isVisible = true;

		if (isVisible)
		{
			listView = (ListView) findViewById(R.id.listView1);
			ListViewAdapter adapter = new ListViewAdapter(this, R.layout.exit_listitem, data);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						// position indexes the same list the adapter displays, so the row and the
						// opened app match.
						gotoAppStore(data.get(position).getApp_name(), data.get(position).getPackage_name());
					}
				});
		}
		else
		{
			callWhenAdNotVisible();
		}
	}
	/**
	 * Recycles row views through a RecordHolder kept in each row's tag.
	 */
	private class ListViewAdapter extends ArrayAdapter<AdData>
	{
		Context context;
		ArrayList<AdData> data = new ArrayList<AdData>();
		int layoutResourceId;

		public ListViewAdapter(Context context, int layoutResourceId, ArrayList<AdData> data)
		{
			super(context, layoutResourceId, data);
			this.layoutResourceId = layoutResourceId;
			this.context = context;
			this.data = data;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			View row = convertView;
			// A row is inflated only when no recycled view is offered, so the icon animation plays
			// only on freshly inflated rows.
			if (row == null)
			{
				row = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
				// recordHolder is an activity field reassigned on each call, so it refers to the
				// current row only during this call.
				recordHolder = new RecordHolder();
				recordHolder.appIcon = (ImageView) row.findViewById(R.id.appicon);
				recordHolder.appRating = (ImageView) row.findViewById(R.id.apprating);
				recordHolder.appName = (TextView) row.findViewById(R.id.appname);
				recordHolder.appDescription = (TextView) row.findViewById(R.id.appdescription);

				Animation anim = AnimationUtils.loadAnimation(context, R.anim.adlist);
				recordHolder.appIcon.startAnimation(anim);
				row.setTag(recordHolder);
			}
			else
			{
				recordHolder = (RecordHolder) row.getTag();
			}
			AdData item = data.get(position);
			image_loader.displayImage(item.getApp_icon(), recordHolder.appIcon);
			recordHolder.appName.setText(item.getApp_name());
			recordHolder.appDescription.setText(item.getApp_desc());
			recordHolder.appName.setTypeface(Typeface.SERIF);
			recordHolder.appDescription.setTypeface(Typeface.SERIF);
			recordHolder.appName.setTextSize(18.0F);
			recordHolder.appDescription.setTextSize(12.0F);
			recordHolder.appRating.setImageResource(R.drawable.ad_star3);
			// nextInt(3) yields 0, 1 or 2, so the default branch is never taken. The stars are
			// picked afresh on every bind, so a row's rating can change as it scrolls back into
			// view.
			int i = new Random().nextInt(3);
			switch (i)
			{
				case 0:
					recordHolder.appRating.setImageResource(R.drawable.ad_star3);
					break;     
				case 1:
					recordHolder.appRating.setImageResource(R.drawable.ad_star2);
					break;       
				case 2:
					recordHolder.appRating.setImageResource(R.drawable.ad_star1);
					break;
				default:recordHolder.appRating.setImageResource(R.drawable.ad_star3);
			}
			return row;
		}
	}
	private void callWhenAdNotVisible()
	{

	}

	/**
	 * Caches the four child views of one list row so they are not looked up again on reuse.
	 */
	static class RecordHolder
	{
		ImageView appIcon;
		ImageView appRating;
		TextView appName;
		TextView appDescription;
	}

	/**
	 * Exit sends the task back, finishes and kills this process. Cancel opens FirstPage and
	 * finishes this screen.
	 */
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btnlay_exit:
			{
				moveTaskToBack(true);
				finish();
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);
				System.exit(0);
				break;
			}
			case R.id.btnlay_cancel:
			{
				Intent i = new Intent(getApplicationContext(), FirstPage.class);
				startActivity(i);
				finish();
				break;
			}
			default:
				break;
		}
	}

	/**
	 * The no-title feature must be requested before setContentView. mContext is set before
	 * setupScreen because gotoAppStore and getAdDataExit use it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.exit_layout);
		mContext = this;
		setupScreen();
	}

	/**
	 * Returns true only when an active network exists and reports itself connected or connecting,
	 * available and connected. The null check comes first because with no active network
	 * getActiveNetworkInfo returns null.
	 */
	public boolean isOnline()
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected())
		{
			return true;
		}
		return false;
	}

	/**
	 * Shows a non-cancelable alert whose single OK button closes it.
	 */
	public void dialog_message(String msg)
	{
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Alert !");
		alertDialog.setMessage(msg);
		alertDialog.setCancelable(false);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

			
			public void onClick(DialogInterface dialog, int which) {
				
				alertDialog.dismiss();
				
			}
		});
		alertDialog.show();
	}
	

	/**
	 * After the default back handling it runs the same teardown as the exit button.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		moveTaskToBack(true);
		finish();
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
		System.exit(0);
	}
}
