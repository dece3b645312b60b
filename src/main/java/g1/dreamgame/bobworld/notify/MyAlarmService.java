/*
 * Posts one notification telling the player they have more lives each time the service is started,
 * then stops itself. All the work happens in onStartCommand: it builds a tap action that opens
 * AppActivity, adds the default notification sound, and posts the result under id 0.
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

public class MyAlarmService extends Service
{

	private NotificationManager mManager;
	String TAG="MyAlarmService";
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
		Log.i(TAG,"MyAlarmService:onStartCommand");
		//创建通知
		mManager = (NotificationManager) getApplicationContext().getSystemService(
				Context.NOTIFICATION_SERVICE);			
		int requestCode=0;
		Intent intentLaunch = new Intent(getApplicationContext(), AppActivity.class);
		// SINGLE_TOP with CLEAR_TOP brings back an AppActivity that is already running and removes
		// any activities above it, instead of stacking a new copy.
		intentLaunch.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		 
		PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), requestCode,
				intentLaunch, 0);
		Uri setSound = RingtoneManager.getDefaultUri (RingtoneManager.TYPE_NOTIFICATION); 

		
		Notification n = new NotificationCompat.Builder(
				getApplicationContext())
				.setContentTitle(getApplicationContext().getText(R.string.app_name))
				.setContentText("You have more lives to keep your journey going!")
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentIntent(pIntent).setAutoCancel(true).setSound(setSound).build();
		
		// RemindPlayGameService also posts under id 0, so whichever notification is posted last
		// replaces the other.
		mManager.notify(0,n);
		// stopSelf(startId) stops the service only if no newer start request has arrived since
		// this one.
		stopSelf(startId);
		
		// START_NOT_STICKY means the system does not recreate the service if it is killed before
		// finishing.
		return Service.START_NOT_STICKY;

	} 
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}


}
