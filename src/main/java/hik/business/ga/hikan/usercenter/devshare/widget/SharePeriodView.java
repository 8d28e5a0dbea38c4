/*
 * Compound view showing a start time and an end time, each in its own clickable row. It inflates
 * its layout into itself, then routes a click on either row to the registered TimeClickListener,
 * handing over that row's TextView so the caller can pick a time and write it back, for example
 * through setStartTime or setEndTime. The getters return whatever text the row shows at that
 * moment.
 */
package hik.business.ga.hikan.usercenter.devshare.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;

public class SharePeriodView extends LinearLayout implements View.OnClickListener {

    protected TimeClickListener callbacks;
    RelativeLayout startLayout;
    RelativeLayout endLayout;
    TextView startTimeView;
    TextView endTimeView;

    public SharePeriodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SharePeriodView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Both constructors call this, so the child views and row listeners exist once construction
     * ends; passing true attaches the inflated layout as children of this view, which is why the
     * finds run on it.
     */
    protected void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(LayoutIds.view_share_period, this, true);
        startLayout = (RelativeLayout) view.findViewById(ViewIds.rl_start_time);
        endLayout = (RelativeLayout) view.findViewById(ViewIds.rl_end_time);
        startTimeView = (TextView) view.findViewById(ViewIds.tv_start_time);
        endTimeView = (TextView) view.findViewById(ViewIds.tv_end_time);

        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
    }

    public String getEndTime() {
        return endTimeView.getText().toString();
    }

    public String getStartTime() {
        return startTimeView.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // Clicks made before setCallbacks, or after a null listener is set, are ignored; the row
        // id picks which TextView is passed on.
        int id = v.getId();
        if (id == ViewIds.rl_start_time) {
            if (callbacks != null) {
                callbacks.onTimeClick(startTimeView);
            }
        } else if (id == ViewIds.rl_end_time) {
            if (callbacks != null) {
                callbacks.onTimeClick(endTimeView);
            }
        }
    }

    public void setCallbacks(TimeClickListener listener) {
        this.callbacks = listener;
    }

    public void setEndTime(String time) {
        endTimeView.setText(time);
    }

    public void setStartTime(String time) {
        startTimeView.setText(time);
    }

    public interface TimeClickListener {
        void onTimeClick(TextView view);
    }

}
