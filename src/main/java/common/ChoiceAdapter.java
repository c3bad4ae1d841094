/*
 * A RecyclerView adapter that draws each name as a padded white TextView on the button background
 * and keeps one selected index. A tap moves the selection, rebinds every row so only the new one
 * shows selected, then passes the matching value and the stored listener to the subclass's
 * onChoose.
 */
package common;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.star.shining.editable.cool.ledflashlight.R;

import util.DisplayUtils;

/**
 * A row of named choices; the tapped one shows selected and is handed to the listener.
 */
public abstract class ChoiceAdapter<T, L> extends RecyclerView.Adapter<ChoiceAdapter.Holder> {

    private final String[] names;
    private final T[] values;
    /**
     * Index into both arrays; rows come from names, but the value at the same position is what
     * gets chosen, so both arrays must have the same length.
     */
    private int selected;
    private L listener;

    protected ChoiceAdapter(String[] names, T[] values, int selected) {
        this.names = names;
        this.values = values;
        this.selected = selected;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    protected abstract void onChoose(L listener, T value);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int padding = DisplayUtils.dpToPx(parent.getContext(), 10);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(Color.WHITE);
        view.setBackgroundResource(R.drawable.bg_button);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.name.setText(names[position]);
        holder.name.setSelected(position == selected);
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from the holder at tap time rather than the bound position, because rows
                // are reused.
                selected = holder.getAdapterPosition();
                notifyDataSetChanged();
                onChoose(listener, values[selected]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(TextView name) {
            super(name);
            this.name = name;
        }
    }
}
