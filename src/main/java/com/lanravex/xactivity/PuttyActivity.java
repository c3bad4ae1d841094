/*
 * Declares an activity type that adds nothing to what XRProxyActivity provides.
 */
package com.lanravex.xactivity;

import com.xifs.XRProxyActivity;

public class PuttyActivity extends XRProxyActivity {
}
