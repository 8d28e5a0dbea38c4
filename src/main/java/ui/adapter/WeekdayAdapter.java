/*
 * Shows weekday toggles in a RecyclerView and collects the ones that are switched on. The list is
 * supplied at construction and shared with the owning popup, so flag changes made here are the
 * ones getSelectedDays reads later. Each row carries its position as the view tag and this adapter
 * as its click listener.
 */
package ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.device.info.ToastUtils;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import data.model.DaySelection;

import java.util.ArrayList;
import java.util.List;

/**
 * 星期选择器适配器
 */
public class WeekdayAdapter extends RecyclerView.Adapter<WeekdayAdapter.WeekdayHolder>
        implements View.OnClickListener {

    protected Context context;
    protected List<DaySelection> items;

    public WeekdayAdapter(Context context, List<DaySelection> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        DaySelection item = getItem(position);
        // A day's flag flips only while its count is between 0 and 7. The popups pass each day's
        // slot count here, so with 8 or more slots the flag is left as it is and a toast about the
        // eight-plan daily limit is shown instead.
        if (item.count >= 0 && item.count < 8) {
            item.selected = !item.selected;
            notifyDataSetChanged();
        } else {
            ToastUtils.show(context, "每天最多设置8个计划");
        }
    }

    protected DaySelection getItem(int position) {
        if (items != null && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    /**
     * 获取已选择的星期下标列表
     */
    public List<Integer> getSelectedDays() {
        // Collects the day value of every selected entry in list order, and returns an empty list
        // when none is selected.
        List<Integer> result = new ArrayList<>();
        for (DaySelection item : items) {
            if (item.selected) {
                result.add(item.day);
            }
        }
        return result;
    }

    @Override
    public void onBindViewHolder(WeekdayHolder holder, int position) {
        DaySelection item = getItem(position);
        if (item == null) {
            return;
        }

        holder.labelView.setText(item.getLabel());

        holder.container.setSelected(item.selected);
        holder.container.setTag(position);
        holder.container.setOnClickListener(this);
    }

    @Override
    public WeekdayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context)
                .inflate(LayoutRes.ITEM_WEEKDAY, parent, false);
        return new WeekdayHolder(root);
    }

    static class WeekdayHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        TextView labelView;

        public WeekdayHolder(View view) {
            super(view);
            this.container = view.findViewById(IdRes.WEEKDAY_ITEM_CONTAINER);
            this.labelView = view.findViewById(IdRes.ITEM_LABEL);
        }
    }
}
