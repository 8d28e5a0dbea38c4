/*
 * Collects a Wi-Fi name and password for a device identified by a serial number and hands them to
 * the hosting activity, which must implement WifiConnectListener. newInstance packs the serial
 * number and a modify-or-add flag into arguments, and onCreateView reads them before building the
 * views. On each resume the fragment checks the Wi-Fi state code, then either prefills the name
 * field or offers to open Wi-Fi settings. It also registers a receiver that keeps the name field
 * in step with connection changes, and onPause unregisters that receiver. The confirm button
 * checks the name, strips surrounding quotes and calls modifyDevice or addDevice depending on the
 * flag.
 */
package hik.business.ga.hikan.devicevideo.deviceadd.view.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;
import app.device.info.NetworkUtils;
import app.device.info.PermissionUtils;
import app.factory.ObjectLocator;

import hik.business.ga.hikan.common.widget.InputEdit;
import hik.business.ga.hikan.common.widget.dialog.CustomPromptDialog;
import hik.business.ga.hikan.common.widget.dialog.DialogCallback;

public class WifiSettingFragment extends Fragment implements View.OnClickListener
{
    /**
     * Set on confirm from the name field, after quote stripping, and passed to the listener
     * together with wifiKey.
     */
    protected String ssid = null;
    
    protected String wifiKey = null;
    
    protected String serialNo = null;
    
    /**
     * Uses ObjectLocator instead of the constructor; the two argument keys must match the ones
     * readArguments reads back.
     */
    public static Fragment newInstance(String serialNo, boolean isDevNotNull)
    {
        Bundle args = new Bundle();
        args.putString("SERIAL_NO", serialNo);
        args.putBoolean("KEY_IS_DEV_NOT_NULL", isDevNotNull);
        Fragment fragment = ObjectLocator.createInstance(WifiSettingFragment.class);
        fragment.setArguments(args);
        return fragment;
    }
    
    protected WifiStateReceiver wifiStateReceiver = null;
    
    /**
     * Assigned in onAttach by casting the host activity, so a host that does not implement the
     * interface fails with a ClassCastException at attach time.
     */
    protected WifiConnectListener wifiConnectListener = null;
    
