/*
 * Stand-in for the ad SDK's banner view (not served from a registry; ads are not rebuilt here).
 * It shows nothing and loads nothing: only the members that MainActivity calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
