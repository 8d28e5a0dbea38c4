package hik.business.ga.hikan.devicevideo.deviceactive.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.devicevideo.R;

import hik.business.ga.hikan.devicevideo.deviceactive.view.callback.DeviceActiveCallback;

/**
 * Failure screen whose single button asks the host, through DeviceActiveCallback, to pop back to
 * the online guide step. It shares layout R.layout.N and button id R.id.d with
 * DeviceOfflineDetectFailedFragment, but keeps the layout's own texts.
 */
public class DeviceActiveFailedFragment extends Fragment implements View.OnClickListener {

    public static DeviceActiveFailedFragment newInstance(){
        return new DeviceActiveFailedFragment();
    }

    Button button;

    protected DeviceActiveCallback listener;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.d) {
            // On ActiveDeviceActivity this pops to the "OnlineGuide" entry.
            listener.showQrScan();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(),null);
        // The listener is bound before the button gets its click handler, so it is set before any
        // click can arrive; a host other than ActiveDeviceActivity makes the cast throw
        // ClassCastException.
        bindActivity();
        initViews(root);
        return root;
    }

    public int getLayoutId(){
        return R.layout.N;
    }

    protected void bindActivity(){
        listener = ((ActiveDeviceActivity) requireActivity());
    }

    protected void initViews(View root){
        button = root.findViewById(R.id.d);
        button.setOnClickListener(this);
    }


}
