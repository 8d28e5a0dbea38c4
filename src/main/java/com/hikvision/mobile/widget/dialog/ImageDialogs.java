/*
 * Static factory that builds, but does not show, a dialog holding an image loaded through
 * BitmapUtils, a caption and a close icon, then sizes its window from the screen width.
 */
package com.hikvision.mobile.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.device.info.BitmapUtils;
import app.device.info.ScreenUtils;
import app.resources.ColorIds2;
import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Dialog that displays a picture.
 */

public class ImageDialogs {

    public static Dialog createImageDialog(Context context, String imageUrl, String message) {

        final Dialog dialog = new Dialog(context, ColorIds2.custom_dialog);
        dialog.setContentView(LayoutIds.dialog_image);

        ImageView deleteView = (ImageView) dialog.findViewById(ViewIds.iv_delete);
        final ImageView imageView = (ImageView) dialog.findViewById(ViewIds.iv_image);
        TextView textView = (TextView) dialog.findViewById(ViewIds.tv_image_text);

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        textView.setText(message);
        
        // The bitmap is requested at three quarters of the screen width in both dimensions; on a
        // 1080-pixel-wide screen that is 810 by 810. A null result leaves the image view as the
        // layout defines it.
        Bitmap bitmap = BitmapUtils.createBitmap(imageUrl,
                ScreenUtils.getScreenWidth(context) * 3 / 4, ScreenUtils.getScreenWidth(context) * 3 / 4);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }

        // adjust the dialog size
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Both window dimensions derive from the width: on a 1080-pixel screen the window is 864
        // wide and 1350 tall, so it is taller than it is wide.
        lp.width = ScreenUtils.getScreenWidth(context) * 4 / 5;
        lp.height = ScreenUtils.getScreenWidth(context) * 5 / 4;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        return dialog;
    }

}
