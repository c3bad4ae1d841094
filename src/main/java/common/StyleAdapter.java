/*
 * Offers bold sans-serif, serif and monospace typefaces with Sans preselected, and hands the
 * chosen Typeface to Listener.onStyleChange.
 */
package common;

import android.graphics.Typeface;

public class StyleAdapter extends ChoiceAdapter<Typeface, StyleAdapter.Listener> {

    public interface Listener {
        void onStyleChange(Typeface typeface);
    }

    public StyleAdapter() {
        // Typefaces are created once for each adapter; index 2 is monospace.
        super(new String[]{"Sans", "Serif", "Mono"}, new Typeface[]{
                Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD),
                Typeface.create(Typeface.SERIF, Typeface.BOLD),
                Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)}, 0);
    }

    @Override
    protected void onChoose(Listener listener, Typeface typeface) {
        listener.onStyleChange(typeface);
    }
}
