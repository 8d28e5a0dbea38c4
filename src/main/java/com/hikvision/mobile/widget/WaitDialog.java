/*
 * A progress dialog with a spinner and an optional message. show, dismiss and cancel proceed only
 * when context is non-null and the Activity it is cast to is not finishing, and any exception from
 * the base call is swallowed. The layout is set and the message applied in onCreate.
 */
package com.hikvision.mobile.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class WaitDialog extends Dialog {

    protected Context context;
    protected String message;

    ProgressBar progressBar;
    TextView messageView;

    /**
     * Must run after setContentView, because the views come from the dialog's content layout.
     */
    protected void initViews(){
        progressBar = (ProgressBar) findViewById(ViewIds.waitProgressBar);
        messageView = (TextView) findViewById(ViewIds.waitMessage);
    }

    protected WaitDialog() {
        super(null);
    }

    @Override
    public void cancel() {
        // The cast requires context to be an Activity. If context is null, the cancel is skipped
        // without any signal.
        if(context != null && ((Activity)context).isFinishing() == false) {
            try {
                super.cancel();
            }catch (Exception exp){

            }
        }
    }

    @Override
    public void dismiss() {
        if(context != null && ((Activity)context).isFinishing() == false) {
            try {
                super.dismiss();
            }catch (Exception exp){

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.waitDialog);
        initViews();
        // A null or empty message hides the text view, so only the progress bar shows.
        if(message != null && message.isEmpty() == false) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }else {
            messageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        if(context != null && ((Activity)context).isFinishing() == false) {
            try{
                super.show();
            }catch (Exception exp){}

        }
    }
}
