package alrivex.taixiu.xocdia.nohu;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.io.InputStream;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GCMBroRec} (a {@code WakefulBroadcastReceiver}) holds a partial wake lock for
 * this service while the service does its work. When the service is finished, it calls
 * {@code completeWakefulIntent()} to release the wake lock.
 */
public class GCMIntSer extends IntentService 
{
	public GCMIntSer(String name) 
	{
		super(name);
	}

	public GCMIntSer() 
	{
		// IntentService uses this string only to name its worker thread.
		super("YOUR_GCM_SENDER_ID");
	}

    /**
     * Every type 1 message uses this id, so each new one replaces the last.
     */
    public static final int NOTIFICATION_ID = 1;

	@Override
	protected void onHandleIntent(Intent intent) 
	{
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);  
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			/**
			 * Filter messages based on message type. Since it is likely that GCM
			 * will be extended in the future with new message types, just ignore
			 * any message types you're not interested in, or that you don't
			 * recognize. 
			 **/
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) 
			{
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) 
			{
				// If it's a regular GCM message, do some work.
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) 
			{
				try
				{
					// The type arrives as a string extra; only 1 to 3 show anything, and other
					// values, or none, are ignored.
					int type = Integer.parseInt(extras.getString("type"));
					switch (type)
					{
					case 1:
						showNotification1(extras);
						break;
					case 2:
						showNotification2(extras);
						break;
					case 3:
						showNotification3(extras);
						break;
					}
				}
				catch(IOException | NumberFormatException e)
				{
					e.printStackTrace();
				}
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GCMBroRec.completeWakefulIntent(intent);
	}
	
	/**
	 * Type 2: RPNotification posts the notification after its images download; tapping opens
	 * adUrl.
	 */
	private void showNotification2(Bundle extras)
	{
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);  
		RPNotification no = new RPNotification(this, mNotificationManager);

		no.adUrl 		= extras.getString("adUrl");
		no.bigIconUrl 	= extras.getString("bigIconUrl");
		no.bigImageUrl 	= extras.getString("bigImageUrl");
		no.title 		= extras.getString("title");
		no.content 		= extras.getString("content");
		no.ticker		= extras.getString("ticker");
		no.tag 			= "";
		no.execute("");
	}
	
	/**
	 * Type 3: tapping launches the installed app named by packageName. With no launch intent, the
	 * null ends in the catch and nothing is shown.
	 */
	private void showNotification3(Bundle extras) 
	{
		String packageName = extras.getString("packageName");
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);  

		try
		{
			PackageManager manager = getPackageManager();
			Intent i = manager.getLaunchIntentForPackage(packageName);
			i.addCategory(Intent.CATEGORY_LAUNCHER);
			// Request code 0 with no flags: an existing equal pending intent is reused as it is.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i, 0);

			RPNotification no = new RPNotification(this, mNotificationManager);

			no.adUrl 		= extras.getString("adUrl");
			no.bigIconUrl 	= extras.getString("bigIconUrl");
			no.bigImageUrl 	= extras.getString("bigImageUrl");
			no.title 		= extras.getString("title");
			no.content 		= extras.getString("content");
			no.tag 			= "";
			no.pendingIntent= contentIntent;
			no.ticker		= extras.getString("ticker");
			no.execute("");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Type 1: a text notification with the bundled icon114.png as large icon; tapping opens adUrl.
	 * An IOException from the asset reaches onHandleIntent.
	 */
	private void showNotification1(Bundle extras) throws IOException
	{
		String ticker = extras.getString("ticker");
		String title = extras.getString("title");
		String msg = extras.getString("content");
		String adUrl = extras.getString("adUrl");

		InputStream iconStream = this.getAssets().open("icon114.png");
		Bitmap bit = BitmapFactory.decodeStream(iconStream);
		iconStream.close();
		
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(this)
		.setContentTitle(title)
		.setTicker(ticker)
		.setLargeIcon(bit)
		.setSmallIcon(R.drawable.abc_action_bar_item_background_material)
		.setStyle(new NotificationCompat.BigTextStyle().bigText(msg)) 
		.setContentText(msg);
		
		Intent resultIntent = new Intent(Intent.ACTION_VIEW);
		resultIntent.setData(Uri.parse(adUrl));
		// FLAG_CANCEL_CURRENT drops any earlier equal pending intent before the new one is made.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				this,
				0,
				resultIntent,
				PendingIntent.FLAG_CANCEL_CURRENT
				);
		mBuilder.setContentIntent(pendingIntent);
		Notification note = mBuilder.build();
		note.defaults |= Notification.DEFAULT_SOUND;
		note.defaults |= Notification.DEFAULT_VIBRATE;
		mNotificationManager.notify(NOTIFICATION_ID, note);		
	}
}
