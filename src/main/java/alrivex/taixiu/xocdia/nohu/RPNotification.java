/*
 * Builds and posts a push notification whose images come from the network. The images are fetched
 * off the main thread and the notification is posted on it. Callers pass a context and a
 * NotificationManager, fill the public fields, then call execute; the execute arguments are
 * ignored. doInBackground stores the downloaded icon and picture in fields. onPostExecute then
 * reads them to pick a big-picture or text style, attach a tap intent and notify under tag and id.
 */
package alrivex.taixiu.xocdia.nohu;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

public class RPNotification extends AsyncTask<String, Void, String> 
{
	private static final String TAG = "CPN_NGU";
	
	public String title;
	public String content;
	public String bigIconUrl;
	public String bigImageUrl;
	public String adUrl;
	public String ticker;

	Context context;
	NotificationManager mNotificationManager;
	Bitmap bigIcon;
	Bitmap bigImage;

	public PendingIntent pendingIntent = null;

	public RPNotification(Context context, NotificationManager mNotificationManager) 
	{
		this.context 			= context;
		this.mNotificationManager= mNotificationManager;
	}

	/**
	 * Tag and id form the notification key, so a later post with the same pair replaces the
	 * earlier one. GCMIntSer sets tag to an empty string and leaves id at 0.
	 */
	public String tag = "NGU";
	public int id = 0;

	@Override
	protected String doInBackground(String... params) 
	{
		try 
		{
			// A null URL, or one of 10 characters or fewer, is skipped, so bigIcon stays null and
			// onPostExecute posts nothing.
			if(bigIconUrl != null && bigIconUrl.length() > 10)
			{
				InputStream in = (InputStream) new URL(bigIconUrl).getContent();
				bigIcon = BitmapFactory.decodeStream(in);
				in.close();
				if(bigIcon == null)
				{
					InputStream iconStream = context.getAssets().open("icon114.png");
					bigIcon = BitmapFactory.decodeStream(iconStream);
					iconStream.close();
				}
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
			Log.i(TAG, "No big icon available, falling back...");
			// A failed icon fetch returns early, so the big image is never tried and no
			// notification appears.
			return "";
		}

		try 
		{
			if(bigImageUrl != null && bigImageUrl.length() > 10)
			{
				InputStream in = (InputStream) new URL(bigImageUrl).getContent();
				bigImage = BitmapFactory.decodeStream(in);
				in.close();
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
			Log.i(TAG, "No big image available, falling back...");
		}
		return "";
	}

	@Override
	protected void onPostExecute(String s) 
	{
		NotificationCompat.Builder builder = null;

		if(bigIcon == null)
		{
			return;
		}

		builder = new NotificationCompat.Builder(context)
			.setSmallIcon(R.drawable.abc_action_bar_item_background_material)
			.setContentTitle(title)
			.setContentText(content);

		// Add image if possible, otherwise fall back to text
		try 
		{
			if (bigImage != null) 
			{
				NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
				style.setBigContentTitle(title);
				style.setSummaryText(content);
				style.bigPicture(bigImage);
				builder.setStyle(style);
			} 
			else 
			{
				Log.i(TAG, "Falling back to text style");
				// The builder is rebuilt here, so only the text style carries the ticker.
				builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.abc_action_bar_item_background_material)
				.setContentTitle(title)
				.setContentText(content)
				.setTicker(ticker);
			}

			if (bigIcon != null) 
			{
				builder.setLargeIcon(bigIcon);
				Log.i(TAG, "Big icon not found");
			}
			
			// With no caller-supplied intent, a tap opens adUrl; the local variable shadows the
			// field, which stays null. If both are null, the else branch sets a null content
			// intent.
			if (pendingIntent == null && adUrl != null) 
			{
				Intent resultIntent = new Intent(Intent.ACTION_VIEW);
				resultIntent.setData(Uri.parse(adUrl));
				PendingIntent pendingIntent = PendingIntent.getActivity(
						context,
						0,
						resultIntent,
						PendingIntent.FLAG_CANCEL_CURRENT
						);
				builder.setContentIntent(pendingIntent);

				Log.i(TAG, "Pending intent created");
			} 
			else 
			{
				builder.setContentIntent(pendingIntent);

				Log.i(TAG, "Using existed pending intent");
			}

			Notification note = builder.build();
			note.defaults |= Notification.DEFAULT_SOUND;
			note.defaults |= Notification.DEFAULT_VIBRATE;
			
			mNotificationManager.notify(tag, id, note);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
