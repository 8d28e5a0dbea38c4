/*
 * A progress dialog whose show, dismiss and cancel act only while the owning Activity is not
 * finishing, and which swallow any exception the platform throws. The layout is inflated in
 * onCreate, where the message line shows the text when message is non-empty and is hidden
 * otherwise.
 */
package hik.business.ga.hikan.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import lib.shared.core.module.common.ResIds;
import lib.shared.core.module.common.ResLayouts;

/**
 * 等待对话框（带进度条的加载对话框）
 *
 */
public class WaitDialog extends Dialog {

    private Context context;
    ProgressBar progressBar;
    TextView messageView;
    private String message = null;

    /**
     * context is later cast to Activity, so it must be one. theme is passed straight to Dialog.
     */
    public WaitDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    private void initViews() {
        progressBar = findViewById(ResIds.wait_progress);
        messageView = findViewById(ResIds.wait_message_text);
    }

    @Override
    public void cancel() {
        // While the Activity is finishing the call is skipped, and the dialog keeps its current
        // state.
        if (context != null && !((Activity) context).isFinishing()) {
            try{
                super.cancel();
            } catch (Exception ignore) {
                // 避免崩溃 do nothing
            }
        }
    }

    @Override
    public void dismiss() {
        if (context != null && !((Activity) context).isFinishing()) {
            try {
                super.dismiss();
            } catch (Exception ignore) {
                // 避免崩溃 do nothing
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResLayouts.dialog_wait);
        initViews();
        // Null and empty both hide the line. "" gives GONE, and "Loading" gives VISIBLE with that
        // text.
        if (message != null && !message.isEmpty()) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        // Same guard as cancel and dismiss: showing for a finishing Activity is skipped.
        if (context != null && !((Activity) context).isFinishing()) {
            try {
                // Any exception from the platform, such as one for a window whose token is gone,
                // is caught and dropped.
                super.show();
            } catch (Exception ignore) {
                // 避免崩溃 do nothing
            }
        }
    }

}
