// Stand-in for the Facebook Audience Network SDK (an ad service, not served whole here): it
// serves only test ads, so test devices need no record.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
