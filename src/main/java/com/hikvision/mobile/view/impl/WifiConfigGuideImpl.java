/*
 * A fragment guides adding a Wi-Fi device. It probes the device whose serial number came in its
 * arguments, passes a status number for the outcome to a presenter, and adds the camera through
 * DXOpenSDK. onCreateView reads the arguments and builds the presenter before any probe can
 * finish, and every onResume starts a new probe. The presenter receives this fragment as its
 * WifiGuideView, whose methods here set the warning text and which action button shows. Taps go to
 * the host activity through WifiGuideListener, re-probe, restart scanning or add the camera, and
 * one loading dialog is shared by all these steps.
 */
package com.hikvision.mobile.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.mobile.base.RequestCallback;
import com.hikvision.mobile.presenter.WifiGuidePresenter;
import com.hikvision.mobile.presenter.impl.WifiGuidePresenterImpl;
import com.hikvision.mobile.util.TaskExecutors;
import com.hikvision.mobile.util.ToastUtil;
import com.hikvision.mobile.view.WifiGuideView;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;
import com.hikvision.mobile.widget.dialog.CustomValidateDialog;
import com.hikvision.mobile.widget.dialog.DialogConfirmListener;
import com.hikvision.mobile.zxing.CaptureActivity;
import com.hikvision.security.mobile.R;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZProbeDeviceInfo;

/**
 * Wi-Fi设备配置引导
 */

public class WifiConfigGuideImpl extends Fragment implements WifiGuideView {
    
    /**
     * Host activity cast in onAttach; the connect-net tap is forwarded to it.
     */
    private WifiGuideListener listener = null;
    
    /**
     * Serial number from the arguments, used for the header, the probe and addCamera.
     */
    private String serialNo = null;
    private String validateCode = null;
    private String deviceType = null;
    /**
     * Decides which argument fields are read (513), whether the validate code is cleared after an
     * add attempt (514), and which screen re-scan opens.
     */
    private int fromType;
    
    /**
     * Error code of the latest probe that returned no device info; left unchanged when info was
     * found.
     */
    private int errorCode = 0;
    
    // ----------------------控件---------------------
    @BindView(R.id.tvCustomToolBarTitle)
    TextView tvCustomToolBarTitle;
    @BindView(R.id.rlToolBarBackClickArea)
    RelativeLayout rlToolBarBackClickArea;
    @BindView(R.id.tvSerialNo)
    TextView tvSerialNo;
    @BindView(R.id.tvWarning)
    TextView tvWarning;
    @BindView(R.id.btnReScan)
    Button btnReScan;
    @BindView(R.id.btnReSearch)
    Button btnReSearch;
    @BindView(R.id.btnAddDevice)
    Button btnAddDevice;
    @BindView(R.id.btnConnectNet)
    Button btnConnectNet;
    @BindView(R.id.rlToolBarMenuClickArea)
    RelativeLayout rlToolBarMenuClickArea;
    // ----------------------------------------------
    
    private WifiGuidePresenter presenter = null;
    
    /**
     * Holds only the most recently started probe; starting another replaces the reference without
     * stopping the earlier task.
     */
    private ProbeDeviceTask probeTask = null;
    /**
     * Set in onPostExecute from that task's own probe, so a probe that throws leaves it null and
     * another probe running at the same time cannot change it.
     */
    private EZProbeDeviceInfo deviceInfo = null;
    
    /**
     * Created lazily by showLoadingDialog and reused, so the single dismiss calls in the callbacks
     * close whichever show came last.
     */
    private CustomLoadingDialog loadingDialog = null;
    
    private CustomValidateDialog validateDialog = null;
    
    /**
     * The argument keys must match those read in loadArguments; validate code and device type are
     * stored here whatever fromType is.
     */
    public static Fragment newInstance(String serialNo, int fromType, String validateCode, String deviceType) {
        Bundle bundle = new Bundle();
        bundle.putString("SERIAL_NO", serialNo);
        bundle.putInt("FROM_TYPE", fromType);
        bundle.putString("VALIDATE_CODE", validateCode);
        bundle.putString("DEVICE_TYPE", deviceType);
        
        
        Fragment fragment = new WifiConfigGuideImpl();
        fragment.setArguments(bundle);
        
        return fragment;
    }
    
    /**
     * Needs the Bundle from newInstance, because getArguments() is used without a null check.
     */
    private void loadArguments() {
        Bundle args = getArguments();
        serialNo = args.getString("SERIAL_NO");
        fromType = args.getInt("FROM_TYPE");
        // For any other fromType, deviceType keeps its null start value, so the header shows the
        // bare serial number.
        if (fromType == 513) {
            validateCode = args.getString("VALIDATE_CODE");
            deviceType = args.getString("DEVICE_TYPE");
            
        } else {
            validateCode = null;
        }
        presenter = new WifiGuidePresenterImpl(this);
    }
    
