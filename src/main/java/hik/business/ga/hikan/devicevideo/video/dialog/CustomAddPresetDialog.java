/*
 * A cancelable dialog for naming a new preset, with a preview image and a name input that refuses
 * '#', '&' and '%'. The preview is set either from a Bitmap or by loading a URL with Picasso.
 * Confirm checks the trimmed name: if it is empty it shows a toast, otherwise it calls the
 * callback's onConfirm and then dismisses. Cancel calls onCancel and then dismisses. The callback
 * receives no text, so the caller reads the name with getInputText inside onConfirm, which runs
 * before the dismiss.
 */
package hik.business.ga.hikan.devicevideo.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import app.device.info.ToastUtils;
import app.shared.core.module.devicevideo.VideoViewIds;
import app.shared.core.module.devicevideo.VideoLayoutIds;
import app.shared.core.module.devicevideo.VideoStringIds;
import app.shared.core.module.devicevideo.VideoStyleIds;

import hik.business.ga.hikan.common.widget.dialog.DialogCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description:预置点添加弹框
 */
public class CustomAddPresetDialog extends Dialog implements View.OnClickListener{

    protected ImageView previewView;
    protected EditText presetNameInput;
    protected Button confirmButton;
    protected Button cancelButton;

    protected Context context;
    protected DialogCallback listener;

    public CustomAddPresetDialog(Context context, DialogCallback listener) {
        super(context, VideoStyleIds.dialogStyle);
        this.context = context;
        this.listener = listener;
        // Views are looked up in the constructor, so every public method can use them right after
        // construction.
        initViews();
    }

    /**
     * 清理输入框数据
     */
    public void clearInput() {
        if (presetNameInput != null)
            presetNameInput.setText("");
    }

    /**
     * 获取输入框文本
     *
     * @return 输入的文本内容
     */
    public String getInputText() {
        // Whitespace-only input trims to an empty string, which onClick treats as no name.
        String inputText = presetNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(inputText))
            return "";
        return inputText;
    }

    /**
     * 初始化控件
     */
    protected void initViews() {
        setContentView(VideoLayoutIds.addPresetDialog);
        previewView = (ImageView) findViewById(VideoViewIds.presetPreviewImage);
        presetNameInput = (EditText) findViewById(VideoViewIds.presetNameInput);
        confirmButton = (Button) findViewById(VideoViewIds.confirmButton);
        cancelButton = (Button) findViewById(VideoViewIds.cancelButton);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Back closes the dialog, but a touch outside it does not.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(true);

        //添加输入过滤器
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Each inserted chunk is checked as a whole. If it holds any of the three
                // characters, returning "" drops the entire insertion; otherwise null keeps it
                // unchanged. For example, pasting "ab#c" inserts nothing.
                Pattern pattern = Pattern.compile("[#&%]");
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find())
                    return "";
                return null;
            }
        };

        // setFilters replaces any filters the layout set on this EditText, so this is the only
        // filter active.
        presetNameInput.setFilters(new InputFilter[] {filter});
    }

    /**
     * 设置预览图
     *
     * @param previewBitmap 预览图的bitmap
     */
    public void setPreviewBitmap(Bitmap previewBitmap) {
        // A null bitmap leaves the current preview in place.
        if (previewBitmap == null)
            return;

        previewView.setImageBitmap(previewBitmap);
    }

    /**
     * 加载预览图片
     *
     * @param imgUrl 图片地址
     */
    public void loadPreviewImage(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl))
            return;

        Picasso.with(context).load(imgUrl).into(previewView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == VideoViewIds.confirmButton) {

            // Dismissal happens only inside the listener checks, so with a null listener both
            // buttons leave the dialog open.
            if (TextUtils.isEmpty(getInputText()))
                ToastUtils.showToast(context, VideoStringIds.presetNameEmpty);
            else {
                if (listener != null) {
                    listener.onConfirm();
                    dismiss();
                }
            }

        } else if (id == VideoViewIds.cancelButton) {

            if (listener != null) {
                listener.onCancel();
                dismiss();
            }

        }

    }

}
