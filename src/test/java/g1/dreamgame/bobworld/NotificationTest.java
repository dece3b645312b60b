/*
 * Each test schedules a reminder through AppWrapper, then reads the pending alarms Robolectric's
 * AlarmManager has recorded. fire walks the chain by hand: it checks the alarm's time and
 * receiver, sends its PendingIntent, finds the service the receiver started, runs that service to
 * its end and returns the notification it posted under id 0, whose tap intent must open
 * AppActivity.
 */
package g1.dreamgame.bobworld;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import g1.dreamgame.bobworld.notify.FullLifeReceiver;
import g1.dreamgame.bobworld.notify.MyAlarmService;
import g1.dreamgame.bobworld.notify.RemindPlayGameReceiver;
import g1.dreamgame.bobworld.notify.RemindPlayGameService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * Full-lives and come-back notifications: an alarm for the receiver, whose service posts the
 * notification.
 */
public class NotificationTest extends GameHarness {
    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms();
    }

    /**
     * Fires the only alarm and runs the service its receiver starts, which stops itself once done;
     * returns its notification.
     */
    private Notification fire(Class<?> receiver, Class<? extends Service> service) throws Exception {
        assertEquals(1, alarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().get(0);
        // Computed after scheduling, so it is slightly later than the alarm's own now + 60000 ms;
        // the 2000 ms margin covers that gap.
        long due = System.currentTimeMillis() + 60 * 1000L;
        assertTrue(Math.abs(alarm.getTriggerAtMs() - due) < 2000);
        assertEquals(receiver.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Sending the PendingIntent delivers the broadcast; idling the looper lets the receiver
        // run and start its service.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        Intent started;
        do { // analytics starts services of its own
            started = shadowOf(activity.getApplication()).getNextStartedService();
        } while (!new ComponentName(activity, service).equals(started.getComponent()));
        // Robolectric records started services without running them, so the test builds one from
        // the captured intent and drives create and onStartCommand itself.
        Service running = Robolectric.buildService(service, started).create().startCommand(0, 0).get();
        assertTrue(shadowOf(running).isStoppedBySelf());
        NotificationManager manager =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service is expected to post its notification under id 0.
        Notification notification = shadowOf(manager).getNotification(0);
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), tapped.getComponent().getClassName());
        return notification;
    }

    @Test
    public void fullLifeAlarmPostsLivesNotification() throws Exception {
        AppWrapper.scheduleNotifyFullLife(60);
        Notification notification = fire(FullLifeReceiver.class, MyAlarmService.class);
        assertEquals("You have more lives to keep your journey going!",
                shadowOf(notification).getContentText());
    }

    @Test
    public void remindAlarmPostsComeBackNotification() throws Exception {
        AppWrapper.remindPlayGame(60);
        Notification notification = fire(RemindPlayGameReceiver.class, RemindPlayGameService.class);
        assertEquals("Hey! Bob is missing you, please come back.",
                shadowOf(notification).getContentText());
    }

    @Test
    public void cancelRemovesOnlyItsOwnAlarm() {
        // Both alarms use request code 0 but different receiver classes, so their PendingIntents
        // differ and each cancel removes only its own alarm.
        AppWrapper.scheduleNotifyFullLife(60);
        AppWrapper.remindPlayGame(120);
        AppWrapper.cancelNotifyFullLife();
        assertEquals(1, alarms().size());
        assertEquals(RemindPlayGameReceiver.class.getName(), shadowOf(alarms().get(0).operation)
                .getSavedIntent().getComponent().getClassName());
        AppWrapper.cancelRemindPlayGame();
        assertTrue(alarms().isEmpty());
    }
}
