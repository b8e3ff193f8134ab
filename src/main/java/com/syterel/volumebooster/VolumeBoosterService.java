package com.syterel.volumebooster;

import android.app.Service;
import android.content.Intent;
import android.media.audiofx.LoudnessEnhancer;
import android.os.IBinder;

/**
 * The booster. Each start applies the saved boost (0-100 %): above 0, a LoudnessEnhancer on the
 * global output mix (session 0) with a target gain of boost x 20 mB; at 0 it is released and the
 * service stops.
 */
public class VolumeBoosterService extends Service {
    private LoudnessEnhancer enhancer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int boost = getSharedPreferences("VATSpkPro", 0).getInt("boost", 0);
        if (boost > 0) {
            // One enhancer is kept across starts, so a repeat start only changes its gain.
            if (enhancer == null) {
                enhancer = new LoudnessEnhancer(0);
            }
            // Boost 51 gives 1020 mB; the maximum 100 gives 2000 mB.
            enhancer.setTargetGain(boost * 20);
            enhancer.setEnabled(true);
        } else {
            release();
            // onDestroy calls release() again, which does nothing once enhancer is null.
            stopSelf();
        }
        // A restart after a kill rereads the saved boost, so the null intent it brings is never
        // used.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        release();
    }

    private void release() {
        if (enhancer != null) {
            enhancer.release();
            enhancer = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
