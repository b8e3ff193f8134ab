/*
 * Tests the menu screen, MainsplshActivity, and the screens it opens, under Robolectric. Buttons
 * are tapped with performClick, and the activity start they ask for is read back from
 * Robolectric's queue. When a test needs the started screen itself, open then builds it.
 * StartActivity's lists and NativeAd.noFill are statics shared by every test, so clearStatics
 * empties and resets them after each one.
 */
package com.syterel.volumebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.InterstitialAd;
import com.syterel.volumebooster.utils.Glob;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainsplshActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the activity that intent names, as Android would. */
    static Activity open(Intent intent) throws Exception {
        // The intent is passed on so the built screen sees its extras. getComponent is null for an
        // implicit intent, so only explicit intents can be opened here.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    @After
    public void clearStatics() {
        StartActivity.listIcon.clear();
        StartActivity.bannerIcon.clear();
        StartActivity.listName.clear();
        StartActivity.listUrl.clear();
        // Left set, noFill would make every later menu get an ad error.
        NativeAd.noFill = false;
    }

    private MainsplshActivity menu() {
        return Robolectric.buildActivity(MainsplshActivity.class).setup().get();
    }

    private void offline() {
        // A null active network is how these tests make the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    private void fillLists() {
        // Ten entries per list at matching indexes; the card shows the entry at the index the menu
        // picks, t.
        for (int i = 0; i < 10; i++) {
            StartActivity.listIcon.add("icon" + i);
            StartActivity.bannerIcon.add("banner" + i);
            StartActivity.listName.add("App " + i);
            StartActivity.listUrl.add("market://details?id=app" + i);
        }
    }

    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Gives the oldest queued activity start, or null if the click started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensFullScreenMenuWithFallbackBannerWhenListsAreEmpty() {
        MainsplshActivity menu = menu();
        assertTrue((menu.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        for (int id : new int[]{R.id.Start, R.id.rate1, R.id.pravicy, R.id.More, R.id.share, R.id.gift, R.id.ads}) {
            assertTrue(menu.findViewById(id).isShown());
        }
        // With empty lists the promotion card stays GONE and the fallback banner shows instead.
        assertEquals(View.GONE, menu.findViewById(R.id.llAd).getVisibility());
        assertTrue(menu.findViewById(R.id.banner_layout).isShown());
    }

    @Test
    public void promotionCardShowsItemTAndInstallOpensItsStoreUrl() {
        fillLists();
        // Offline, no native ad can take the card's place (compare onlineNativeAdReplacesTheCard).
        offline();
        MainsplshActivity menu = menu();
        // The expected values are taken from entry t rather than a fixed index, so any choice of t
        // passes.
        int t = ReflectionHelpers.getField(menu, "t");
        assertTrue(menu.findViewById(R.id.llAd).isShown());
        assertEquals("App " + t, ((TextView) menu.findViewById(R.id.ad_appname)).getText().toString());
        // The card shows a fixed 4-star rating, not one taken from the lists.
        assertEquals(4f, ((RatingBar) menu.findViewById(R.id.ad_stars)).getRating(), 0f);
        assertEquals("market://details?id=app" + t, click(menu, R.id.ad_call_to_install).getDataString());
    }

    @Test
    public void onlineNativeAdReplacesTheCard() {
        fillLists();
        // Online, the NativeAd loads at once into native_ad_container and the card is hidden.
        MainsplshActivity menu = menu();
        assertEquals(View.GONE, menu.findViewById(R.id.llAd).getVisibility());
        assertTrue(menu.findViewById(R.id.native_ad_container).isShown());
        TextView title = menu.findViewById(R.id.native_ad_title);
        assertEquals("Test Advertiser", title.getText().toString());
        // The listener comes from registerViewForInteraction, which makes the ad's clickable views
        // report clicks.
        assertTrue(title.hasOnClickListeners());
        assertTrue(((ViewGroup) menu.findViewById(R.id.ad_choices_container)).getChildAt(0) instanceof AdChoicesView);
    }

    @Test
    public void nativeAdErrorFillsTheCardAgainAndOfflineRequestsNone() {
        fillLists();
        // With noFill the load reports an error: the menu shows the card again and leaves the ad
        // container empty.
        NativeAd.noFill = true;
        MainsplshActivity menu = menu();
        assertTrue(menu.findViewById(R.id.llAd).isShown());
        assertEquals(0, ((ViewGroup) menu.findViewById(R.id.native_ad_container)).getChildCount());
        NativeAd.noFill = false;
        // Offline, the second menu requests no ad at all, so the container stays GONE.
        offline();
        assertEquals(View.GONE, menu().findViewById(R.id.native_ad_container).getVisibility());
    }

    @Test
    public void startShowsTheLoadedInterstitialAndClosingItLoadsTheNext() {
        MainsplshActivity menu = menu();
        InterstitialAd interstitial = ReflectionHelpers.getField(menu, "mInterstitialAdMob");
        assertTrue(interstitial.isLoaded());
        // Start shows the loaded interstitial, which then no longer reports loaded. Dismissing the
        // latest alert dialog and idling the main looper lets the close callback load the next ad.
        click(menu, R.id.Start);
        assertFalse(interstitial.isLoaded());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(interstitial.isLoaded());
    }

    @Test
    public void startOpensTheBoosterScreen() throws Exception {
        assertTrue(open(click(menu(), R.id.Start)) instanceof Main2Activity);
    }

    @Test
    public void rateOpensTheStoreOrToastsWithoutStoreAppOrNetwork() {
        MainsplshActivity menu = menu();
        // The store link is built from the package name.
        assertEquals("market://details?id=com.syterel.volumebooster", click(menu, R.id.rate1).getDataString());
        // checkActivities(true) makes startActivity throw when nothing resolves the intent, as on
        // a device without a store app. The menu catches this and toasts.
        shadowOf(app).checkActivities(true);
        click(menu, R.id.rate1);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        // The store is still missing, yet the network toast appears, so the connection check comes
        // before the store attempt.
        offline();
        click(menu, R.id.rate1);
        assertEquals("Chek Your Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyShowsThePolicyPage() throws Exception {
        WebActivity web = (WebActivity) open(click(menu(), R.id.pravicy));
        // The WebView is the content view's only child, set in code by WebActivity.
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/privacy.html", shadowOf(page).getLastLoadedUrl());
        // Opening the asset throws if privacy.html is not bundled, so the loaded URL points at a
        // real file.
        app.getAssets().open("privacy.html").close();
    }

    @Test
    public void moreOpensThePublisherPage() {
        assertEquals(Glob.acc_link, click(menu(), R.id.More).getDataString());
    }

    @Test
    public void shareSendsTheStoreLinkAndTheBannerImage() {
        MainsplshActivity menu = menu();
        // Share wraps the send intent in a chooser, and the chooser's EXTRA_INTENT holds it.
        Intent send = click(menu, R.id.share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.syterel.volumebooster",
                send.getStringExtra(Intent.EXTRA_TEXT));
        // The banner is written to image.png in the external cache dir and shared by file URI. Its
        // non-zero length shows it was written.
        File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(new File(menu.getExternalCacheDir(), "image.png"), file);
        assertTrue(file.length() > 0);
    }

    @Test
    public void offlineBackWithoutExitJsonExitsOnSecondPressWithinTwoSeconds() {
        // Offline with no exit_json stored, BACK uses the press-twice rule. The first press only
        // toasts. After a 2-second wait the next press counts as a first press again. Only the
        // third, right after the second, finishes the menu, with no exit screen.
        offline();
        MainsplshActivity menu = menu();
        menu.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        menu.onBackPressed();
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void backOpensTheExitScreenOnlineOrWithExitJson() throws Exception {
        MainsplshActivity menu = menu();
        // Online, BACK finishes the menu and opens BackActivity.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
        assertTrue(open(shadowOf(menu).getNextStartedActivity()) instanceof BackActivity);
        // PreferencesUtils reads exit_json from the default preferences. With a value stored, here
        // "{}", BACK opens the exit screen even offline.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("exit_json", "{}").commit();
        offline();
        menu = menu();
        menu.onBackPressed();
        assertEquals(BackActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void giftShowsProgressThenTheRewardedVideoAndHides() {
        ActivityController<MainsplshActivity> controller = Robolectric.buildActivity(MainsplshActivity.class).setup();
        MainsplshActivity menu = controller.get();
        // Gift shows pDialog, which is dismissed by the time the click returns. The gift and ads
        // buttons are then GONE.
        menu.findViewById(R.id.gift).performClick();
        ProgressDialog progress = ReflectionHelpers.getField(menu, "pDialog");
        assertTrue(ShadowDialog.getShownDialogs().contains(progress));
        assertFalse(progress.isShowing());
        assertEquals(View.GONE, menu.findViewById(R.id.gift).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.ads).getVisibility());
        controller.pause();
    }

    private static void press(int button) {
        // AlertDialog delivers button clicks through a handler message, so the listener only runs
        // once the main looper is idled.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exitScreenYesClosesTheAppNoReturnsToTheMenu() throws Exception {
        BackActivity back = (BackActivity) open(new Intent(app, BackActivity.class));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(back.isFinishing());
        // No starts a new menu, while Yes only finishes and starts nothing.
        assertTrue(open(shadowOf(back).getNextStartedActivity()) instanceof MainsplshActivity);
        back = (BackActivity) open(new Intent(app, BackActivity.class));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(back.isFinishing());
        assertNull(shadowOf(back).getNextStartedActivity());
    }
}
