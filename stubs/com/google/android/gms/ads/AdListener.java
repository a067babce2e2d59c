/*
 * Stand-in for the ad service (not served here, and not rebuilt): no ad ever shows, so no event
 * is ever reported.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
