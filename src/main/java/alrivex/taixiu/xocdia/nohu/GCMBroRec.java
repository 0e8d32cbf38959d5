package alrivex.taixiu.xocdia.nohu;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives the GCM broadcast and hands it to GCMIntSer, holding a wake lock until GCMIntSer
 * calls completeWakefulIntent.
 */
public class GCMBroRec extends WakefulBroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		ComponentName comp = new ComponentName(context.getPackageName(), GCMIntSer.class.getName());
		startWakefulService(context, intent.setComponent(comp));
		setResultCode(Activity.RESULT_OK);
	}
}
