package com.syterel.volumebooster.utils;

/**
 * A market: URI opens only where a store app handles that scheme.
 */
public class Glob {
    /** The publisher's page in the store, opened by the menu's More button. */
    public static String acc_link = "market://search?q=pub:Syterel";
}
