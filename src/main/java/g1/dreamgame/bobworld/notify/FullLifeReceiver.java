/*
 * Passes each broadcast it receives on to MyAlarmService, which posts the notification; this
 * receiver itself only logs and starts that service.
 */
package g1.dreamgame.bobworld.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class FullLifeReceiver extends BroadcastReceiver {
	String TAG="FullLifeReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG,"FullLifeReceiver:onReceive");
		Intent service = new Intent(context, MyAlarmService.class);
		context.startService(service);

	}
}
