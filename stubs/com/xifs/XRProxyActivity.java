package com.xifs;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's proxy activity, which no registry serves. It opens as a plain,
 * empty activity and shows no ads.
 */
public class XRProxyActivity extends Activity {
}
