package com.syterel.volumebooster;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Booster screen. Its knob shows the saved boost (0-100 %, progress = boost x 10); turning it saves
 * the new boost and sends INIT, so the notification and VolumeBoosterService follow. While open it
 * is NotificationService's NotificationUpdate, so START and STOP from the notification turn the knob.
 */
public class Main2Activity extends AppCompatActivity
        implements NotificationService.NotificationUpdate, PotentiometerView.PotentiometerListener {
    private SharedPreferences mySettings;
    private PotentiometerView knob;

    @Override
    public void onNotificationUpdate() {
        // progress = boost x 10: a saved 50 shows as 500 of the knob's 0-1000.
        knob.setProgress(mySettings.getInt("boost", 0) * 10);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        mySettings = getSharedPreferences("VATSpkPro", 0);
        knob = (PotentiometerView) findViewById(R.id.knob);
        // Runs before the listener is set, so showing the saved value cannot be saved back as a
        // change.
        onNotificationUpdate();
        knob.setPotentiometerListener(this);
        // A static hook, so onDestroy must clear it.
        NotificationService.notificationUpdate = this;
        NotificationService.start(this, NotificationService.ACTION_INIT);
    }

    @Override
    public void onPotentiometerChanged(int progress) {
        // Integer division drops the last digit: 515 and 519 both save 51. commit() writes before
        // returning, so INIT reads the new value.
        mySettings.edit().putInt("boost", progress / 10).commit();
        NotificationService.start(this, NotificationService.ACTION_INIT);
    }

    @Override
    protected void onDestroy() {
        // Clears only its own registration, so a newer booster screen keeps its hook.
        if (NotificationService.notificationUpdate == this) {
            NotificationService.notificationUpdate = null;
        }
        super.onDestroy();
    }
}
