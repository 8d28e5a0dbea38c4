/*
 * ListView adapter that shows the values of an Integer-to-String map as rows with a delete icon.
 * refreshItems copies the map's entries into the items list, and rows are drawn from that list,
 * not from the map. Tapping an icon removes that entry's key from the caller's map and its row
 * from the list, which keeps the two in step. setData replaces the map and rebuilds the list. The
 * DeleteListener declares no methods and is only stored.
 */
package ui.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.res2.LayoutRes;
import app.res2.ViewIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KeyValueAdapter extends BaseAdapter implements View.OnClickListener {
    protected Context context;
    protected Map<Integer, String> data;
    /**
     * Rows follow the map's entry iteration order, which is unspecified for a HashMap.
     */
    protected List<Item> items = new ArrayList();
    protected DeleteListener listener;

    class Item {
        public Integer key;
        public String value;

        public Item(Integer key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    class ViewHolder {
        ImageView thumbnail;
        TextView title;

        ViewHolder(View view) {
            this.title = (TextView) view.findViewById(ViewIds.item_text);
            this.thumbnail = (ImageView) view.findViewById(ViewIds.item_delete);
        }
    }

    public interface DeleteListener {
    }

    public KeyValueAdapter(Context context, Map<Integer, String> map, DeleteListener deleteListener) {
        this.context = context;
        this.data = map;
        this.listener = deleteListener;
        // The constructor builds the rows at once, so the map passed in must not be null.
        refreshItems();
    }

    /** Rebuilds the item list from the current map. */
    protected void refreshItems() {
        // Clearing first stops repeated calls from adding duplicate rows.
        this.items.clear();
        for (Map.Entry<Integer, String> entry : this.data.entrySet()) {
            this.items.add(new Item(entry.getKey(), entry.getValue()));
        }
    }

    public void setData(Map<Integer, String> map) {
        this.data = map;
        refreshItems();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        List<Item> list = this.items;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        List<Item> list = this.items;
        if (list == null) {
            return null;
        }
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        if (this.items == null) {
            return 0;
        }
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(LayoutRes.item_removable, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The position indexes the items list, whose order matches the map only as of the last
        // refresh.
        Item item = this.items.get(i);
        if (item != null) {
            String str = item.value;
            TextView textView = viewHolder.title;
            if (str == null) {
                str = "";
            }
            textView.setText(str);
            viewHolder.thumbnail.setOnClickListener(this);
            // The tag holds the row index that onClick uses to find both the item and its map key.
            viewHolder.thumbnail.setTag(Integer.valueOf(i));
        }
        return view;
    }

    /** Removes the clicked entry from both the map and the list. */
    @Override
    public void onClick(View view) {
        int intValue = ((Integer) view.getTag()).intValue();
        // The map is changed in place, so its owner sees the deletion. For example, with items
        // [{3,"a"},{7,"b"}], tapping row 1 removes key 7 from the map and leaves items as
        // [{3,"a"}].
        if (this.data.containsKey(this.items.get(intValue).key)) {
            this.data.remove(this.items.get(intValue).key);
        }
        // intValue is a primitive int, so this removes by index, not by object.
        this.items.remove(intValue);
        notifyDataSetChanged();
    }
}
