/*
 * Shows a dialog of two stacked buttons, built in code, one to take a photo and one to pick one
 * from the gallery. Each click first closes the dialog and then calls the listener's matching
 * method. The caller sets the listener with setListener before the user taps; with none set, a tap
 * only closes the dialog.
 */
package hik.business.ga.hikan.common.widget.chooser;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 选择照片的对话框: take a photo with the camera or pick one from the gallery. The choice goes to
 * the listener and closes the dialog.
 */
public class PhotoChooserDialog extends Dialog {

    public interface ChooserListener {
        void onTakePhoto();

        void onPickPhoto();
    }

    protected ChooserListener listener;

    public PhotoChooserDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(button(context, "拍照", true));
        layout.addView(button(context, "从相册选择", false));
        setContentView(layout);
    }

    public void setListener(ChooserListener listener) {
        this.listener = listener;
    }

    /**
     * Makes one button labelled text. Each button keeps its own takePhoto flag: true sends its
     * click to onTakePhoto, false to onPickPhoto.
     */
    protected Button button(Context context, String text, final boolean takePhoto) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing comes first, so the dialog is already closed when the listener runs,
                // and it still closes when no listener is set.
                dismiss();
                if (listener == null) {
                    return;
                }
                if (takePhoto) {
                    listener.onTakePhoto();
                } else {
                    listener.onPickPhoto();
                }
            }
        });
        return button;
    }
}
