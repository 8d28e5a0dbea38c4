/*
 * Shows nine fixed text labels in a RecyclerView and tracks one selected position. A click stores
 * the row position, passes the matching label to the listener, then rebinds every row so
 * onBindViewHolder gives only the selected row the highlight color and the rest the item
 * background.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.constant.ColorIds;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder>
{
    protected Context context;
    protected String[] categories;
    /**
     * -1 until the first click; getSelectedCategory returns an empty string while it is negative.
     */
    protected int selected;
    protected OnCategorySelectedListener listener;
    
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        protected LinearLayout container;
        protected TextView label;
        
        public ViewHolder(final View itemView) {
            super(itemView);
            this.container = (LinearLayout)itemView.findViewById(IdRes.LL_ITEM_CONTAINER);
            this.label = (TextView)itemView.findViewById(IdRes.TV_CATEGORY_NAME);
            itemView.setOnClickListener(this);
        }
        
        public void onClick(final View view) {
            // The listener receives the newly selected label before notifyDataSetChanged runs.
            CategoryAdapter.this.selected = this.getAdapterPosition();
            if (CategoryAdapter.this.listener != null) {
                CategoryAdapter.this.listener.onCategorySelected(CategoryAdapter.this.getSelectedCategory());
            }
            // Rebinding all rows clears the old highlight as well as drawing the new one.
            CategoryAdapter.this.notifyDataSetChanged();
        }
    }
    
    public interface OnCategorySelectedListener
    {
        void onCategorySelected(final String p0);
    }
    
    public CategoryAdapter(final Context context) {
        // Fixed here, so getItemCount is 9 and selected indexes this array directly.
        this.categories = new String[] { "\u53a8\u623f", "\u9910\u5385", "\u5ba2\u5385", "\u5ba2\u623f\u91cc", "\u5367\u5ba4", "\u4e66\u623f", "\u7a97\u6237", "\u5927\u5385", "\u8f66\u5e93\u4e86" };
        this.selected = -1;
        this.context = context;
    }
    
    @Override
    public int getItemCount() {
        return this.categories.length;
    }
    
    public String getSelectedCategory() {
        // getAdapterPosition returns -1 for a row whose position is not yet known, which this
        // check turns into an empty string rather than an index error.
        if (this.categories.length > 0 && this.selected >= 0) {
            return this.categories[this.selected];
        }
        return "";
    }
    
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int n) {
        final String s = this.categories[n];
        viewHolder.label.setText(s);
        // Both branches set a color, so a recycled row does not keep an old highlight.
        if (this.selected == n) {
            viewHolder.label.setBackgroundColor(this.context.getResources().getColor(ColorIds.HIGHLIGHT));
        }
        else {
            viewHolder.label.setBackgroundColor(this.context.getResources().getColor(ColorIds.ITEM_BACKGROUND));
        }
    }
    
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        return new ViewHolder(LayoutInflater.from(this.context).inflate(LayoutRes.ITEM_CATEGORY, viewGroup, false));
    }
    
    public void setListener(final OnCategorySelectedListener listener) {
        this.listener = listener;
    }
}