    /**
     * True selects modifyDevice on confirm and false selects addDevice; readArguments overwrites
     * this default, and Bundle.getBoolean yields false when the key is absent.
     */
    protected boolean isDevNotNull = true;
    
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        wifiConnectListener = (WifiConnectListener)activity;
    }
    
    protected RelativeLayout backLayout;
    
    protected TextView titleView;
    
    protected RelativeLayout rightLayout;
    
    protected InputEdit wifiNameEdit;
    
    protected InputEdit wifiPasswordEdit;
    
    protected Button confirmButton;
    
    public int getLayoutId()
    {
        return LayoutRes.fragment_wifi_setting;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The container is ignored and nothing is attached here. setListeners and setupViews
        // dereference the fields that initViews assigns, so they must run after it.
        View view = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
        readArguments();
        initViews(view);
        setListeners();
        setupViews();
        return view;
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        // Balances the registration made in onResume; the field is cleared so the next resume
        // builds a fresh receiver.
        getActivity().unregisterReceiver(wifiStateReceiver);
        wifiStateReceiver = null;
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // 1001 is the request code passed in checkLocationPermission, and only the first result is
        // inspected, which is the fine location permission.
        if (requestCode == 1001)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                fillWifiName();
            }
            else
            {
                Toast.makeText(getActivity(), "请开启GPS定位权限。", Toast.LENGTH_LONG).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    
    @Override
    public void onResume()
    {
        // Codes 65 and 66 lead to filling the name, going through the location permission check;
        // 67 offers the Wi-Fi settings prompt; any other code does nothing here. The receiver
        // below is registered in every case.
        switch (NetworkUtils.getInstance(getActivity()).getWifiStateCode())
        {
            case 65:
            case 66:
                checkLocationPermission();
                break;
            case 67:
                showWifiPrompt();
                break;
            default:
                break;
        }
        wifiStateReceiver = new WifiStateReceiver();
        IntentFilter filter = new IntentFilter();
        // Three actions are subscribed, but WifiStateReceiver acts only on STATE_CHANGE.
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        getActivity().registerReceiver(wifiStateReceiver, filter);
        super.onResume();
    }
    
    @Override
    public void onClick(View view)
    {
        int viewId = view.getId();
        if (viewId == IdRes.rl_title_back)
        {
            getActivity().onBackPressed();
        }
        else if (viewId == IdRes.btn_confirm)
        {
            hideInputMethod();
            // An empty name shows a toast and returns before ssid or wifiKey change.
            if (null == wifiNameEdit.getInputText() || 0 == wifiNameEdit.getInputText().toString().length())
            {
                Toast.makeText(getActivity(), getString(StringRes.wifi_name_empty), Toast.LENGTH_SHORT).show();
                return;
            }
            ssid = wifiNameEdit.getInputText();
            // Without a listener, ssid is still updated but nothing is sent and wifiKey keeps its
            // old value.
            if (null != wifiConnectListener)
            {
                // Drop the surrounding quotes that the reported SSID carries
                if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\""))
                {
                    // Example: the text "Home" wrapped in double quotes becomes Home; a single
                    // quote character alone is left as is because of the length check.
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
                // The password may be empty; only the name is validated.
                wifiKey = wifiPasswordEdit.getInputText().toString();
                if (isDevNotNull)
                {
                    wifiConnectListener.modifyDevice(serialNo, ssid, wifiKey);
                }
                else
                {
                    wifiConnectListener.addDevice(serialNo, ssid, wifiKey);
                }
            }
        }
    }
    
    protected void initViews(View container)
    {
        backLayout = (RelativeLayout)container.findViewById(IdRes.rl_title_back);
        titleView = (TextView)container.findViewById(IdRes.tv_title);
        rightLayout = (RelativeLayout)container.findViewById(IdRes.rl_title_right);
        wifiNameEdit = (InputEdit)container.findViewById(IdRes.ie_wifi_name);
        wifiPasswordEdit = (InputEdit)container.findViewById(IdRes.ie_wifi_password);
        confirmButton = (Button)container.findViewById(IdRes.btn_confirm);
    }
    
    /**
     * Confirm opens the system Wi-Fi settings screen, and cancel does nothing further. The message
     * text is set after show.
     */
    protected void showWifiPrompt()
    {
        CustomPromptDialog promptDialog = new CustomPromptDialog(getActivity(), new DialogCallback()
        {
            @Override
            public void onConfirm()
            {
                Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                startActivity(intent);
            }
            
            @Override
            public void onCancel()
            {
            }
        });
        promptDialog.show();
        promptDialog.setMessageText("是否配置WIFI");
    }
    
    protected void setListeners()
    {
        backLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }
    
    protected void setupViews()
    {
        // The right title area is hidden on this screen.
        rightLayout.setVisibility(View.GONE);
        titleView.setText(StringRes.wifi_setting_title);
        wifiNameEdit.setLeftIcon(DrawableRes.ic_wifi_name, DrawableRes.ic_wifi_name);
        wifiPasswordEdit.setLeftIcon(DrawableRes.ic_wifi_password, DrawableRes.ic_wifi_password);
        wifiNameEdit.setHintContent(StringRes.wifi_name_hint);
        wifiPasswordEdit.setHintContent(StringRes.wifi_password_hint);
    }
    
    /**
     * Acts only on STATE_CHANGE and only while fine location permission is held. On CONNECTED it
     * reads the current SSID into the name field, and on DISCONNECTED it clears the field; any
     * other state leaves the field alone.
     */
    class WifiStateReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("android.net.wifi.STATE_CHANGE")
                && PermissionUtils.hasPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION")
                && PermissionUtils.hasPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION"))
            {
                // The state is read from the broadcast's networkInfo extra, which is assumed
                // present.
                NetworkInfo info = intent.getParcelableExtra("networkInfo");
                if (info.getState().equals(NetworkInfo.State.CONNECTED))
                {
                    String wifiName = NetworkUtils.getInstance(getActivity()).getWifiSsid();
                    wifiNameEdit.requestEditFocus();
                    wifiNameEdit.setInputEditText(wifiName);
                }
                else if (info.getState().equals(NetworkInfo.State.DISCONNECTED))
                {
                    wifiNameEdit.setInputEditText(null);
                }
            }
        }
    }
    
    /**
     * A null SSID leaves the field's current text. An SSID containing "unknown" is still written
     * to the field, and a long toast is also shown.
     */
    protected void fillWifiName()
    {
        String log = "onResume: wifiName=" + NetworkUtils.getInstance(getActivity()).getWifiSsid();
        String wifiName = NetworkUtils.getInstance(getActivity()).getWifiSsid();
        if (wifiName != null)
        {
            wifiNameEdit.setInputEditText(NetworkUtils.getInstance(getActivity()).getWifiSsid());
        }
        if (!TextUtils.isEmpty(wifiName) && wifiName.contains("unknown"))
        {
            Toast.makeText(getActivity(), StringRes.wifi_name_unknown, Toast.LENGTH_LONG).show();
        }
    }
    
    protected void checkLocationPermission()
    {
        // The request is made only when neither location permission is held. Example: if only
        // coarse location is granted, this goes straight to fillWifiName.
        if (!PermissionUtils.hasPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION") && !PermissionUtils.hasPermission(getActivity(),"android.permission.ACCESS_COARSE_LOCATION"))
        {
            String[] permissions = new String[2];
            permissions[0] = "android.permission.ACCESS_FINE_LOCATION";
            permissions[1] = "android.permission.ACCESS_COARSE_LOCATION";
            PermissionUtils.requestPermission(getActivity(), permissions, 1001);
        }
        else
        {
            fillWifiName();
        }
    }
    
    protected void readArguments()
    {
        serialNo = getArguments().getString("SERIAL_NO");
        isDevNotNull = getArguments().getBoolean("KEY_IS_DEV_NOT_NULL");
    }
    
    protected void hideInputMethod()
    {
        // Looks up the input method service by its string name.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService("input_method");
        // Nothing is hidden when the input method is not active.
        if (imm.isActive())
        {
            imm.hideSoftInputFromWindow(wifiNameEdit.getWindowToken(), 0);
        }
    }
    
    /**
     * Implemented by the host activity. modifyDevice is called when the device flag is true and
     * addDevice when it is false, both with the serial number, the unquoted SSID and the password.
     */
    interface WifiConnectListener
    {
        void addDevice(String serialNo, String ssid, String wifiKey);
        
        void modifyDevice(String serialNo, String ssid, String wifiKey);
    }
}
