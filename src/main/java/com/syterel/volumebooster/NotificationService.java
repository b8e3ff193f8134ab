/*
 * Runs as a one-shot started service that turns start, stop and init commands into a persistent
 * notification and a saved boost level. For each command, onStartCommand sets the static serviceOn
 * and notifyText, posts the notification, starts VolumeBoosterService and then stops itself. Start
 * and stop also save 100 or 0 under "boost", while init only reads that value. The notification's
 * button sends the opposite command back here, so tapping it toggles the boost. A static
 * NotificationUpdate hook, if set, is told after start and stop.
 */
package com.syterel.volumebooster;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

public class NotificationService extends Service {
    public static final String ACTION_INIT = "action_init";
    public static final String ACTION_START = "action_start";
    public static final String ACTION_STOP = "action_stop";
    /**
     * Static so the state outlives this service stopping itself after every command;
     * sendNotification reads it to pick the button icon and its next action.
     */
    private static boolean serviceOn = false;
    private SharedPreferences mySettings = null;
    private static String notifyText;
    /**
     * Static hook set from outside; called after ACTION_START and ACTION_STOP but not after
     * ACTION_INIT.
     */
    public static NotificationUpdate notificationUpdate = null;

    public NotificationService() {
    }

    @Override
    public void onCreate() {
        mySettings = getSharedPreferences("VATSpkPro", 0);
    }

    private void saveBoost(int boost) {
        SharedPreferences.Editor editor = mySettings.edit();
        editor.putInt("boost", boost);
        // commit writes synchronously, so the level is stored before the notification reports it.
        editor.commit();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent does nothing but stop the service. A null or unknown action skips the
        // branches, but VolumeBoosterService is still started for any non-null intent.
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                int lastBoost = mySettings.getInt("boost", 0);
                // Actions are compared ignoring case, so a string that differs from a constant
                // only in letter case still matches.
                if (action.equalsIgnoreCase(ACTION_START)) {
                    serviceOn = true;
                    saveBoost(100);
                    notifyText = "Boost: 100%";
                    sendNotification();
                    if (notificationUpdate != null)
                        notificationUpdate.onNotificationUpdate();
                } else if (action.equalsIgnoreCase(ACTION_STOP)) {
                    serviceOn = false;
                    saveBoost(0);
                    notifyText = "Boost: OFF";
                    sendNotification();
                    if (notificationUpdate != null)
                        notificationUpdate.onNotificationUpdate();
                } else if (action.equalsIgnoreCase(ACTION_INIT)) {
                    // The service is on exactly when the saved boost is above 0. For example, 100
                    // gives "Boost: 100%" and 0 gives "Boost: OFF".
                    serviceOn = lastBoost > 0;
                    notifyText = "Boost: " + (lastBoost > 0 ? lastBoost + "%" : "OFF");
                    sendNotification();
                }
            }
            startService(new Intent(this, VolumeBoosterService.class));
        }
        // Stopping after each command keeps the service one-shot; the posted notification persists
        // on its own, and a later command starts the service again.
        stopSelf();
        return START_STICKY;
    }

    /*
     * Send and update the boost service notification (also to WEAR)
	 */
    @SuppressLint("InlinedApi")
    private void sendNotification() {
        Intent serviceIntent = new Intent(this, NotificationService.class);
        // The intent carries the opposite of the current state: while on, the button sends
        // ACTION_STOP, and while off, ACTION_START.
        serviceIntent.setAction(serviceOn ? ACTION_STOP : ACTION_START);

        PendingIntent pendingIntent = PendingIntent.getService(this, 0, serviceIntent, 0);
        NotificationCompat.Action notificationAction;
        if (serviceOn) {
            notificationAction = new NotificationCompat.Action(R.drawable.watch_on, "ON", pendingIntent);
        } else {
            notificationAction = new NotificationCompat.Action(R.drawable.watch_off, "OFF", pendingIntent);
        }
        // The same toggle intent is attached twice: as a wearable action with a watch on/off icon,
        // and as a phone action with an empty label.
        NotificationCompat.WearableExtender wear = new NotificationCompat.WearableExtender();
        wear.addAction(notificationAction);
        wear.setBackground(BitmapFactory.decodeResource(getResources(),
                R.drawable.bgr));
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle().bigText(notifyText);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                .setContentTitle("Speaker Booster Pro")
                .setContentText(notifyText)
                .extend(wear)
                .setStyle(bigText)
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS);

        if (serviceOn)
            notification.addAction(R.drawable.on, "", pendingIntent);
        else
            notification.addAction(R.drawable.off, "", pendingIntent);

        Intent mainIntent = new Intent(this, Main2Activity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Tapping the notification body opens Main2Activity in a fresh, cleared task;
        // FLAG_UPDATE_CURRENT refreshes any matching pending intent.
        PendingIntent mainActivity = PendingIntent.getActivity(this, 0, mainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setContentIntent(mainActivity);
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // The ID is fixed, so each call replaces the previous notification instead of adding
        // another.
        notificationManager.notify(710927, notification.build());
    }

    /*
     * Send an Intent to this service
     */
    public static void start(Context context, String action) {
        // Helper for other components to send a command. An action outside the three constants
        // only leads to VolumeBoosterService being started.
        Intent i = new Intent(context, NotificationService.class);
        i.setAction(action);
        context.startService(i);
    }

    public interface NotificationUpdate {
        void onNotificationUpdate();
    }

}
