/* Stand-in for Google Mobile Ads, which no registry here serves: there is no ad service, so nothing is shown. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
