/*
 * Builds a dialog from the image dialog layout, puts the title in its text view, has Picasso load
 * the picture from the URL into its image view and shows it; the close view dismisses it.
 */
package app.alarm.picture;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.squareup.picasso.Picasso;

import app.resources.ColorIds2;
import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Shows an alarm's picture large, under its title, in the image dialog.
 */
public class AlarmPictureHelper {

    public static void showPreviewDialog(Context context, String url, String title, DX_CameraInfo cameraInfo, String deviceSerial) {
        final Dialog dialog = new Dialog(context, ColorIds2.custom_dialog);
        dialog.setContentView(LayoutIds.dialog_image);
        ((TextView) dialog.findViewById(ViewIds.tv_image_text)).setText(title);
        dialog.findViewById(ViewIds.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Picasso fetches the picture in the background and fills the view when it arrives, so the
        // dialog can appear before its picture does.
        Picasso.with(context).load(url).into((ImageView) dialog.findViewById(ViewIds.iv_image));
        dialog.show();
    }
}
