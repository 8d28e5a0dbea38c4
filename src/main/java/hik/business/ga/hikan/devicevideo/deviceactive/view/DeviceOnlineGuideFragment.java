/*
 * Shows the device-online guide, two illustrated steps plus a confirmation checkbox, and lets the
 * user continue only after ticking the box. onCreateView inflates the layout given by getLayoutId,
 * finds the views, binds the host activity as callback and then fills in texts and images.
 * setTexts depends on initViews having set every view field first.
 */
package hik.business.ga.hikan.devicevideo.deviceactive.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.device.info.ToastUtils;
import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;

import hik.business.ga.hikan.devicevideo.deviceactive.view.callback.DeviceActiveCallback;

/**
 * 设备上线引导界面
 */

public class DeviceOnlineGuideFragment extends Fragment implements View.OnClickListener {
    /**
     * Bound in initActivity; the host must be an ActiveDeviceActivity or the cast there fails.
     */
    protected DeviceActiveCallback callback;
    TextView titleText;
    ImageView image1;
    TextView text2;
    ImageView image2;
    TextView text3;
    CheckBox checkBox;
    Button nextButton;

    public static DeviceOnlineGuideFragment newInstance() {
        return new DeviceOnlineGuideFragment();
    }

    public DeviceOnlineGuideFragment() {
        // Required empty public constructor
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is registered with this listener, in initViews; other ids are
        // ignored.
        if (v.getId() == IdRes.btn_confirm) {
            onConfirm();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(getLayoutId(), null);
        initViews(contentView);
        initActivity();
        setTexts();
        return contentView;
    }

    /**
     * 点击按钮，已确认上线则回调，否则提示
     */
    protected void onConfirm() {
        // When checked, the flow passes to the activity through onOnlineGuideConfirmed; when
        // unchecked, only a toast is shown and the page stays.
        if (checkBox.isChecked()) {
            callback.onOnlineGuideConfirmed();
        } else {
            ToastUtils.showToast(requireContext(), "请先确认已进行设备上线操作！");
        }
    }

    /**
     * 初始化UI
     */
    protected void initViews(View v) {
        titleText = v.findViewById(IdRes.tv_guide_title);
        image1 = v.findViewById(IdRes.iv_guide_step1);
        text2 = v.findViewById(IdRes.tv_guide_step1);
        image2 = v.findViewById(IdRes.iv_guide_step2);
        text3 = v.findViewById(IdRes.tv_guide_step2);
        checkBox = v.findViewById(IdRes.cb_online_confirm);
        nextButton = v.findViewById(IdRes.btn_confirm);
        // The fragment itself handles the click and routes it by view id in onClick.
        nextButton.setOnClickListener(this);
    }

    /**
     * Public and non-final, so a subclass can inflate a different layout as long as it has the
     * same view ids.
     */
    public int getLayoutId() {
        return LayoutRes.fragment_device_online_guide;
    }

    /**
     * 获取activity,activity实现该回调接口
     */
    protected void initActivity() {
        callback = (ActiveDeviceActivity) requireActivity();
    }

    /**
     * 设置引导文字
     */
    protected void setTexts() {
        titleText.setText(StringRes.device_online_guide_title);
        image1.setImageResource(DrawableRes.device_online_guide_step1);
        text2.setText(StringRes.device_online_guide_step1);
        image2.setImageResource(DrawableRes.device_online_guide_step2);
        text3.setText(StringRes.device_online_guide_step2);
        checkBox.setText(StringRes.device_online_guide_confirm);
        nextButton.setText(StringRes.device_online_guide_button);
    }

}
