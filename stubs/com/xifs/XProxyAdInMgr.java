package com.xifs;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad SDK's interstitial manager, which no registry serves. It shows no ads: it
 * only logs each request.
 */
public class XProxyAdInMgr {

    public static void load(Context context, String placement, Object options) {
        Log.d("XProxyAd", "load " + placement);
    }

    public static void showAsync(Context context, String placement, Object options) {
        Log.d("XProxyAd", "show " + placement);
    }
}
