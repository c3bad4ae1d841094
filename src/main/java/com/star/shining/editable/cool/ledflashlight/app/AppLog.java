/*
 * Sends every app log line to Android's debug log under the caller's tag.
 */
package com.star.shining.editable.cool.ledflashlight.app;

import android.util.Log;

public class AppLog {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
