/*
 * Stand-in for the ad SDK's listener (not served from a registry; ads are not rebuilt here).
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
