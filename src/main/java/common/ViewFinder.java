/*
 * Wraps an activity and forwards find to Activity.findViewById, which gives null for an id not in
 * the window.
 */
package common;

import android.app.Activity;
import android.view.View;

/**
 * Looks views up through the whole activity, so a fragment finds its views by id once they stand
 * in the activity's hierarchy.
 */
public class ViewFinder {

    private final Activity activity;

    public ViewFinder(Activity activity) {
        this.activity = activity;
    }

    public View find(int id) {
        return activity.findViewById(id);
    }
}
