/*
 * Offers text sizes 60 to 150 with the third, 120, preselected, and reports the float to
 * Listener.onSizeChange.
 */
package common;

public class SizeAdapter extends ChoiceAdapter<Float, SizeAdapter.Listener> {

    public interface Listener {
        void onSizeChange(float size);
    }

    public SizeAdapter() {
        super(new String[]{"60", "90", "120", "150"}, new Float[]{60f, 90f, 120f, 150f}, 2);
    }

    @Override
    protected void onChoose(Listener listener, Float size) {
        listener.onSizeChange(size);
    }
}
