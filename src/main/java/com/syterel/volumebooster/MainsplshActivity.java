/*
 * Shows the app's start screen, with buttons to open the main screen, rate the app, open the
 * privacy page, open more apps and share, alongside several ads. onCreate wires the views and
 * preloads an AdMob interstitial. That interstitial is shown after Start launches Main2Activity
 * and is reloaded whenever it closes. A house-ad card is filled from StartActivity's static lists
 * at the random index t, then a Facebook native ad is requested; once it loads, the card is hidden
 * and the Facebook ad is inflated into its own container. Tapping the gift loads a rewarded video
 * behind a progress dialog and shows it on arrival.
 */
package com.syterel.volumebooster;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.syterel.volumebooster.gcm_notification.PreferencesUtils;
import com.syterel.volumebooster.utils.Glob;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import pl.droidsonroids.gif.GifImageView;

public class MainsplshActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView rate1,pravicy,Start,More;

    /**
     * Created fresh on each gift tap and dismissed by onRewardedVideoAdLoaded, so it exists before
     * any load the gift starts can complete.
     */
    private ProgressDialog pDialog;
    private TextView ads;
    private RewardedVideoAd mRewardedVideoAd;
    private GifImageView gift;
    private InterstitialAd mInterstitialAdMob;
    /**
     * Read only in onBackPressed, for the exit_json key.
     */
    private PreferencesUtils pref;
    private NativeAd nativeAd;
    LinearLayout nativeAdContainer;
    TextView nativeAdTitle;
    private LinearLayout adView;
    private ImageView share;
    /**
     * Random index chosen once in onCreate; the card's icon, banner, name and install link all
     * read entry t, so they describe the same listing.
     */
    private int t;
    private int randomString;
    private ImageView ad_banner;
    private ImageView ad_app_icon;
    private RatingBar ad_stars;
    private TextView ad_call_to_install;
    private TextView ad_appname;
    private LinearLayout llAd;
    private LinearLayout banner_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainsplsh2);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Marks this device ID as a test device for the Facebook ad SDK, so its requests get test
        // ads rather than live ones.
        AdSettings.addTestDevice("c2ade22a-791f-43dd-a090-653a4e09880e");
        // The interstitial must be built before loadAdmobAd, which uses mInterstitialAdMob without
        // a null check; loading this early gives it time to be ready by the first Start tap.
        mInterstitialAdMob = buildAdmobFullAd();
        loadAdmobAd();
        pref = PreferencesUtils.getInstance (MainsplshActivity.this);
        ads=(TextView)findViewById(R.id.ads);
        rate1 = (ImageView) findViewById(R.id.rate1);
        pravicy = (ImageView) findViewById(R.id.pravicy);
        Start = (ImageView) findViewById(R.id.Start);
        More = (ImageView) findViewById(R.id.More);
        share = (ImageView) findViewById(R.id.share);
        gift = (GifImageView) findViewById(R.id.gift);
        llAd = (LinearLayout) findViewById(R.id.llAd);
        banner_layout = (LinearLayout) findViewById(R.id.banner_layout);
        rate1.setOnClickListener(this);
        pravicy.setOnClickListener(this);
        Start.setOnClickListener(this);
        AdSettings.addTestDevice("566cf67f-cce1-4f3f-8f09-46c4fb15de1c");
        More.setOnClickListener(this);
        Random r = new Random ();
        // t is in 0..9 and indexes all four StartActivity lists, so each non-empty list needs at
        // least ten entries.
        t=r.nextInt(100000)%10;
        // The house-ad card is filled first so something shows at once; loadFbNativeAd may then
        // hide it if a Facebook ad loads.
        populateUnifiedNativeAdView();
        loadFbNativeAd();
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener shows the video the moment it loads, so a load is started only from the
        // gift tap below; the gift and its label are then removed from the layout.
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                pDialog.dismiss();
                mRewardedVideoAd.show();
                gift.setVisibility(View.GONE);
                ads.setVisibility(View.GONE);
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
        gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pDialog = new ProgressDialog(MainsplshActivity.this);
                pDialog.setMessage("Loading...");
                pDialog.show();
                // The dialog stays up until the load callback dismisses it and shows the video.
                mRewardedVideoAd.loadAd(getString(R.string.rewarded_video), new AdRequest.Builder().build());
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }
    /**
     * Writes the banner drawable to image.png in the external cache directory as a PNG, then
     * offers it, together with a store link to this app's package, through a chooser. A write
     * failure is rethrown unchecked, so the chooser never opens without the file.
     */
    private void share() {
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(),R.drawable.banner);
        File file = new File(this.getExternalCacheDir()+"/"+"image.png");
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            icon.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=" + getPackageName());
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(share, "Share Image using"));
    }

    /**
     * Set by the first back press on the double-press path and cleared 2000 ms later; a second
     * press inside that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onClick(View view) {
        // One handler for the four image buttons: rate needs connectivity first, while the others
        // go straight to their intent.
        switch (view.getId()) {
            case R.id.rate1:
                if (isOnline()) {
                    gotoStore();
                } else {

                    Toast.makeText(MainsplshActivity.this, "Chek Your Internet Connection", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.pravicy:
                startActivity(new Intent(getApplicationContext(),WebActivity.class));
                break;
            case R.id.Start:
                startActivity(new Intent(getApplicationContext(),Main2Activity.class));
                // Shown after Main2Activity is started, so it appears over the new screen; if it
                // has not finished loading, nothing is shown and the user simply proceeds.
                showAdmobInterstitial();
                break;
            case R.id.More:
                // Glob.acc_link is opened with ACTION_VIEW; if no app handles it, the toast
                // replaces the crash.
                Uri uri= Uri.parse(Glob.acc_link);

                Intent goToMarket=new Intent(Intent.ACTION_VIEW,uri);
                try {
                    startActivity(goToMarket);
                }
                catch (ActivityNotFoundException e){
                    Toast.makeText(this,"You don't have Google Play installed",Toast.LENGTH_LONG).show ();
                }
                break;
        }

    }

    /**
     * Builds the interstitial but does not load it. Reloading in onAdClosed gives the next Start
     * tap a new ad.
     */
    private InterstitialAd buildAdmobFullAd() {
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdOpened() {
            }


        });
        return interstitialAd;
    }

    //loading Admob ad
    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    //show Admob Interstitial
    private void showAdmobInterstitial() {
        // isLoaded covers taps before the request completes; in that case the call does nothing.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }
    public void gotoStore() {
        Uri uri= Uri.parse("market://details?id=" + this.getPackageName());
        Intent goToMarket=new Intent(Intent.ACTION_VIEW,uri);
        try {
            startActivity(goToMarket);
        }
        catch (ActivityNotFoundException e){
            Toast.makeText(this,"You don't have Google Play installed",Toast.LENGTH_LONG).show ();
        }

    }   @Override
    public void onBackPressed() {
        // Double-press-to-exit applies only when no exit_json is saved and the device is offline.
        // Otherwise, for example online with nothing saved, each back press opens BackActivity and
        // finishes this one.
        if (TextUtils.isEmpty(pref.getPrefString("exit_json")) && !isOnline()) {

            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // Resets the flag 2000 ms later, so a second press at 1.5 s exits and one at 2.5 s
            // only repeats the toast.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce=false;
                }
            }, 2000);
        }else
        {
            startActivity(new Intent(this, BackActivity.class));
            finish();
        }
    }

    @Override
    public void onPause() {
        // The rewarded-video object is paused and destroyed in step with this activity's
        // lifecycle.
        mRewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override

    public void onDestroy() {
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }
    /**
     * Binds the house-ad card and fills it from StartActivity's lists at index t. When all four
     * lists are empty, the card is hidden and banner_layout is shown instead. The rating is fixed
     * at 4 stars whatever the listing. The Facebook onError callback also calls this, which
     * rebinds and refills the same card.
     */
    private void populateUnifiedNativeAdView() {
         ad_banner = (ImageView) findViewById(R.id.ad_banner);
        ad_app_icon = (ImageView) findViewById(R.id.ad_app_icon);
        ad_stars = (RatingBar) findViewById(R.id.ad_stars);
        ad_call_to_install = (TextView) findViewById(R.id.ad_call_to_install);
        ad_appname = (TextView) findViewById(R.id.ad_appname);

        if (StartActivity.bannerIcon.isEmpty() &&
                StartActivity.listUrl.isEmpty() &&
                StartActivity.listIcon.isEmpty() &&
                StartActivity.listName.isEmpty()) {
            llAd.setVisibility(View.GONE);
            banner_layout.setVisibility(View.VISIBLE);

        } else {
            Glide.with(this)
                    .load(StartActivity.listIcon.get(t))
                    .into(ad_app_icon);
            Glide.with(this)
                    .load(StartActivity.bannerIcon.get(t))
                    .into(ad_banner);
            ad_appname.setText(StartActivity.listName.get(t));
            ad_stars.setRating(4);
            ad_call_to_install.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is read at tap time with the same t, so the link matches the icon
                    // and name shown.
                    Uri uri = Uri.parse(StartActivity.listUrl.get(t));

                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(MainsplshActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }


    /**
     * Requests a Facebook native ad only when online. Offline, its container is hidden and the
     * house-ad card stays as populateUnifiedNativeAdView left it.
     */
    private void loadFbNativeAd() {
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        if (isOnline ()) {
            nativeAdContainer.setVisibility (View.VISIBLE);
            nativeAd = new NativeAd (this, getString (R.string.native_fb));
            nativeAd.setAdListener (new NativeAdListener () {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    Log.e ("Constraints", "Native ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // On failure the house card is filled again, so it stays the visible ad.
                    populateUnifiedNativeAdView();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Callbacks for any ad other than the current nativeAd are ignored; for the
                    // current one the house card is hidden before the ad is inflated.
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    } else
                        llAd.setVisibility (View.GONE);
                    inflateAd (nativeAd);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d ("Constraints", "Native ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d ("Constraints", "Native ad impression logged!");
                }
            });
            nativeAd.loadAd ();
        } else {
            nativeAdContainer.setVisibility (View.GONE);

        }
    }

    /**
     * Inflates ad_unit_native into the native container and binds the ad's text fields.
     * unregisterView first detaches the ad from any views registered earlier. Only the title and
     * the call-to-action button are registered as clickable; the media and icon views are handed
     * to the SDK to render into.
     */
    private void inflateAd(NativeAd nativeAd) {
        nativeAd.unregisterView ();

        nativeAdContainer = (LinearLayout) findViewById (R.id.native_ad_container);

        LayoutInflater inflater = LayoutInflater.from (this);
        adView = (LinearLayout) inflater.inflate (R.layout.ad_unit_native, nativeAdContainer, false);
        nativeAdContainer.addView (adView);
        LinearLayout adChoicesContainer = (LinearLayout) findViewById (R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView (this, nativeAd, true);
        // Inserted at index 0 so the AdChoices view comes before any other child of that
        // container.
        adChoicesContainer.addView (adChoicesView, 0);
        AdIconView nativeAdIcon = (AdIconView) adView.findViewById (R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById (R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adView.findViewById (R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adView.findViewById (R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) adView.findViewById (R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) adView.findViewById (R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) adView.findViewById (R.id.native_ad_call_to_action);
        nativeAdTitle.setText (nativeAd.getAdvertiserName ());
        nativeAdBody.setText (nativeAd.getAdBodyText ());
        nativeAdSocialContext.setText (nativeAd.getAdSocialContext ());
        // Without a call to action the button becomes INVISIBLE rather than GONE, so it keeps its
        // space in the layout.
        nativeAdCallToAction.setVisibility (nativeAd.hasCallToAction () ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText (nativeAd.getAdCallToAction ());
        sponsoredLabel.setText (nativeAd.getSponsoredTranslation ());
        List<View> clickableViews = new ArrayList<> ();
        clickableViews.add (nativeAdTitle);
        clickableViews.add (nativeAdCallToAction);
        nativeAd.registerViewForInteraction (adView, nativeAdMedia, nativeAdIcon, clickableViews);

    }
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager)
                this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // A network that is still connecting counts as online; with no active network the result
        // is false.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }
}
