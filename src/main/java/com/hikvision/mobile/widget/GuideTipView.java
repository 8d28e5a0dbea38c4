/*
 * Supplies the view for one step of a guide overlay through the guideview library's Component
 * interface. getView inflates the tip layout and forwards taps on its text to the TipClickListener
 * given at construction. The four single-letter methods return fixed integers to the library.
 */
package com.hikvision.mobile.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.binioter.guideview.Component;

public class GuideTipView implements Component {

    private Context context;
    private TipClickListener listener;

    public GuideTipView(Context context, TipClickListener listener){
        this.listener = listener;
        this.context = context;
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        // Inflating with a null parent returns the layout as a standalone view and leaves
        // attaching it to the caller. The listener may be null, and then taps are ignored.
        ConstraintLayout layout = (ConstraintLayout) layoutInflater.inflate(LayoutIds.guideTip, null);
        TextView tip = (TextView) layout.findViewById(ViewIds.guideTipText);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onTipClick();
                }
            }
        });
        return layout;
    }

    @Override
    public int a() {
        return 4;
    }

    @Override
    public int b() {
        return 20;
    }

    @Override
    public int c() {
        return 0;
    }

    @Override
    public int e() {
        return 32;
    }

    public interface TipClickListener{
        void onTipClick();
    }
}
