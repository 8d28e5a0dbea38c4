/*
 * Meta block of the auto-confirm reply, with a success check that compares code with "200".
 */
package hik.business.ga.hikan.devicevideo.data.bean;

import android.text.TextUtils;

public class CameraAuthAutoConfirmInfo {
    public String code;
    public String message;
    public String moreInfo;

    public boolean isSucceed() {
        // A null code or any other string gives false; only the exact string "200" counts as
        // success.
        return TextUtils.equals("200",code);
    }
}
