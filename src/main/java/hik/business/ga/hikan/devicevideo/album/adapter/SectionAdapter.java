/*
 * Lists album groups as sections, one row per group with its title and a grid of its images, and
 * drives a pinned header. Section index and row position are the same number, so
 * getSectionForPosition and getPositionForSection return their argument. getSections rebuilds
 * sectionTitles from the groups and is called by addGroup after each add, while
 * configurePinnedHeader and getPinnedHeaderState read the cached titles. As a scroll listener, it
 * asks the pinned-header list view to update its header for the first visible row.
 */
package hik.business.ga.hikan.devicevideo.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.videogo.widget.PinnedHeaderListView;

import app.common.constant.IdRes;
import app.common.constant.LayoutRes;

import hik.business.ga.hikan.devicevideo.album.bean.ImageGroup;

import java.util.ArrayList;

public class SectionAdapter extends BaseAdapter implements SectionIndexer,
        PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

    static class ViewHolder {

        public TextView title;

        public GridView grid;
    }

    protected Context context;

    /**
     * Row i shows group i, and section i carries group i's title.
     */
    protected ArrayList<ImageGroup> groups = null;

    protected int width;

    protected int columns;

    /**
     * Holds the titles cached by getSections. clearGroups does not touch it, and getSections
     * leaves it unchanged when there are no groups.
     */
    protected String[] sectionTitles = null;

    public SectionAdapter(Context context, int width, int columns) {
        this.context = context;
        this.groups = new ArrayList<ImageGroup>();
        this.width = width;
        this.columns = columns;
    }

    /**
     * Rebuilds the titles on every add, but it does not call notifyDataSetChanged.
     */
    public void addGroup(ImageGroup group) {
        this.groups.add(group);
        this.getSections();
    }

    public void clearGroups() {
        if (groups != null) {
            int count = groups.size();
            for (int i = 0; i < count; i++) {
                ImageGroup group = groups.get(i);
                // Each group's own clear runs before the list itself is emptied.
                group.clear();
            }

            groups.clear();
        }
    }

    @Override
    public void configurePinnedHeader(View v, int position, int alpha) {
        int section = getSectionForPosition(position);
        // A negative position hides both the title and the line.
        if (section < 0) {
            v.findViewById(IdRes.section_title).setVisibility(View.GONE);
            v.findViewById(IdRes.section_line).setVisibility(View.GONE);
            return;
        }
        // A position beyond the cached titles leaves the header view as it was.
        if (section >= sectionTitles.length) {
            return;
        }
        String title = sectionTitles[section];
        TextView headerTextView = ((TextView) v.findViewById(IdRes.section_title));
        headerTextView.setText(title);
        headerTextView.setVisibility(View.VISIBLE);
        View lineView = v.findViewById(IdRes.section_line);
        lineView.setVisibility(View.VISIBLE);

        headerTextView.invalidate();
        lineView.invalidate();
        v.invalidate();
    }

    @Override
    public int getCount() {
        return (groups != null) ? groups.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (position >= 0 && getCount() > position) {
            return groups.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 0: header gone, 1: header visible, 2: header pushed up by the next section
    @Override
    public int getPinnedHeaderState(int position) {
        if (sectionTitles == null) {
            return 0;
        }

        if (position < 0) {
            return 0;
        }

        // Because sections equal positions, the next section always starts at position + 1, so
        // state 2 applies whenever that row exists. For example, with 5 groups, position 3 gives 4
        // < 5 and state 2, while position 4 gives 5 and state 1.
        int section = getSectionForPosition(position);

        int nextSectionPosition = getPositionForSection(section + 1);
        if (nextSectionPosition != -1 && nextSectionPosition < getCount() && position == nextSectionPosition - 1) {
            return 2;
        }

        return 1;
    }

    @Override
    public int getPositionForSection(int section) {
        return section;
    }

    @Override
    public Object[] getSections() {
        // With no groups, the previous array, which may be null, is returned.
        if (groups != null && groups.size() > 0) {
            int count = groups.size();
            this.sectionTitles = new String[count];
            for (int i = 0; i < count; ++i) {
                sectionTitles[i] = groups.get(i).getTitle();
            }
        }
        return sectionTitles;
    }

    @Override
    public int getSectionForPosition(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(LayoutRes.album_section_item, parent, false);
            holder.title = (TextView) convertView.findViewById(IdRes.section_title);
            holder.grid = (GridView) convertView.findViewById(IdRes.section_grid);

            convertView.setTag(holder);
        }

        ImageGroup group = (ImageGroup) getItem(position);
        if (group != null) {
            holder.title.setText(group.getTitle());

            // A new grid adapter is created on each bind and receives all groups, so a tap can
            // build the full list across sections.
            ImageGridAdapter adapter = new ImageGridAdapter(context, width, group.getImages(), groups);
            holder.grid.setAdapter(adapter);
        }

        return convertView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Updates the header only when the first visible row maps to a group and the view is a
        // pinned-header list view.
        if (firstVisibleItem >= 0 && firstVisibleItem < groups.size() && view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
