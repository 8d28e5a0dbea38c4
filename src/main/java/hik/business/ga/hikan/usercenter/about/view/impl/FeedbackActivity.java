/*
 * Collects a free-text feedback message and sends it through the SDK. The left title area closes
 * the screen and the right one submits. A type row opens a CustomSelectDialog whose options only
 * change the label in typeView; submitFeedback sends the trimmed text alone. onCreate sets context
 * before the dialog is created, because both the dialog and the toasts use it.
 */
package hik.business.ga.hikan.usercenter.about.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;

import app.device.info.StringUtils;
import app.device.info.ToastUtils;
import app.res.ids.DrawableIds;
import app.res.ids.LayoutIds;
import app.res.ids.StringRes;
import app.res.ids.ViewIds;

import hik.business.ga.hikan.common.base.BaseActivity;
import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.usercenter.about.dialog.CustomSelectDialog;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    protected RelativeLayout backLayout;
    protected ImageView headerIcon;

    protected TextView titleView;
    protected ImageView titleIcon;
    protected TextView subtitleView;
    protected RelativeLayout submitLayout;
    protected RelativeLayout typeLayout;

    protected TextView typeView;
    protected EditText feedbackEdit;

    /**
     * Set to this in onCreate, after the listeners are bound but before a click can reach
     * submitFeedback or the dialog.
     */
    protected Context context;
    // 自定义对话框
    protected CustomSelectDialog selectDialog;
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == ViewIds.title_left_layout) {
            finish();

        } else if (i == ViewIds.title_right_layout) {
            submitFeedback();

        } else if (i == ViewIds.feedback_type_layout) {
            showTypeDialog();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        findViews();
        setListeners();

        context = this;
        initViews();
        createDialog();
    }
     /**
      * The text is trimmed first, so input of only spaces counts as empty and shows
      * feedback_empty_tip. Text that passes is then checked with StringUtils.containsInvalidChars
      * before any request is made. Success shows a toast and closes the screen; failure keeps it
      * open with the input intact.
      */
     protected void submitFeedback() {
        String feedback = feedbackEdit.getText().toString().trim();
        if (TextUtils.isEmpty(feedback)) {
            ToastUtils.showTextRes(context, StringRes.feedback_empty_tip);
            return;
        }
        if(StringUtils.containsInvalidChars(feedback)) {
            ToastUtils.showTextRes(context, StringRes.feedback_invalid_tip);
            return;
        }
        DXOpenSDK.getInstance().feedback(feedback, new SdkResponseHandler(context) {
            @Override
            public void onRequestFinished() {

            }

            @Override
            public void handleSuccess(int statusCode, Object result) {
                ToastUtils.showTextRes(FeedbackActivity.this.context, StringRes.feedback_success);
                FeedbackActivity.this.finish();
            }

            @Override
            public void handleError(int statusCode, String errorMsg) {
                // A blank server message is replaced by the feedback_failed string, so the toast
                // is never empty.
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = FeedbackActivity.this.getString(StringRes.feedback_failed);
                }
                ToastUtils.showText(FeedbackActivity.this.context, errorMsg);
            }

        });
    }
    /**
     * This field initializer runs at construction, before onCreate, so the listener already exists
     * when createDialog hands it to the dialog. Each option sets the label and then dismisses;
     * cancel only dismisses.
     */
    protected View.OnClickListener dialogClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int i = v.getId();
            if (i == ViewIds.select_option_one) {
                typeView.setText(StringRes.feedback_type_first);
                selectDialog.dismiss();

            } else if (i == ViewIds.select_option_two) {
                typeView.setText(StringRes.feedback_type_second);
                selectDialog.dismiss();

            } else if (i == ViewIds.select_cancel) {
                if (selectDialog != null) {
                    selectDialog.dismiss();
                }

            }

        }
    };
     /**
      * Reuses the one dialog instance, so repeated taps do not build new dialogs.
      */
     protected void showTypeDialog() {
        if (selectDialog == null) {
            selectDialog = new CustomSelectDialog(context, dialogClickListener);
        }
        selectDialog.show();
    }

    protected void findViews() {
        headerIcon = (ImageView) findViewById(ViewIds.title_left_icon);
        titleView = (TextView) findViewById(ViewIds.title_text);
        titleIcon = (ImageView) findViewById(ViewIds.title_right_icon);
        subtitleView = (TextView) findViewById(ViewIds.title_right_text);

        typeView = (TextView) findViewById(ViewIds.feedback_type_text);
        feedbackEdit = (EditText) findViewById(ViewIds.feedback_edit);

        backLayout = (RelativeLayout) findViewById(ViewIds.title_left_layout);
        submitLayout = (RelativeLayout) findViewById(ViewIds.title_right_layout);
        typeLayout = (RelativeLayout) findViewById(ViewIds.feedback_type_layout);
    }

    public int getLayoutId() {
        return LayoutIds.activity_feedback;
    }

    protected void setListeners() {
        backLayout.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
    }

    protected void initViews() {
        headerIcon.setImageResource(DrawableIds.ic_title_left);
        // The right title area shows the submit text instead of an icon.
        titleIcon.setVisibility(View.GONE);
        subtitleView.setText(StringRes.submit);
        subtitleView.setVisibility(View.VISIBLE);
        titleView.setText(StringRes.feedback_title);
    }
     protected void createDialog() {
        selectDialog = new CustomSelectDialog(context, dialogClickListener);
    }
}