    /**
     * 展示头部序列号
     */
    private void showDeviceHeader() {
        tvCustomToolBarTitle.setText(R.string.add_device);
        rlToolBarMenuClickArea.setVisibility(View.GONE);
        // A blank or whitespace-only type also falls back to the serial; e.g. type "X1" and serial
        // "123" give "X1 (123)".
        if (deviceType == null || deviceType.trim().length() == 0) {
            tvSerialNo.setText(serialNo);
            
        } else {
            tvSerialNo.setText(deviceType + " (" + serialNo + ")");
        }
    }
    
    private void showValidateDialog() {
        // Cancelling does nothing, so validateCode stays null and the next add tap opens the
        // dialog again.
        validateDialog = new CustomValidateDialog(getActivity(), new DialogConfirmListener() {
            
            @Override
            public void onConfirm() {
                showLoadingDialog();
                // The code is read before addCamera2, which sends whatever validateCode holds at
                // call time.
                validateCode = validateDialog.inputEdit.getInputText();
                addCamera2();
            }
            
            @Override
            public void onCancel() {
                
            }
        });
        validateDialog.show();
    }
    
    /**
     * Callers show the loading dialog first; every callback path below dismisses it.
     */
    private void addCamera2() {
        DXOpenSDK.getInstance().addCamera(serialNo, validateCode, new RequestCallback(getActivity()) {
            @Override
            public void onSuccess(int code, Object obj) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                //发送广播
                Intent intent = new Intent("broad_cast_refresh_camera_list");
                // Other receivers of this broadcast refresh their device list; option 2 goes with
                // the action unexplained.
                intent.putExtra("intent_key_refresh_device_list_option", 2);
                getActivity().sendBroadcast(intent);
                
                // After the broadcast, the main screen opens and a success toast appears.
                Intent intentToMainPage = new Intent(getActivity(), MainActivity.class);
                startActivity(intentToMainPage);
                Toast.makeText(getActivity(), getString(R.string.add_success), Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void onError(int code, String msg) {
                Log.e("WifiConfigGuideImpl", "addCamera() onError  errCode=" + code);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // For fromType 514 a failed code is dropped, so the next add tap asks the user
                // again; for 513 the code from the arguments is kept and resent.
                if (fromType == 514) {
                    validateCode = null;
                }
                ToastUtil.show(getActivity(), msg);
                
            }
            
            @Override
            public void onFinish() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Repeats the error-path cleanup, so the dialog closes and the code resets
                // whatever the outcome.
                if (fromType == 514) {
                    validateCode = null;
                }
            }
        });
        
    }
    
    /**
     * The message is set again on each call before show.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(getActivity());
        }
        loadingDialog.setMessage("请稍候");
        loadingDialog.show();
    }
    
    @Override
    public void showWarningRes(int resId) {
        tvWarning.setVisibility(View.VISIBLE);
        tvWarning.setText(resId);
    }
    
    @Override
    public void showWarningText(String text) {
        tvWarning.setVisibility(View.VISIBLE);
        tvWarning.setText(text);
    }
    
    @Override
    public void updateButtons(int eDeviceStatus) {
        // Each status shows at most one of the four buttons and hides the rest. 548 hides all
        // four, 547 also hides the warning, and any other value leaves the views as they were.
        switch (eDeviceStatus) {
            case 546:
                btnConnectNet.setVisibility(View.VISIBLE);
                btnAddDevice.setVisibility(View.GONE);
                btnReSearch.setVisibility(View.GONE);
                btnReScan.setVisibility(View.GONE);
                break;
            case 547:
                btnAddDevice.setVisibility(View.VISIBLE);
                btnConnectNet.setVisibility(View.GONE);
                btnReSearch.setVisibility(View.GONE);
                tvWarning.setVisibility(View.GONE);
                btnReScan.setVisibility(View.GONE);
                break;
            case 548:
                btnAddDevice.setVisibility(View.GONE);
                btnConnectNet.setVisibility(View.GONE);
                btnReSearch.setVisibility(View.GONE);
                btnReScan.setVisibility(View.GONE);
                break;
            case 549:
                btnReSearch.setVisibility(View.VISIBLE);
                btnConnectNet.setVisibility(View.GONE);
                btnAddDevice.setVisibility(View.GONE);
                btnReScan.setVisibility(View.GONE);
                break;
            case 550:
                btnReScan.setVisibility(View.VISIBLE);
                btnReSearch.setVisibility(View.GONE);
                btnConnectNet.setVisibility(View.GONE);
                btnAddDevice.setVisibility(View.GONE);
                break;
        }
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement WifiGuideListener, or this cast throws
        // ClassCastException.
        listener = (WifiGuideListener) activity;
    }
    
    @OnClick({R.id.btnConnectNet
            , R.id.btnReSearch
            , R.id.btnReScan
            , R.id.btnAddDevice
            , R.id.rlToolBarBackClickArea})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnConnectNet:  // 连接Wi-Fi
                if (listener != null) {
                    listener.onConnectNet(fromType);
                }
                break;
            
            case R.id.btnAddDevice:
                // A code from the arguments (fromType 513) or from an earlier dialog skips the
                // prompt.
                if (validateCode != null) {
                    showLoadingDialog();
                    addCamera2();
                } else {
                    showValidateDialog();
                }
                break;
            
            case R.id.btnReSearch:
                showLoadingDialog();
                // An AsyncTask runs only once, so each re-search needs a new task.
                probeTask = new ProbeDeviceTask();
                probeTask.executeOnExecutor(TaskExecutors.executor);
                break;
            
            case R.id.btnReScan:  // 重新扫描
                // Opens the QR capture screen for fromType 513, or manual serial entry otherwise.
                // It then backs out of the current screen so the new search starts fresh.
                if (fromType == 513) {
                    startActivity(new Intent(getActivity(), CaptureActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), ManualSerialNoActivity.class));
                }
                getActivity().onBackPressed();
                break;
            
            case R.id.rlToolBarBackClickArea:
                getActivity().onBackPressed();
                break;
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout parameters are not applied against
        // the container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_wifi_guide, null);
        // Binding must come before showDeviceHeader, which writes to the bound views.
        ButterKnife.bind(this, view);
        
        // Also creates the presenter, which onResume's probe reports to in onPostExecute.
        loadArguments();
        showDeviceHeader();
        
        return view;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // 加载提示
        showLoadingDialog();
        
        // 启动搜索任务
        probeTask = new ProbeDeviceTask();
        // Running on the shared executor lets the probe run beside other tasks. This happens on
        // every resume, so coming back from another screen probes again.
        probeTask.executeOnExecutor(TaskExecutors.executor);
    }
    
    /**
     * The probe runs in doInBackground and its result is applied in onPostExecute. The Object
     * result carries an Integer code that is used only when no device info was returned.
     */
    class ProbeDeviceTask extends AsyncTask {
        private EZProbeDeviceInfo probedInfo = null;

