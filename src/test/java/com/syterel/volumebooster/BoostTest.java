/*
 * Drives the booster chain end to end in Robolectric: the knob and saved boost, the notification
 * NotificationService posts, and VolumeBoosterService's LoudnessEnhancer. Robolectric queues the
 * service starts the app asks for instead of running them. Tests pop them in order with
 * getNextStartedService and run them with runNextService. The boost lives in the VATSpkPro
 * preferences, and NotificationService.notificationUpdate is a static that clearStatics resets
 * after each test.
 */
package com.syterel.volumebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.audiofx.LoudnessEnhancer;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BoostTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences settings = app.getSharedPreferences("VATSpkPro", 0);

    @After
    public void clearStatics() {
        // Main2Activity registers itself here, so without this a later test would call back into a
        // screen left over from an earlier one.
        NotificationService.notificationUpdate = null;
    }

    /** Runs the next service start that the app asked for, as Android would. */
    private Service runNextService() throws Exception {
        // Pops the oldest queued start. Starts a test doesn't want run must be popped explicitly
        // first, as pressNotificationButton and initPostsTheSavedBoostWithoutCallback do.
        Intent intent = shadowOf(app).getNextStartedService();
        // Each call builds a fresh service instance, so nothing kept in the fields of an earlier
        // run carries over.
        return Robolectric.buildService(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Service.class), intent).create().startCommand(0, 1).get();
    }

    private Notification notification() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(710927);
    }

    private String text() {
        return notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private String buttonAction() {
        // The saved intent's action is what the notification's first button will send next, START
        // or STOP.
        return shadowOf(notification().actions[0].actionIntent).getSavedIntent().getAction();
    }

    private static float angle(PotentiometerView knob) {
        // The assertions below imply angle = progress / 3.7 - 135 degrees. For example, progress 0
        // gives -135 and progress 1000 gives about 135.27.
        return ReflectionHelpers.getField(knob, "angle");
    }

    /** A drag step to the point at the given angle (degrees, clockwise from 3 o'clock) on the knob. */
    private static void moveTo(View knob, double degrees) {
        // The point is 50 px from the centre. Screen y grows downward, so angles run clockwise.
        // For example, 10 degrees on a 200 x 200 view gives about (149.24, 108.68).
        float x = (float) (knob.getWidth() / 2 + 50 * Math.cos(Math.toRadians(degrees)));
        float y = (float) (knob.getHeight() / 2 + 50 * Math.sin(Math.toRadians(degrees)));
        // A lone ACTION_MOVE with no ACTION_DOWN first; the expected values below rely on the knob
        // stepping on moves alone.
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
    }

    private PotentiometerView openBoosterScreen(int savedBoost) {
        settings.edit().putInt("boost", savedBoost).commit();
        // setup() runs onCreate, which reads the boost just committed, sets the knob from it and
        // queues an INIT start.
        return Robolectric.buildActivity(Main2Activity.class).setup().get().findViewById(R.id.knob);
    }

    @Test
    public void boosterScreenShowsSavedBoostAndTurningItDrivesNotificationAndBooster() throws Exception {
        PotentiometerView knob = openBoosterScreen(50);
        // A saved 50 means progress 500, so the angle is 500 / 3.7 - 135, about 0.14 degrees.
        assertEquals(500 / 3.7f - 135, angle(knob), 0.001f);
        assertEquals(NotificationService.ACTION_INIT, shadowOf(app).getNextStartedService().getAction());
        // One clockwise step of 3 degrees adds 3 x 3.7 = 11.1 progress: 500 becomes 511, saved as
        // 511 / 10 = 51.
        moveTo(knob, 10);
        assertEquals(51, settings.getInt("boost", 0));
        runNextService();
        assertEquals("Boost: 51%", text());
        // The INIT run queued VolumeBoosterService, and running it applies 51 x 20 = 1020 mB.
        LoudnessEnhancer enhancer = ReflectionHelpers.getField(runNextService(), "enhancer");
        assertEquals(1020, enhancer.getTargetGain(), 0f);
        assertTrue(enhancer.getEnabled());
    }

    /** Opens the booster screen, lets its INIT post the notification, then presses the notification's button. */
    private Service pressNotificationButton(int savedBoost) throws Exception {
        openBoosterScreen(savedBoost);
        runNextService();
        // Drops the VolumeBoosterService start that INIT queued, so the next run handles the
        // button's own intent.
        shadowOf(app).getNextStartedService();
        notification().actions[0].actionIntent.send();
        return runNextService();
    }

    @Test
    public void startSavesFullBoostPostsItWithStopButtonAndTurnsTheOpenKnob() throws Exception {
        Service service = pressNotificationButton(0);
        assertEquals(100, settings.getInt("boost", 0));
        assertEquals("Boost: 100%", text());
        assertEquals(NotificationService.ACTION_STOP, buttonAction());
        PotentiometerView knob = ((Main2Activity) NotificationService.notificationUpdate).findViewById(R.id.knob);
        // Boost 100 is progress 1000, so the angle is 1000 / 3.7 - 135, about 135.27 degrees.
        assertEquals(1000 / 3.7f - 135, angle(knob), 0.001f);
        assertEquals(VolumeBoosterService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // This is the NotificationService instance that handled the button press.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void stopSavesNoBoostPostsOffWithStartButtonAndTurnsTheOpenKnob() throws Exception {
        pressNotificationButton(60);
        // The default of -1 keeps a missing key from passing as 0.
        assertEquals(0, settings.getInt("boost", -1));
        assertEquals("Boost: OFF", text());
        assertEquals(NotificationService.ACTION_START, buttonAction());
        PotentiometerView knob = ((Main2Activity) NotificationService.notificationUpdate).findViewById(R.id.knob);
        assertEquals(-135, angle(knob), 0.001f);
    }

    @Test
    public void initPostsTheSavedBoostWithoutCallback() throws Exception {
        final int[] calls = {0};
        // The counter checks that INIT never calls back into the screen, while START and STOP do.
        NotificationService.notificationUpdate = () -> calls[0]++;
        NotificationService.start(app, NotificationService.ACTION_INIT);
        runNextService();
        assertEquals("Boost: OFF", text());
        assertEquals(NotificationService.ACTION_START, buttonAction());
        settings.edit().putInt("boost", 35).commit();
        NotificationService.start(app, NotificationService.ACTION_INIT);
        // Drops the VolumeBoosterService start from the first INIT run; the queue then holds the
        // second INIT.
        shadowOf(app).getNextStartedService();
        runNextService();
        assertEquals("Boost: 35%", text());
        assertEquals(NotificationService.ACTION_STOP, buttonAction());
        assertEquals(0, calls[0]);
    }

    @Test
    public void tappingTheNotificationOpensTheBoosterScreen() throws Exception {
        NotificationService.start(app, NotificationService.ACTION_INIT);
        runNextService();
        notification().contentIntent.send();
        assertTrue(MainsplshActivityTest.open(shadowOf(app).getNextStartedActivity()) instanceof Main2Activity);
    }

    @Test
    public void boosterReleasesTheEnhancerAndStopsAtZero() {
        settings.edit().putInt("boost", 40).commit();
        ServiceController<VolumeBoosterService> booster = Robolectric.buildService(VolumeBoosterService.class)
                .create().startCommand(0, 1);
        // A boost of 40 gives 40 x 20 = 800 mB.
        assertEquals(800, ((LoudnessEnhancer) ReflectionHelpers.getField(booster.get(), "enhancer")).getTargetGain(), 0f);
        settings.edit().putInt("boost", 0).commit();
        // A second start on the same instance with boost 0 takes the release-and-stop branch.
        booster.startCommand(0, 2);
        assertNull(ReflectionHelpers.getField(booster.get(), "enhancer"));
        assertTrue(shadowOf(booster.get()).isStoppedBySelf());
    }

    @Test
    public void knobStepsThreeDegreesInTheDirectionOfMotionWithinLimits() {
        PotentiometerView knob = new PotentiometerView(app);
        knob.layout(0, 0, 200, 200);
        final List<Integer> reported = new ArrayList<>();
        knob.setPotentiometerListener(reported::add);
        // A fresh knob evidently starts at angle 0. Each move steps 3 degrees toward the motion
        // and reports (angle + 135) x 3.7, truncated: 3 degrees gives 510, 6 gives 521, and the
        // move back to 3 gives 510 again.
        moveTo(knob, 10);
        moveTo(knob, 20);
        moveTo(knob, 15);
        // 999 puts the knob at 999 / 3.7 - 135 = 135 degrees, its clockwise end. The clockwise
        // move to 30 reports nothing. The move back to 25 gives 132 degrees, and (132 + 135) x 3.7
        // = 987.9 is reported as 987.
        knob.setProgress(999);
        moveTo(knob, 30);
        moveTo(knob, 25);
        // 0 puts the knob at -135, the other end. The move toward 20 reports nothing. The move to
        // 25 gives -132, and 3 x 3.7 = 11.1 is reported as 11.
        knob.setProgress(0);
        moveTo(knob, 20);
        moveTo(knob, 25);
        assertEquals(Arrays.asList(510, 521, 510, 987, 11), reported);
    }
}
