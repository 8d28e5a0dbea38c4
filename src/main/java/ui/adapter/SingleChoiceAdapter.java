/*
 * Backs a RecyclerView list where taps move a single selection mark between DayEntry rows. Each
 * bound row stores its position as the view tag and uses this adapter as its click listener.
 * onClick reads that tag, moves the selected flag from the old row to the new one, redraws all
 * rows and reports the new position through SelectionListener. The list starts null, so
 * getItemCount reports zero until setItems supplies data.
 */
package ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import data.model.DayEntry;

import java.util.List;

/**
 * 单选列表适配器
 */
public class SingleChoiceAdapter extends RecyclerView.Adapter<SingleChoiceAdapter.ChoiceHolder>
        implements View.OnClickListener {

    protected Context context;
    protected List<DayEntry> items;
    protected SelectionListener selectionListener;
    /**
     * Index of the row treated as selected; it starts at 0, so onClick assumes item 0 exists and
     * clears its flag on the first tap elsewhere.
     */
    protected int selectedPosition = 0;

    public SingleChoiceAdapter(Context context, SelectionListener listener) {
        this.context = context;
        this.selectionListener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();

        // A tap on the already selected row changes nothing and fires no callback. Example: with 0
        // selected, a tap on row 2 sets item 2 selected, clears item 0, stores 2 and reports 2.
        if (selectedPosition != position) {
            items.get(position).selected = true;
            items.get(selectedPosition).selected = false;
            selectedPosition = position;
            notifyDataSetChanged();
            selectionListener.onSelected(selectedPosition);
        }
    }

    protected DayEntry getItem(int position) {
        // A null list or a position at or beyond the size yields null, which onBindViewHolder
        // treats as nothing to bind.
        if (items != null && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ChoiceHolder holder, int position) {
        DayEntry item = getItem(position);
        if (item == null) {
            return;
        }

        holder.labelView.setText(item.getLabel());

        holder.container.setSelected(item.selected);
        holder.container.setTag(position);
        holder.container.setOnClickListener(this);
    }

    @Override
    public ChoiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context)
                .inflate(LayoutRes.ITEM_SINGLE_CHOICE, parent, false);
        return new ChoiceHolder(root);
    }

    public void setItems(List<DayEntry> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    static class ChoiceHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        TextView labelView;

        public ChoiceHolder(View view) {
            super(view);
            this.container = (RelativeLayout) view.findViewById(IdRes.CHOICE_ITEM_CONTAINER);
            this.labelView = (TextView) view.findViewById(IdRes.ITEM_LABEL);
        }
    }

    public interface SelectionListener {

        void onSelected(int position);
    }
}
