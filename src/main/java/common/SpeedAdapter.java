/*
 * Offers scroll-speed scales from 0 to 3x with 1x at index 2 preselected; the chosen float goes to
 * Listener.onSpeedChange.
 */
package common;

public class SpeedAdapter extends ChoiceAdapter<Float, SpeedAdapter.Listener> {

    public interface Listener {
        void onSpeedChange(float scale);
    }

    public SpeedAdapter() {
        super(new String[]{"0", "0.5x", "1x", "2x", "3x"}, new Float[]{0f, 0.5f, 1f, 2f, 3f}, 2);
    }

    @Override
    protected void onChoose(Listener listener, Float scale) {
        listener.onSpeedChange(scale);
    }
}
