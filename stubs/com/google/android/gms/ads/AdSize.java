package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK's AdSize: a banner's width and height in dp.
 */
public class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    private static final int BANNER_HEIGHT = 50;
    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The given width with a plain banner's height.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, BANNER_HEIGHT);
    }
}
