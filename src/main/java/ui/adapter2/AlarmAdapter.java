/*
 * RecyclerView adapter that shows each PagingState's position as an hour label and keeps one entry
 * selected. The selection is held twice: as selectedIndex, and as the hasMore flag on each entry.
 * onClick moves both, onBindViewHolder colours cells by the flag, and getSelectedHours reads the
 * position at selectedIndex. The Context captured in onCreateViewHolder supplies the colours used
 * during binding.
 */
package ui.adapter2;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.res2.ColorRes;
import app.res2.LayoutRes;
import app.res2.ViewIds;

import hik.business.ga.hikan.message.alarmlist.bean.PagingState;

import java.util.List;
import java.util.Locale;

public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.ViewHolder> implements View.OnClickListener {
    private List<PagingState> alarms;
    private Context context;
    /**
     * Starts at 0, but the highlight comes only from hasMore, so entry 0 shows as selected only if
     * the supplied list already flags it.
     */
    private int selectedIndex = 0;

    public int getSelectedHours() {
        // For example, with selectedIndex 2 and that entry's position 12, this returns 12. An
        // empty or null list throws here.
        return this.alarms.get(this.selectedIndex).position;
    }

    public AlarmAdapter(List<PagingState> list) {
        this.alarms = list;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView hoursView;

        public ViewHolder(View view) {
            super(view);
            this.hoursView = (TextView) view.findViewById(ViewIds.hours_text);
        }
    }

    @Override
    public int getItemCount() {
        List<PagingState> list = this.alarms;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /** Moves the selection to the clicked entry. */
    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.hours_text) {
            // The tag is the adapter position stored in onBindViewHolder.
            int intValue = ((Integer) view.getTag()).intValue();
            int i = this.selectedIndex;
            if (intValue != i) {
                // The old entry's flag is cleared before the new one is set, so the previous cell
                // loses its highlight on the rebind.
                this.alarms.get(i).hasMore = false;
                this.alarms.get(intValue).hasMore = true;
                this.selectedIndex = intValue;
                // A full rebind redraws both the old and the new cell.
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        PagingState dateState = this.alarms.get(i);
        if (dateState != null) {
            viewHolder.hoursView.setText(String.format(Locale.getDefault(), "%d小时", Integer.valueOf(dateState.position)));
            if (dateState.hasMore) {
                viewHolder.hoursView.setBackgroundColor(ContextCompat.getColor(this.context, ColorRes.selected_background));
                viewHolder.hoursView.setTextColor(ContextCompat.getColor(this.context, ColorRes.selected_text));
            } else {
                viewHolder.hoursView.setBackgroundColor(ContextCompat.getColor(this.context, ColorRes.normal_background));
                viewHolder.hoursView.setTextColor(ContextCompat.getColor(this.context, ColorRes.normal_text));
            }
            // Tags are rewritten on every bind because recycled holders move between positions.
            viewHolder.hoursView.setTag(Integer.valueOf(i));
            viewHolder.hoursView.setOnClickListener(this);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Binding relies on this field, so a holder must be created before any bind uses the
        // colours.
        this.context = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(this.context).inflate(LayoutRes.item_hours, viewGroup, false));
    }
}
