package app.device.info;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows a device's picture (a record cover, an alarm picture): a plain one through Picasso; an
 * encrypted one downloaded in the background and opened with the device's verify code, shown on
 * the main thread. A picture that cannot be had or opened leaves the view as it is.
 */
public class DeviceImageLoader {

    public static void load(Context context, ImageView view, String url, String encryption, String deviceSerial, String code) {
        if (TextUtils.isEmpty(encryption)) {
            Picasso.with(context).load(url).into(view);
        } else {
            loadInto(context, view, url, code);
        }
    }

    public static void loadImage(Context context, ImageView view, String url, String encryption, String deviceSerial, String code) {
        load(context, view, url, encryption, deviceSerial, code);
    }

    public static void loadInto(Context context, final ImageView view, final String url, final String code) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final byte[] data = DXOpenSDK.getInstance().decryptData(download(url), code);
                if (data != null && data.length > 0) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
                        }
                    });
                }
            }
        }).start();
    }

    /** The bytes at url, or null when they cannot be had. */
    public static byte[] download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            connection.disconnect();
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
