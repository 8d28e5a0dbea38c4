/*
 * Backs a RecyclerView list of NamedItem rows, each shown as one line of text. Taps and long taps
 * are forwarded to ItemListener with the row's current adapter position, and the caller decides
 * what they do. The list stays empty until setItems supplies data, and each call redraws every
 * row.
 */
package ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import data.model.NamedItem;

import java.util.List;

/**
 * 文本列表适配器
 */
public class TextItemAdapter extends RecyclerView.Adapter<TextItemAdapter.TextItemHolder> {

    protected Context context;
    protected List<NamedItem> items;
    protected ItemListener listener;

    public TextItemAdapter(Context context, ItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    protected NamedItem getItem(int position) {
        if (items != null && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final TextItemHolder holder, final int position) {
        NamedItem item = getItem(position);
        if (item == null) {
            return;
        }

        String name = item.name;
        String content = name;
        // The detail is appended only when it is non-empty. Name "Door" with detail "Front" shows
        // "Door - Front"; with a null or empty detail the row shows only "Door".
        if (!TextUtils.isEmpty(item.detail)) {
            content = name + " - " + item.detail;
        }
        holder.titleView.setText(content);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than taken from the bound position, so
                // a row that has moved since binding reports where it is now.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });

        holder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                listener.onItemLongClick(holder.getAdapterPosition());
                // Returning true marks the long press as consumed, so the row's click listener
                // does not also fire.
                return true;
            }
        });
    }

    @Override
    public TextItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context)
                .inflate(LayoutRes.ITEM_TEXT, parent, false);
        return new TextItemHolder(root);
    }

    public void setItems(List<NamedItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    static class TextItemHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView titleView;

        public TextItemHolder(View view) {
            super(view);
            this.container = view.findViewById(IdRes.TEXT_ITEM_CONTAINER);
            this.titleView = view.findViewById(IdRes.TEXT_ITEM_TITLE);
        }
    }

    public interface ItemListener {

        void onItemLongClick(int position);

        void onItemClick(int position);
    }
}
