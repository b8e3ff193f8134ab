package com.syterel.volumebooster;

import java.util.ArrayList;

/**
 * The cross-promotion lists that the menu's promoted-app card reads, one entry per app at the same
 * index. The publisher's promotion server that fills them is an ad service that is not part of
 * this app, so they stay empty here and the menu shows its fallback banner.
 */
public class StartActivity {
    /**
     * Static, so entries last for the whole process; MainsplshActivityTest clears all four after
     * each test.
     */
    public static ArrayList<String> listIcon = new ArrayList<>();
    public static ArrayList<String> bannerIcon = new ArrayList<>();
    public static ArrayList<String> listName = new ArrayList<>();
    public static ArrayList<String> listUrl = new ArrayList<>();
}
