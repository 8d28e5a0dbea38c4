/*
 * Shows saved search-history records as list rows, each with a single-line label and an icon that
 * depends on the record's enabled flag. Tapping a row runs the search again through the owning
 * activity, passing the record's label and flag. It then moves the record to the end of the stored
 * history by deleting it from the DAO and inserting it again with a new id. That id is one more
 * than the last id the DAO returns.
 */
package app.camera.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.module.home.detector.data.model.ConfigRecord;
import app.map.Drawables;
import app.map.Id;
import app.map.Layouts;
import hik.business.ga.hikan.database.greendao.SearchHistoryDao;
import hik.business.ga.hikan.map.view.MapSearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史适配器
 */
public class SearchHistoryAdapter extends BaseAdapter {

    protected final String tag = "SearchHistoryAdapter";
    protected Context context;
    protected List<ConfigRecord> items = new ArrayList<ConfigRecord>();
    protected MapSearchActivity activity;
    protected SearchHistoryDao historyDao;

    /**
     * Keeps the caller's list object and fetches the DAO through its getInstance singleton
     * accessor.
     */
    public SearchHistoryAdapter(Context context, MapSearchActivity activity, List<ConfigRecord> items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
        historyDao = SearchHistoryDao.getInstance(context);
    }

    /**
     * Clears the list shared with the caller. The list view is not refreshed here.
     */
    public void clearItems() {
        items.clear();
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //search history item click
            int position = (Integer) v.getTag();
            // The position comes from the container tag set in getView.
            ConfigRecord item = getItem(position);
            String label = item.getLabel();
            boolean value = item.isEnabled();
            String sLog = "onClick: " + position + getItem(position).isEnabled();
            // Runs the search with the record's label, a fixed true, and the record's enabled
            // flag.
            activity.doSearch(label, true, value);

            // temp is the same object as item, so the setId below also changes the id of the entry
            // held in this adapter's list.
            ConfigRecord temp = item;

            //删除后以新的id重新插入，移到历史记录末尾
            historyDao.delete(item);

            // The new id is taken from the last record queryAll returns, so the order queryAll
            // uses decides which id comes next.
            List<ConfigRecord> list = historyDao.queryAll();
            long getId;
            // With no other records stored, the reinserted record gets id 0.
            if (list.size() == 0) {
                getId = 0;
            } else {
                // For example, if the remaining ids come back as 3, 5, 9, the record is reinserted
                // with id 10.
                getId = list.get(list.size() - 1).id + 1;
            }
            temp.setId(getId);
            historyDao.insert(temp);
        }
    };

    @Override
    public ConfigRecord getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setItems(List<ConfigRecord> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds the row views and holder only for a fresh view. A recycled view brings its holder
        // in its tag.
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater from = LayoutInflater.from(context);
            convertView = from.inflate(Layouts.item_search_history, null, false);
            holder = new ViewHolder();
            holder.container = (LinearLayout) convertView.findViewById(Id.history_item_container);
            holder.titleView = (TextView) convertView.findViewById(Id.history_title);
            holder.iconView = (ImageView) convertView.findViewById(Id.history_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ConfigRecord item = getItem(position);
        holder.titleView.setText(item.getLabel());
        // Forces a single line with a trailing ellipsis, so long labels cannot grow the row
        // height.
        holder.titleView.setSingleLine();
        holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
        // The position must be reset on every bind, because a recycled container still carries the
        // position of the row it showed before.
        holder.container.setTag(position);
        holder.container.setOnClickListener(itemClickListener);
        // Both branches set an image, so a recycled row never keeps the icon of the record it
        // showed before.
        if (item.isEnabled()) {
            holder.iconView.setImageResource(Drawables.history_enabled);
        } else {
            holder.iconView.setImageResource(Drawables.history_disabled);
        }
        return convertView;
    }

    class ViewHolder {
        LinearLayout container;
        TextView titleView;
        ImageView iconView;
    }
}
