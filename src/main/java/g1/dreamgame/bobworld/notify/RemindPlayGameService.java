/*
 * Posts one notification asking the player to come back to the game each time the service is
 * started, then stops itself. onStartCommand builds a tap action that opens AppActivity, adds the
 * default notification sound, and posts under id 0, the same id MyAlarmService uses.
 */
package g1.dreamgame.bobworld.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import g1.dreamgame.bobworld.AppActivity;
import g1.dreamgame.bobworld.R;

public class RemindPlayGameService extends Service
{

	private NotificationManager mManager;
	String TAG="RemindPlayGameService";
	@Override
	public IBinder onBind(Intent intent)
	{ 
		return null;
	}

	@Override
	public void onCreate()
	{ 
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{ 
		Log.i(TAG,"RemindPlayGameService:onStartCommand");
		//创建通知
		mManager = (NotificationManager) getApplicationContext().getSystemService(
				Context.NOTIFICATION_SERVICE);			
		int requestCode=0;
		Intent intentLaunch = new Intent(getApplicationContext(), AppActivity.class);
		intentLaunch.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		 
		// Request code 0, flags 0 and a target of AppActivity are the same as in MyAlarmService,
		// so the system treats both as one matching PendingIntent.
		PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), requestCode,
				intentLaunch, 0);
		Uri setSound = RingtoneManager.getDefaultUri (RingtoneManager.TYPE_NOTIFICATION); 

		
		Notification n = new NotificationCompat.Builder(
				getApplicationContext())
				.setContentTitle(getApplicationContext().getText(R.string.app_name))
				.setContentText("Hey! Bob is missing you, please come back.")
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentIntent(pIntent).setAutoCancel(true).setSound(setSound).build();
		
		// Because the id is shared, this reminder replaces a pending lives notification, and a
		// later lives notification replaces this one.
		mManager.notify(0,n);
		stopSelf(startId);
		
		// Each start is handled once: the service is not restarted if it is killed early.
		return Service.START_NOT_STICKY;

	} 
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}


}
