/*
 * Supplies rows of live video classes to a list view, each showing a class name and a check mark
 * on the selected position only. Holders are kept in view tags so recycled rows skip inflation.
 * Selection can be stored quietly or applied with a redraw.
 */
package app.res.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.dxopensdk.model.DX_LiveClassInfo;

import app.res.LayoutIds;
import app.res.ViewIds;

import java.util.List;

public class ClassAdapter extends BaseAdapter {

    List<DX_LiveClassInfo> classList;
    Context context = null;
    LayoutInflater inflater = null;
    /**
     * Starts at 0, so the first row is checked until another index is set; an index outside the
     * list checks no row.
     */
    int selectedPosition = 0;

    public ClassAdapter(Context aContext, List<DX_LiveClassInfo> aClassList) {
        this.context = aContext;
        this.classList = aClassList;
        inflater = LayoutInflater.from(aContext);
    }

    /**
     * Stores the index without redrawing, unlike selectIndex, so rows already drawn keep their old
     * check until the next refresh.
     */
    public void setSelectedIndex(int index) {
        selectedPosition = index;
    }

    public void selectIndex(int index) {
        selectedPosition = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (classList == null) {
            return 0;
        }
        return classList.size();
    }

    @Override
    public Object getItem(int position) {
        if (classList == null) {
            return null;
        }
        return classList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.classItem, parent, false);
            holder = new ClassViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ClassViewHolder) convertView.getTag();
        }
        // getItem can return null only when classList is null, and then getCount is 0, so the list
        // view asks for no rows.
        DX_LiveClassInfo classInfo = (DX_LiveClassInfo) getItem(position);
        holder.nameView.setText(classInfo.className);

        // Visibility is set in both branches because a recycled view may still show the check from
        // an earlier row.
        if (selectedPosition == position) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ClassViewHolder{
        TextView nameView;
        ImageView checkView;

        ClassViewHolder(View view) {
            nameView = view.findViewById(ViewIds.className);
            checkView = view.findViewById(ViewIds.classCheck);
        }
    }
}
