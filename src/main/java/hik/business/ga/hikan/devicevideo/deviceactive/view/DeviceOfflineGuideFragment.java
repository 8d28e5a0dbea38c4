/*
 * First step of the flow: a guide screen whose next button moves on only while its checkbox is
 * ticked. A ticked box calls finishActivity on the host, which swaps in offline detection; an
 * unticked box shows a toast and the screen stays. Views are found before the host is bound, and
 * initData is an empty hook that runs last.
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
import app.devicevideo.R;

import hik.business.ga.hikan.devicevideo.deviceactive.view.callback.DeviceActiveCallback;

public class DeviceOfflineGuideFragment extends Fragment implements View.OnClickListener {

    public static DeviceOfflineGuideFragment newInstance(){
        return new DeviceOfflineGuideFragment();
    }

    TextView titleText;

    ImageView image;

    TextView tipText;

    ImageView guideImage;

    TextView hintText;

    CheckBox checkBox;

    Button nextButton;

    protected DeviceActiveCallback listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(),null);
        initViews(root);
        bindActivity();
        initData();
        return root;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.c) {
            confirmOffline();
        }
    }

    protected void confirmOffline(){
        // The checkbox is read at click time, and it is the only gate on this step.
        if (checkBox.isChecked()) {
            listener.finishActivity();
        } else {
            ToastUtils.show(requireContext(),"请先确认已进行设备离线操作！");
        }
    }

    protected void initViews(View root){
        titleText = root.findViewById(R.id.T6);
        image = root.findViewById(R.id.R2);
        tipText = root.findViewById(R.id.i9);
        guideImage = root.findViewById(R.id.S2);
        hintText = root.findViewById(R.id.j9);
        checkBox = root.findViewById(R.id.W);
        nextButton = root.findViewById(R.id.c);
        nextButton.setOnClickListener(this);
    }

    /**
     * Empty hook that runs after the views and the listener are set; a subclass may override it.
     */
    protected void initData(){

    }

    public int getLayoutId(){
        return R.layout.Q;
    }

    protected void bindActivity(){
        // Ties this fragment to ActiveDeviceActivity; any other host makes the cast throw
        // ClassCastException.
        listener = ((ActiveDeviceActivity) requireActivity());
    }
}
