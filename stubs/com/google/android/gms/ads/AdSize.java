// Stand-in for the Google Mobile Ads SDK (not served by any registry): banner sizes in dp.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int m_width;
    private final int m_height;
    public AdSize(int width, int height) { m_width = width; m_height = height; }
    public int getWidth() { return m_width; }
    public int getHeight() { return m_height; }
}
