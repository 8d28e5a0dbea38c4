/*
 * A compound view with a start-time row and an end-time row, inflated from a layout and wired in
 * initView. Tapping a row hands that row's TextView to the registered TimeSelectListener, which
 * can then write the chosen time into it. getStartTime and getEndTime read whatever text the rows
 * show, and the setters write it directly. Nothing here checks the two values against each other
 * or their format.
 */
package com.hikvision.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class SharePeriodView extends LinearLayout implements View.OnClickListener {

    RelativeLayout startTimeLayout, endTimeLayout;
    TextView startTimeText, endTimeText;

    protected TimeSelectListener callbacks;

    public SharePeriodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SharePeriodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Both rows share this view as their click listener, so onClick tells them apart by view id.
     */
    protected void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(LayoutIds.sharePeriod, this, true);
        startTimeLayout = (RelativeLayout) root.findViewById(ViewIds.startTimeLayout);
        endTimeLayout = (RelativeLayout) root.findViewById(ViewIds.endTimeLayout);
        startTimeText = (TextView) root.findViewById(ViewIds.startTimeText);
        endTimeText = (TextView) root.findViewById(ViewIds.endTimeText);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
    }

    public void setCallbacks(TimeSelectListener callbacks){
        this.callbacks = callbacks;
    }

    public String getEndTime(){
        return endTimeText.getText().toString();
    }

    public String getStartTime(){
        return startTimeText.getText().toString();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if(vId == ViewIds.startTimeLayout){
            if(callbacks != null){
                callbacks.onTimeClick(startTimeText);
            }
        }else if(vId == ViewIds.endTimeLayout){
            if(callbacks != null){
                callbacks.onTimeClick(endTimeText);
            }
        }
    }

    public void setEndTime(String endTime){
        endTimeText.setText(endTime);
    }

    public void setStartTime(String startTime){
        startTimeText.setText(startTime);
    }

    /**
     * Receives the TextView of the tapped row rather than a time value, so the listener handles
     * both picking the time and showing it.
     */
    public interface TimeSelectListener{
        void onTimeClick(TextView title);
    }

}
