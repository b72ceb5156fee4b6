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

	ArrayList<AdData> arrAdData = new ArrayList<AdData>();
	RecordHolder localRecordHolder;
	String pakage_name;

	String str1;
	private Context mContext;
	ListView listView;
	int success = 0;

	ArrayList<AdData> arraydata = new ArrayList<AdData>();
	AdData localAdData1;
	ArrayList<Integer> rands;
	String exitlink = "http://apps.example/more-apps.php";
	protected ImageLoader image_loader = ImageLoader.getInstance();
	DisplayImageOptions image_loader_options;
	RelativeLayout btnlay_exit, btnlay_cancel;

	private final void getAdDataExit()
	{
		if (!exitlink.equals(""))
		{
			try
			{
				DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
				StrictMode.ThreadPolicy localThreadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(localThreadPolicy);
				HttpPost localHttpPost = new HttpPost(exitlink);
				ArrayList localArrayList = new ArrayList(3);
				localArrayList.add(new BasicNameValuePair("packagename", mContext.getPackageName()));
				UrlEncodedFormEntity localUrlEncodedFormEntity = new UrlEncodedFormEntity(localArrayList);
				localHttpPost.setEntity(localUrlEncodedFormEntity);
				HttpResponse localHttpResponse1 = null;
				try
				{
					HttpResponse localHttpResponse2 = localDefaultHttpClient.execute(localHttpPost);
					localHttpResponse1 = localHttpResponse2;
					HttpEntity localHttpEntity = localHttpResponse1.getEntity();
					str1 = EntityUtils.toString(localHttpEntity);
				}
				catch (Exception localException)
				{
					localException.toString();
				}
				JSONObject localJSONObject1 = new JSONObject(str1);
				JSONArray localJSONArray = localJSONObject1.getJSONArray("data");
				for (int i = 0; i < localJSONArray.length(); i++)
				{
					JSONObject localJSONObject2 = localJSONArray.getJSONObject(i);
					String str2 = localJSONObject2.getString("app_name");
					String str3 = localJSONObject2.getString("app_desc");
					String str4 = localJSONObject2.getString("package_name");
					String str5 = localJSONObject2.getString("app_icon");
					pakage_name = getApplicationContext().getPackageName().trim();
					// skip this app itself
					if (!str4.equals(pakage_name))
					{
						AdData localAdData = new AdData();
						localAdData.setApp_name(str2);
						localAdData.setApp_desc(str3);
						localAdData.setPackage_name(str4);
						localAdData.setApp_icon(str5);
						arrAdData.add(localAdData);
						AdData.setArrAdDataExit(arrAdData);
					}
				}
			}
			catch (JSONException localJSONException)
			{
				localJSONException.toString();
				return;
			}
			catch (IOException localIOException)
			{
				localIOException.toString();
			}
		}
	}

	private void gotoAppStore(String title, final String packageName)
	{
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(mContext);
		localBuilder.setTitle(title);
		localBuilder.setCancelable(false);
		localBuilder.setMessage("Are you sure you want to open " + title + " in Play Store?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					try
					{
						ExitActivity.this.mContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
					}
					catch (ActivityNotFoundException e)
					{
						mContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
					}
				}
			});
		localBuilder.setNegativeButton("No", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
		localBuilder.create().show();
	}
	
	private void setContentView()
	{

		btnlay_exit = (RelativeLayout) findViewById(R.id.btnlay_exit);
		btnlay_cancel = (RelativeLayout) findViewById(R.id.btnlay_cancel);

		btnlay_exit.setOnClickListener(this);
		btnlay_cancel.setOnClickListener(this);

		image_loader.init(ImageLoaderConfiguration.createDefault(this));
		image_loader_options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.exit_sample_loading).showImageForEmptyUri(R.drawable.exit_sample_loading).showImageOnFail(R.drawable.exit_sample_loading).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		if (isOnline())
		{
			new AdDataExitFetch().execute();
		}
		else
		{
			String mess="Please Check Internet Connection!!!!";
			dialog_message(mess);
			
			
		}
	}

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
							if (rands.contains(n))
							{
							}
							continue;
						}
						rands.add(n);
						AdData temp = arrAdData.get(n);
						arraydata.add(temp);
						i++;
					}
				}
				data_handler.sendMessage(data_handler.obtainMessage(0));
			}
			catch (Exception e)
			{
				data_handler.sendMessage(data_handler.obtainMessage(99));
			}
			return null;
		}
	}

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

	private void showAd(final ArrayList<AdData> data)
	{
		boolean isVisible = true;

		if (isVisible)
		{
			listView = (ListView) findViewById(R.id.listView1);
			ListViewAdapter localListViewAdapter = new ListViewAdapter(this, R.layout.exit_listitem, data);
			listView.setAdapter(localListViewAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong)
					{
						ExitActivity.this.gotoAppStore(data.get(paramAnonymousInt).getApp_name(), data.get(paramAnonymousInt).getPackage_name());
					}
				});
		}
		else
		{
			callWhenAdNotVisible();
		}
	}
	private class ListViewAdapter extends ArrayAdapter<AdData>
	{
		Context context;
		ArrayList<AdData> data = new ArrayList();
		int layoutResourceId;

		public ListViewAdapter(Context parma, int parmaArrayList, ArrayList<AdData> parmaArrayListAdData)
		{
			super(parma, parmaArrayList, parmaArrayListAdData);
			layoutResourceId = parmaArrayList;
			context = parma;
			data = parmaArrayListAdData;
		}

		public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
		{
			View localView = paramView;
			if (localView == null)
			{
				localView = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, paramViewGroup, false);
				localRecordHolder = new ExitActivity.RecordHolder();
				localRecordHolder.appIcon = ((ImageView) localView.findViewById(R.id.appicon));
				localRecordHolder.appRating = ((ImageView) localView.findViewById(R.id.apprating));
				localRecordHolder.appName = ((TextView) localView.findViewById(R.id.appname));
				localRecordHolder.appDescription = ((TextView) localView.findViewById(R.id.appdescription));

				Animation anim = AnimationUtils.loadAnimation(context, R.anim.adlist);
				localRecordHolder.appIcon.startAnimation(anim);
				localView.setTag(localRecordHolder);
			}
			else
			{
				localRecordHolder = (ExitActivity.RecordHolder) localView.getTag();
			}
			AdData localAdData = data.get(paramInt);
			image_loader.displayImage(localAdData.getApp_icon(), localRecordHolder.appIcon);
			localRecordHolder.appName.setText(localAdData.getApp_name());
			localRecordHolder.appDescription.setText(localAdData.getApp_desc());
			localRecordHolder.appName.setTypeface(Typeface.SERIF);
			localRecordHolder.appDescription.setTypeface(Typeface.SERIF);
			localRecordHolder.appName.setTextSize(18.0F);
			localRecordHolder.appDescription.setTextSize(12.0F);
			localRecordHolder.appRating.setImageResource(R.drawable.ad_star3);
			int i = new Random().nextInt(3);
			switch (i)
			{
				case 0:
					localRecordHolder.appRating.setImageResource(R.drawable.ad_star3);
					break;     
				case 1:
					localRecordHolder.appRating.setImageResource(R.drawable.ad_star2);
					break;       
				case 2:
					localRecordHolder.appRating.setImageResource(R.drawable.ad_star1);
					break;
				default:localRecordHolder.appRating.setImageResource(R.drawable.ad_star3);
					localRecordHolder = (ExitActivity.RecordHolder) localView.getTag();
			}
			return localView;
		}
	}
	private void callWhenAdNotVisible()
	{

	}

	static class RecordHolder
	{
		ImageView appIcon;
		ImageView appRating;
		TextView appName;
		TextView appDescription;
	}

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

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.exit_layout);
		mContext = this;
		setContentView();
	}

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
