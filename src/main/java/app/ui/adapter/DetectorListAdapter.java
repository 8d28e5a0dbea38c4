/*
 * Fills a ListView row for each DX_DetectorInfo with an icon chosen by detector type, a name, and
 * a status line. getView reuses recycled rows through a tag-held view holder. It then takes the
 * status from the online flag and from whichever enable flag matches filterMode. setFilterMode
 * redraws the rows so the status follows the new mode, and the pinned-section callback reports no
 * pinned rows.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.dxopensdk.model.detector.DX_DetectorInfo;

import app.common.constant.ColorIds;
import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;

import hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView;

import java.util.List;

public class DetectorListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionCallback
{
    protected Context context;
    protected List<DX_DetectorInfo> detectors;
    /**
     * Selects which enable flag getView reads; it starts at 8, the atHomeEnable case.
     */
    protected int filterMode;
    /**
     * Holder of the row most recently handled by getView, overwritten on every call.
     */
    protected DetectorViewHolder holder;
    
    public DetectorListAdapter(final Context context) {
        this.filterMode = 8;
        this.context = context;
    }
    
    public void setDetectors(final List<DX_DetectorInfo> detectors) {
        // Stores the list without copying or notifying; notifyDataSetChanged is needed afterwards
        // to redraw.
        this.detectors = detectors;
    }
    
    protected void setIconForType(final String s, final ImageView imageView) {
        // Compares against the library type constants in order, ignoring case; a type matching
        // none of them gets ALERTOR_ICON, the same icon as DETECTOR_TYPE_ALERTOR.
        if (DX_DetectorInfo.DETECTOR_TYPE_PIR.equalsIgnoreCase(s)) {
            imageView.setImageResource(DrawableRes.PIR_ICON);
        }
        else if (DX_DetectorInfo.DETECTOR_TYPE_FIRE.equalsIgnoreCase(s)) {
            imageView.setImageResource(DrawableRes.FIRE_ICON);
        }
        else if (DX_DetectorInfo.DETECTOR_TYPE_MAGNETOMETER.equalsIgnoreCase(s)) {
            imageView.setImageResource(DrawableRes.MAGNETOMETER_ICON);
        }
        else if (DX_DetectorInfo.DETECTOR_TYPE_GAS.equalsIgnoreCase(s)) {
            imageView.setImageResource(DrawableRes.GAS_ICON);
        }
        else if (DX_DetectorInfo.DETECTOR_TYPE_WATERLOGGING.equalsIgnoreCase(s)) {
            imageView.setImageResource(DrawableRes.WATERLOGGING_ICON);
        }
        else if (DX_DetectorInfo.DETECTOR_TYPE_CALLHELP.equalsIgnoreCase(s)) {
            imageView.setImageResource(DrawableRes.CALL_HELP_ICON);
        }
        else if (DX_DetectorInfo.DETECTOR_TYPE_TELECONTROL.equalsIgnoreCase(s)) {
            imageView.setImageResource(DrawableRes.TELECONTROL_ICON);
        }
        else if (DX_DetectorInfo.DETECTOR_TYPE_ALERTOR.equalsIgnoreCase(s)) {
            imageView.setImageResource(DrawableRes.ALERTOR_ICON);
        }
        else if (DX_DetectorInfo.DETECTOR_TYPE_CURTAIN.equalsIgnoreCase(s)) {
            imageView.setImageResource(DrawableRes.CURTAIN_ICON);
        }
        else if (DX_DetectorInfo.DETECTOR_TYPE_MOVE_MAGNETOMETER.equalsIgnoreCase(s)) {
            imageView.setImageResource(DrawableRes.MOVE_MAGNETOMETER_ICON);
        }
        else {
            imageView.setImageResource(DrawableRes.ALERTOR_ICON);
        }
    }
    
    public void setFilterMode(final int filterMode) {
        this.filterMode = filterMode;
        // Makes the ListView rerun getView for visible rows so the status text reflects the new
        // mode.
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        if (this.detectors != null) {
            return this.detectors.size();
        }
        return 0;
    }
    
    @Override
    public Object getItem(final int n) {
        // Returns null for a missing list or an out-of-range position instead of throwing; getView
        // then skips binding.
        if (this.detectors != null && n >= 0 && this.getCount() > n) {
            return this.detectors.get(n);
        }
        return null;
    }
    
    @Override
    public long getItemId(final int n) {
        // Ids are positions, so they change when the list changes.
        return n;
    }
    
    @Override
    public View getView(final int n, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available: inflate one and keep its holder
        // in the tag so later reuse skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(LayoutRes.ITEM_DETECTOR, parent, false);
            convertView.setTag(this.holder = new DetectorViewHolder(convertView));
        }
        else {
            this.holder = (DetectorViewHolder)convertView.getTag();
        }
        final DX_DetectorInfo detector = (DX_DetectorInfo)this.getItem(n);
        // When detector is null, a recycled row keeps the text and icon it showed before.
        if (detector != null) {
            // An empty or null location falls back to the type name.
            if (TextUtils.isEmpty(detector.location)) {
                this.holder.name.setText(detector.detectorTypeName);
            }
            else {
                this.holder.name.setText(detector.location);
            }
            // enable flag of the current mode; other modes count as enabled
            int enabled;
            // With filterMode 16, a detector whose outerEnable is 0 shows as disabled, while with
            // filterMode 4 the default branch shows it as enabled whatever its flags.
            switch (this.filterMode) {
                default: {
                    enabled = 1;
                    break;
                }
                case 16: {
                    enabled = detector.outerEnable;
                    break;
                }
                case 8: {
                    enabled = detector.atHomeEnable;
                    break;
                }
                case 0: {
                    enabled = detector.sleepEnable;
                    break;
                }
            }
            // olStatus 1 takes precedence: such a detector shows DETECTOR_OL_STATUS in the
            // inactive color whatever its enable flag says.
            if (detector.olStatus == 1) {
                this.holder.status.setText(StringRes.DETECTOR_OL_STATUS);
                this.holder.status.setTextColor(this.context.getResources().getColor(ColorIds.TEXT_INACTIVE));
            }
            else if (enabled == 1) {
                this.holder.status.setText(StringRes.DETECTOR_ENABLED);
                this.holder.status.setTextColor(this.context.getResources().getColor(ColorIds.HIGHLIGHT));
            }
            else {
                this.holder.status.setText(StringRes.DETECTOR_DISABLED);
                this.holder.status.setTextColor(this.context.getResources().getColor(ColorIds.TEXT_INACTIVE));
            }
            this.setIconForType(detector.detectorType, this.holder.icon);
        }
        return convertView;
    }
    
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    
    @Override
    public boolean isItemViewTypePinned(final int n) {
        // No position is pinned, so the pinned-section list shows no sticky header for this
        // adapter.
        return false;
    }
    
    /**
     * Kept in each row's tag by getView.
     */
    static class DetectorViewHolder
    {
        ImageView icon;
        TextView name;
        TextView status;
        
        DetectorViewHolder(final View view) {
            this.icon = (ImageView)view.findViewById(IdRes.IV_DETECTOR_ICON);
            this.name = (TextView)view.findViewById(IdRes.TV_DETECTOR_NAME);
            this.status = (TextView)view.findViewById(IdRes.TV_DETECTOR_STATUS);
        }
    }
}
