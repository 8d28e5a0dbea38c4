/*
 * Shown when offline detection times out. It reuses layout R.layout.N, writes its own title and
 * description over the layout's texts, and its button calls showWifiStep so the host pops back to
 * the offline guide.
 */
package hik.business.ga.hikan.devicevideo.deviceactive.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.devicevideo.R;

import hik.business.ga.hikan.devicevideo.deviceactive.view.callback.DeviceActiveCallback;

public class DeviceOfflineDetectFailedFragment extends Fragment implements View.OnClickListener {

    public static DeviceOfflineDetectFailedFragment newInstance(){
        return new DeviceOfflineDetectFailedFragment();
    }

    TextView titleText;

    TextView descText;

    Button button;

    protected DeviceActiveCallback listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(),null);
        // initViews must come before initTexts, which writes into titleText and descText;
        // bindActivity only needs to finish before a click can arrive.
        initViews(root);
        bindActivity();
        initTexts();
        return root;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.d) {
            listener.showWifiStep();
        }
    }

    protected void initViews(View root){
        titleText = root.findViewById(R.id.R6);
        descText = root.findViewById(R.id.S6);
        button = root.findViewById(R.id.d);
        button.setOnClickListener(this);
    }

    public int getLayoutId(){
        return R.layout.N;
    }

    protected void bindActivity(){
        // A host other than ActiveDeviceActivity makes this cast throw ClassCastException.
        listener = ((ActiveDeviceActivity) requireActivity());
    }


    protected void initTexts(){
        titleText.setText(R.string.t0);
        descText.setText(R.string.u0);
    }
}
