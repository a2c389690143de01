// Stand-in for Facebook Audience Network: no ad is ever requested or shown.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
