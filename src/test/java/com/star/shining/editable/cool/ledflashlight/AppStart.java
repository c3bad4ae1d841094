/*
 * Prints the started activity's visible view tree, one line per shown view and indented two spaces
 * per level, with the view's id entry name, its text and whether it is selected.
 */
package com.star.shining.editable.cool.ledflashlight;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * Starts the app as a phone does, with Robolectric as the host and one back camera with a flash
 * unit, and prints what the window shows. Run it with the README's start command.
 */
public class AppStart extends AppTest {

    @Test
    public void printWindow() {
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown())
            return;
        // Views without an id print an empty name.
        String id = view.getId() <= 0 ? "" : view.getResources().getResourceEntryName(view.getId());
        String words = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + words
                + (view.isSelected() ? " selected" : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
