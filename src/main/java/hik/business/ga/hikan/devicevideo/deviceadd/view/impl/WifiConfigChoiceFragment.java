/*
 * Lets the user choose between configuring the device's Wi-Fi and skipping it. newInstance packs
 * the serial number, SSID and password into arguments, and onCreateView reads them back, finds the
 * views and sets the initial state. A tap on either choice hands all three values, plus the
 * choice, to the hosting activity through WifiChoiceListener. The activity is captured in
 * onAttach, so it has to implement that interface.
 */
package hik.business.ga.hikan.devicevideo.deviceadd.view.impl;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.factory.ObjectLocator;

import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;

public class WifiConfigChoiceFragment extends Fragment implements View.OnClickListener {

    /**
     * These three values come from the arguments unchanged and are passed back with each choice.
     */
    protected String wifiSsid = null;
    protected String wifiPassword = null;
    protected String serialNo = null;
    /**
     * Records the last choice; true until the skip option is tapped.
     */
    protected boolean useWifi = true;
    protected WifiChoiceListener listener = null;
    protected RelativeLayout backLayout;
    protected TextView hintText;
    protected TextView titleText;
    protected ImageView warnImage;
    protected RelativeLayout tipLayout;
    protected TextView tipText;
    protected ImageView statusImage;
    protected RelativeLayout contentLayout;
    protected LinearLayout useWifiLayout;
    protected LinearLayout skipWifiLayout;
    protected ImageView wifiImage;
    /**
     * Creates the fragment through ObjectLocator and attaches the arguments that readArguments
     * later reads under the same keys.
     */
    public static Fragment newInstance(String sn, String wifiSsid, String wifiPwd) {
        Bundle args = new Bundle();
        args.putString("SERIAL_NO", sn);
        args.putString("WIFI_SSID", wifiSsid);
        args.putString("WIFI_PWD", wifiPwd);
        Fragment fragment =
                ObjectLocator.createInstance(WifiConfigChoiceFragment.class);
        fragment.setArguments(args);
        return fragment;
    }

    public int getLayoutId() {
        return LayoutRes.fragment_wifi_config_choice;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the activity does not implement
        // WifiChoiceListener, so every host must implement it.
        listener = (WifiConfigChoiceFragment.WifiChoiceListener) activity;
    }

    @Override
    public void onClick(View v) {
        // Back is handled apart from the two choices; after onBackPressed the following checks
        // cannot match its id.
        if (v.getId() == IdRes.layout_back) {
            getActivity().onBackPressed();
        }
        // Both choices forward the same serial, SSID and password; only the final flag differs.
        if (v.getId() == IdRes.layout_skip_wifi) {
            useWifi = false;
            listener.onWifiChoiceSelected(serialNo, wifiSsid, wifiPassword, false);
        } else if(v.getId() == IdRes.layout_use_wifi) {
            useWifi = true;
            listener.onWifiChoiceSelected(serialNo, wifiSsid, wifiPassword, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view, so the root's layout parameters from XML are not
        // applied.
        View contentView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
        // Arguments are read first, then views are found, and only then is state applied, since
        // initViewState needs every view it touches in place.
        readArguments();
        initViews(contentView);
        initViewState();
        return contentView;
    }

    protected void initViews(View contentView){
        wifiImage = contentView.findViewById(IdRes.iv_wifi);
        backLayout = contentView.findViewById(IdRes.layout_back);
        hintText = contentView.findViewById(IdRes.tv_hint);
        titleText = contentView.findViewById(IdRes.tv_title);
        warnImage = contentView.findViewById(IdRes.iv_header);
        tipLayout = contentView.findViewById(IdRes.layout_tip);
        tipText = contentView.findViewById(IdRes.tv_tip);
        statusImage = contentView.findViewById(IdRes.iv_status);
        contentLayout = contentView.findViewById(IdRes.layout_content);
        useWifiLayout = contentView.findViewById(IdRes.layout_use_wifi);
        skipWifiLayout = contentView.findViewById(IdRes.layout_skip_wifi);
    }
    protected void readArguments() {
        Bundle args = getArguments();
        serialNo = args.getString("SERIAL_NO");
        wifiSsid = args.getString("WIFI_SSID");
        wifiPassword = args.getString("WIFI_PWD");
    }

    /**
     * Shows the Wi-Fi picture, hides the warning image, hint and tip, sets the title, and
     * registers the click listener on back and both choice layouts.
     */
    protected void initViewState() {
        wifiImage.setVisibility(View.VISIBLE);
        wifiImage.setImageResource(DrawableRes.ic_wifi_config);
        warnImage.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        titleText.setText(StringRes.wifi_config_choice_title);
        tipText.setVisibility(View.GONE);
        skipWifiLayout.setOnClickListener(this);
        useWifiLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    /**
     * Implemented by the hosting activity; receives the serial, SSID, password and whether Wi-Fi
     * setup was chosen.
     */
    interface WifiChoiceListener {
        void onWifiChoiceSelected(String serialNo, String ssid, String wifiPwd, boolean useWifi);
    }
}
