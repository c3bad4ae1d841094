package com.xifs;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

/**
 * Stand-in for the ad SDK's banner manager, which no registry serves. It shows no ads: it only
 * logs each request with the container that would hold the banner.
 */
public class XProxyAdBannerMgr {

    public static void showAsync(Context context, String placement, Object options, ViewGroup container) {
        Log.d("XProxyAd", "banner " + placement + " in " + container.getId());
    }
}
