/*
 * Offers five colours with White first and preselected, and reports the chosen colour int to
 * Listener.onColorChange.
 */
package common;

import android.graphics.Color;

public class ColorAdapter extends ChoiceAdapter<Integer, ColorAdapter.Listener> {

    public interface Listener {
        void onColorChange(int value);
    }

    public ColorAdapter() {
        // Names and values pair by position; index 1 is Yellow.
        super(new String[]{"White", "Yellow", "Green", "Cyan", "Pink"},
                new Integer[]{Color.WHITE, Color.YELLOW, Color.GREEN, Color.CYAN, 0xFFFF4081}, 0);
    }

    @Override
    protected void onChoose(Listener listener, Integer value) {
        listener.onColorChange(value);
    }
}
