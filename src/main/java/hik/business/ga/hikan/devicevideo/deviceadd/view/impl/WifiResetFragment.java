/*
 * Fragment for a reset step with a back control and a confirm button. Confirming calls
 * onFirstOptionClick on the host, which is cast to AddDeviceActivity, so it only works inside that
 * activity. onCreateView binds the views, sets the listeners and hides the tip layout; no
 * arguments are read.
 */
package hik.business.ga.hikan.devicevideo.deviceadd.view.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ga.hikan.lib.devicevideo.R;
import app.factory.ObjectLocator;

public class WifiResetFragment extends Fragment implements View.OnClickListener {
    protected RelativeLayout backLayout;
    protected Button confirmButton;
    protected RelativeLayout hintLayout;
    protected ImageView resetImage;
    protected ImageView resultImage;

    protected TextView titleText;

    /**
     * Built through ObjectLocator and given no arguments, which matches the empty initArguments.
     */
    public static WifiResetFragment newInstance() {
        return ObjectLocator.createInstance(WifiResetFragment.class);
    }

    protected void bindViews(View root) {
        this.backLayout = (RelativeLayout) root.findViewById(R.id.wifi_add_back_layout);
        this.resetImage = (ImageView) root.findViewById(R.id.wifi_prepare_illustration_image);
        this.hintLayout = (RelativeLayout) root.findViewById(R.id.wifi_add_tip_layout);
        this.resultImage = (ImageView) root.findViewById(R.id.wifi_reset_extra_image);
        this.confirmButton = (Button) root.findViewById(R.id.wifi_reset_confirm_button);
        this.titleText = (TextView) root.findViewById(R.id.wifi_add_title_text);
    }

    public int getLayoutId() {
        return R.layout.fragment_wifi_reset;
    }

    protected void initArguments() {
    }

    protected void initView() {
        this.hintLayout.setVisibility(View.GONE);
        // The title is the verification_code string, not a reset title.
        this.titleText.setText(R.string.verification_code);
    }

    /**
     * The confirm button calls the host's onFirstOptionClick directly instead of going through a
     * listener field. This throws ClassCastException under any other host activity.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wifi_add_back_layout) {
            getActivity().onBackPressed();
        } else if (id == R.id.wifi_reset_confirm_button) {
            ((AddDeviceActivity) getActivity()).onFirstOptionClick();
        }
    }

    /**
     * Same order as the other fragments: arguments, views, listeners, then initView, which needs
     * the bound views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
        initArguments();
        bindViews(root);
        setListeners();
        initView();
        return root;
    }

    protected void setListeners() {
        this.backLayout.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
    }
}
