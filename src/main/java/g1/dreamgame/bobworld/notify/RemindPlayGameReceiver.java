/*
 * Passes each broadcast it receives on to RemindPlayGameService, which posts the come-back
 * reminder; this receiver itself only logs and starts that service.
 */
package g1.dreamgame.bobworld.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class RemindPlayGameReceiver extends BroadcastReceiver {
	String TAG="RemindPlayGameReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG,"RemindPlayGameReceiver:onReceive");
		Intent service = new Intent(context, RemindPlayGameService.class);
		context.startService(service);

	}
}