        @Override
        protected Object doInBackground(Object[] params) {
            Integer iErrorCode = 0;
            try {
                // A BaseException skips this, leaving probedInfo null so onPostExecute uses the
                // exception's code.
                probedInfo = DXOpenSDK.getInstance().probeDeviceInfo(serialNo);
                // A non-null result takes the device-info branch in onPostExecute, so 120018 here
                // is never read there.
                if (probedInfo != null) {
                    iErrorCode = 120018;
                } else {
                    iErrorCode = 149999;
                }
            } catch (BaseException e) {
                iErrorCode = e.getErrorCode();
                e.printStackTrace();
            }
            
            return iErrorCode;
        }
        
        @Override
        protected void onPostExecute(Object result) {
            // Taken from this task's own field, so the result shown always matches the probe that
            // finished.
            deviceInfo = probedInfo;
            // Status 1 maps to 276. Otherwise the Wi-Fi support flag picks 275 when above zero,
            // else 279.
            if (deviceInfo != null) {
                if (deviceInfo.getStatus() == 1) {
                    presenter.handleProbeResult(276);
                } else {
                    if (deviceInfo.getSupportWifi() > 0) {
                        presenter.handleProbeResult(275);
                    } else {
                        presenter.handleProbeResult(279);
                    }
                }
            } else {
                // For example, a BaseException with code 120020 is passed on as 274, and a null
                // probe result (149999) as 278.
                errorCode = (Integer) result;
                Log.e("WifiConfigGuideImpl", "errorCode:" + errorCode);
                switch (errorCode) {
                    case 0:
                        presenter.handleProbeResult(0);
                        break;
                    // Reached only when a BaseException carries code 120018.
                    case 120018:
                    case 120022:
                    case 120024:
                        presenter.handleProbeResult(281);
                        break;
                    
                    case 120017:
                    case 120020:
                        presenter.handleProbeResult(274);
                        break;
                    case 10000:
                    case 150000:
                    case 149999:  // 未获取到信息
                        presenter.handleProbeResult(278);
                        break;
                    case 120002:
                        presenter.handleProbeResult(280);
                        break;
                    // 110004 leaves the views unchanged; only the delayed dialog dismiss below
                    // runs.
                    case 110004:
                        break;
                    case 120021:
                        presenter.handleProbeResult(276);
                        break;
                    
                    case 120023:
                        presenter.handleProbeResult(275);
                        break;
                    
                    case 120029:
                        presenter.handleProbeResult(275);
                        break;
                    
                    case 120031:
                        presenter.handleProbeResult(277);
                        break;
                    case 110018:
                        presenter.handleProbeResult(110018);
                        break;
                    // These codes leave this fragment by popping the back stack, but only while it
                    // is still attached to an activity.
                    case 111111:
                    case 120014:
                        if (getActivity() != null) {
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                        break;
                    // Any code not listed is reported as 288.
                    default:
                        presenter.handleProbeResult(288);
                }
                
                
            }
            
            // Runs on the main thread after every branch, including the no-op and pop cases, so
            // the loading dialog never stays open after a probe. The dismiss comes 200 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }, 200);
        }
    }
    
    /************************************* inner model ***********************************/
    public interface WifiGuideListener {
        /**
         * 连接网络
         *
         * @param fromType 从哪个界面过来
         */
        void onConnectNet(int fromType);
    }
    
}
