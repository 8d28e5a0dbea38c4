package hik.business.ga.hikan.devicevideo.deviceactive.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.devicevideo.R;
import app.devicevideo.model.CameraFlag;
import app.preview.player.RxBus;

/**
 * Final success screen of the flow. Its button posts a CameraFlag built with true on the RxBus
 * instance, then finishes the host activity, which ends the whole flow together with its back
 * stack.
 */
public class DeviceActiveSuccessFragment extends Fragment implements View.OnClickListener {

    public static DeviceActiveSuccessFragment newInstance() {
        return new DeviceActiveSuccessFragment();
    }

    Button button;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(),null);
        initData();
        initViews(root);
        return root;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.e) {
            // The post happens before finish(), on the same click, and no DeviceActiveCallback is
            // needed because nothing follows this step.
            RxBus.getInstance().post(new CameraFlag(true));
            requireActivity().finish();
        }
    }

    public int getLayoutId(){
        return R.layout.O;
    }

    /**
     * Empty hook that runs before initViews; a subclass may override it.
     */
    protected void initData(){

    }

    protected void initViews(View root){
        button = root.findViewById(R.id.e);
        button.setOnClickListener(this);
    }
}
