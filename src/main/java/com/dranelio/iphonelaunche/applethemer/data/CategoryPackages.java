/*
 * Fixed package-name lists, one static array per category and rank, read only by code in this
 * package, since the class and its fields have package access. Ranks run MAIN, EXTRA, MORE, OTHER.
 * TOOL, READ, MEDIA and LIFESTYLE use all four ranks, SOCIAL, SHOPPING and TRAVEL stop at MORE,
 * and THEME, GAMES and SYSTEM have only MAIN and EXTRA. Each array is built once when the class
 * loads and holds one to four names.
 */
package com.dranelio.iphonelaunche.applethemer.data;

/**
 * A few well-known packages per category, for AppCategory.
 */
class CategoryPackages {
    /**
     * An array may list several package names side by side, here two, so one rank of a category
     * can hold more than one app.
     */
    static final String[] TOOL_MAIN = { "com.android.calculator2", "com.google.android.calculator" };
    static final String[] TOOL_EXTRA = { "com.android.deskclock", "com.google.android.deskclock" };
    static final String[] TOOL_MORE = { "com.android.settings" };
    static final String[] TOOL_OTHER = { "com.google.android.apps.translate" };
    static final String[] READ_MAIN = { "com.google.android.apps.books" };
    static final String[] READ_EXTRA = { "com.amazon.kindle" };
    static final String[] READ_MORE = { "com.google.android.apps.magazines" };
    static final String[] READ_OTHER = { "flipboard.app" };
    static final String[] MEDIA_MAIN = { "com.google.android.youtube" };
    static final String[] MEDIA_EXTRA = { "com.spotify.music" };
    static final String[] MEDIA_MORE = { "com.netflix.mediaclient" };
    static final String[] MEDIA_OTHER = { "com.android.camera", "com.android.camera2" };
    static final String[] SOCIAL_MAIN = { "com.facebook.katana", "com.twitter.android" };
    static final String[] SOCIAL_EXTRA = { "com.whatsapp" };
    static final String[] SOCIAL_MORE = { "com.instagram.android" };
    static final String[] SHOPPING_MAIN = { "com.amazon.mShop.android.shopping" };
    static final String[] SHOPPING_EXTRA = { "com.ebay.mobile" };
    static final String[] SHOPPING_MORE = { "com.alibaba.aliexpresshd" };
    static final String[] TRAVEL_MAIN = { "com.google.android.apps.maps" };
    static final String[] TRAVEL_EXTRA = { "com.ubercab" };
    static final String[] TRAVEL_MORE = { "com.airbnb.android" };
    static final String[] LIFESTYLE_MAIN = { "com.android.calendar", "com.google.android.calendar" };
    static final String[] LIFESTYLE_EXTRA = { "com.google.android.apps.fitness" };
    static final String[] LIFESTYLE_MORE = { "com.yelp.android" };
    static final String[] LIFESTYLE_OTHER = { "com.pinterest" };
    /**
     * Same string as AppConstants.packageOs9.
     */
    static final String[] THEME_MAIN = { "com.dranelio.iphonelaunche.applethemer" };
    /**
     * Same string as WallpaperConfig.getWallpaperPackage().
     */
    static final String[] THEME_EXTRA = { "com.dranelio.iphonelaunche.wallpaper" };
    static final String[] GAMES_MAIN = { "com.king.candycrushsaga" };
    static final String[] GAMES_EXTRA = { "com.supercell.clashofclans" };
    /**
     * The longest list, with four names under one rank.
     */
    static final String[] SYSTEM_MAIN = { "com.android.phone", "com.android.dialer", "com.android.mms",
            "com.android.contacts" };
    /**
     * Same string as AppConstants.playStorePackage.
     */
    static final String[] SYSTEM_EXTRA = { "com.android.vending" };
    /**
     * Takes its only entry from LauncherItem.MARKET_PACKAGE, so it follows that constant instead
     * of repeating a literal.
     */
    static final String[] MARKET = { LauncherItem.MARKET_PACKAGE };
}
