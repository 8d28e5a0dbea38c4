/*
 * Fills a list with work orders, one row per DX_WorkOrderInfo, and also serves as the
 * pinned-section callback for that list. The listType given at construction sets, for every row,
 * whether the row shows a finish date (listType 1) or the order's status name (any other value).
 * setWorkOrders swaps the data and refreshes; until it is first called the list is null and the
 * adapter reports zero rows. Null text fields are shown as empty strings, so a recycled row does
 * not keep text from an earlier order.
 */
package hik.business.ga.hikan.workorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.model.DX_WorkOrderInfo;

import app.device.info.DateUtils;
import app.workorder.res.DrawableIds;
import app.workorder.res.LayoutIds;
import app.workorder.res.ViewIds;

import hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView;

import java.util.List;

public class WorkOrderAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionCallback {

    protected List<DX_WorkOrderInfo> workOrders;
    protected LayoutInflater inflater;
    /**
     * Only ever compared against 1, in getView.
     */
    protected int listType;

    public WorkOrderAdapter(Context context, int listType) {
        this.inflater = LayoutInflater.from(context);
        this.listType = listType;
    }

    public void setWorkOrders(List<DX_WorkOrderInfo> workOrders) {
        this.workOrders = workOrders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return workOrders != null ? workOrders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return workOrders != null && position < workOrders.size() ? workOrders.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder = null;

        // A newly inflated row finds each child view once and stores them in an OrderViewHolder as
        // the row's tag. Recycled rows take that holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.itemWorkOrder, null, false);
            holder = new OrderViewHolder();
            holder.typeIcon = (ImageView) convertView.findViewById(ViewIds.orderTypeIcon);
            holder.titleText = (TextView) convertView.findViewById(ViewIds.orderTitle);
            holder.timeText = (TextView) convertView.findViewById(ViewIds.orderTime);
            holder.contentText = (TextView) convertView.findViewById(ViewIds.orderContent);
            holder.addressText = (TextView) convertView.findViewById(ViewIds.orderAddress);

            holder.statusLayout = (LinearLayout) convertView.findViewById(ViewIds.orderStatusLayout);
            holder.statusText = (TextView) convertView.findViewById(ViewIds.orderStatus);

            holder.finishLayout = (LinearLayout) convertView.findViewById(ViewIds.finishTimeLayout);
            holder.finishTimeText = (TextView) convertView.findViewById(ViewIds.finishTime);

            holder.emergencyIcon = (ImageView) convertView.findViewById(ViewIds.emergencyIcon);

            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        if (workOrders != null && position < workOrders.size()) {
            DX_WorkOrderInfo order = workOrders.get(position);

            if (order != null) {
                // orderType 1 gets its own icon; every other value, zero included, shares the
                // other icon.
                if (order.orderType == 1) {
                    holder.typeIcon.setImageResource(DrawableIds.orderTypeOneIcon);
                } else {
                    holder.typeIcon.setImageResource(DrawableIds.orderTypeOtherIcon);
                }

                // Each text field is overwritten on every bind, with an empty string when the
                // value is null.
                holder.titleText.setText(nullToEmpty(order.title));

                // The created time is formatted by DateUtils only when present. A missing
                // createTime clears the text instead of leaving a recycled value.
                if (order.createTime != null) {
                    holder.timeText.setText(DateUtils.formatDateTimeSlash(order.createTime));
                } else {
                    holder.timeText.setText("");
                }

                holder.contentText.setText(nullToEmpty(order.orderContent));
                holder.addressText.setText(nullToEmpty(order.address));

                // listType 1 hides the status block and shows the finish date. Other values do the
                // reverse and look up the status name from orderStatus through
                // DX_WorkOrderStatus.getStatusName.
                if (listType == 1) {
                    holder.statusLayout.setVisibility(View.GONE);
                    holder.finishLayout.setVisibility(View.VISIBLE);
                    if (order.finishTime != null) {
                        holder.finishTimeText.setText(DateUtils.formatDateSlash(order.finishTime));
                    } else {
                        holder.finishTimeText.setText("");
                    }
                } else {
                    holder.statusLayout.setVisibility(View.VISIBLE);
                    holder.finishLayout.setVisibility(View.GONE);
                    if (order.orderStatus != null) {
                        holder.statusText.setText(DX_WorkOrderInfo.DX_WorkOrderStatus.getStatusName(order.orderStatus));
                    } else {
                        holder.statusText.setText("");
                    }
                }

                // 是否显示紧急事件
                if (order.isOrderEmergency()) {
                    // Visibility is set in both branches, so a recycled row does not keep the icon
                    // of an earlier emergency order.
                    holder.emergencyIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.emergencyIcon.setVisibility(View.GONE);
                }
            }
        }


        return convertView;
    }

    /**
     * Returns the argument unchanged unless it is null, in which case it returns an empty string.
     */
    protected String nullToEmpty(String str) {
        return str != null ? str : "";
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int i) {
        // No view type is pinned, so the pinned-section list never holds a row at the top.
        return false;
    }

    /**
     * Holds the child views found once for each inflated row.
     */
    protected class OrderViewHolder {
        ImageView typeIcon;
        TextView titleText;
        TextView timeText;
        TextView contentText;
        TextView addressText;
        LinearLayout statusLayout;
        TextView statusText;
        LinearLayout finishLayout;
        TextView finishTimeText;

        ImageView emergencyIcon;
    }


}
