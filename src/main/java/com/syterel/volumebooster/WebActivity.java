/*
 * Builds its view in code: one WebView fills the content area and loads a local page.
 */
package com.syterel.volumebooster;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * Shows the app's privacy policy, bundled as assets/privacy.html.
 */
public class WebActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // The android_asset path reads from the APK's assets, so no network is used.
        webView.loadUrl("file:///android_asset/privacy.html");
    }
}
