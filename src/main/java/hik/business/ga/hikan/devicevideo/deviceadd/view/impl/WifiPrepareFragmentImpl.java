/*
 * Fragment for a preparation step that shows one of two option layouts depending on the fromType
 * argument and forwards button and help-link clicks to the host activity. onCreateView reads the
 * arguments and creates a StatusHandler, binds the views, attaches click listeners, and then
 * initView styles the texts and calls handleStatus. The resulting index comes back through
 * onIndexChanged, which switches the layouts. The host activity must implement PrepareListener,
 * since onAttach casts it.
 */
package hik.business.ga.hikan.devicevideo.deviceadd.view.impl;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ga.hikan.lib.devicevideo.R;
import app.devicevideo.presenter.impl.StatusHandler;
import app.device.callback.IndexCallback;

public class WifiPrepareFragmentImpl extends Fragment implements IndexCallback, View.OnClickListener {
    protected RelativeLayout apOptionLayout;
    protected LinearLayout apLayout;
    protected RelativeLayout backLayout;
    protected Button firstButton;
    protected TextView helpLinkOne;
    protected TextView helpLinkTwo;
    protected RelativeLayout hintLayout;
    protected ImageView illustrationImage;
    protected PrepareListener listener = null;
    protected StatusHandler presenter;
    protected Button secondButton;
    protected TextView subtitleText;
    protected ImageView stepImage;
    protected TextView tipText;
    protected TextView titleText;
    protected LinearLayout wifiLayout;
    protected RelativeLayout wifiOptionLayout;
    protected int fromType = 0;

    public interface PrepareListener {

        /**
         * Fired by both the first and the second button.
         */
        void onFirstOptionClick();

        /**
         * Fired by both help links.
         */
        void onHelpClick();
    }

    /**
     * Unlike the other fragments here, this one is built with its constructor, not through
     * ObjectLocator.
     */
    public static Fragment newInstance(int fromType) {
        Bundle bundle = new Bundle();
        bundle.putInt("FROM_TYPE", fromType);
        Fragment fragment = new WifiPrepareFragmentImpl();
        fragment.setArguments(bundle);
        return fragment;
    }

    protected void bindViews(View root) {
        this.stepImage = (ImageView) root.findViewById(R.id.wifi_add_step_image);
        this.backLayout = (RelativeLayout) root.findViewById(R.id.wifi_add_back_layout);
        this.titleText = (TextView) root.findViewById(R.id.wifi_add_title_text);
        this.illustrationImage = (ImageView) root.findViewById(R.id.wifi_prepare_illustration_image);
        this.hintLayout = (RelativeLayout) root.findViewById(R.id.wifi_add_tip_layout);
        this.subtitleText = (TextView) root.findViewById(R.id.remote_control_subtitle_text);
        this.wifiOptionLayout = (RelativeLayout) root.findViewById(R.id.wifi_prepare_wifi_option_layout);
        this.apOptionLayout = (RelativeLayout) root.findViewById(R.id.wifi_prepare_ap_option_layout);
        this.tipText = (TextView) root.findViewById(R.id.wifi_prepare_tip_text);
        this.firstButton = (Button) root.findViewById(R.id.wifi_prepare_first_button);
        this.helpLinkOne = (TextView) root.findViewById(R.id.wifi_prepare_help_link_one);
        this.wifiLayout = (LinearLayout) root.findViewById(R.id.wifi_prepare_wifi_layout);
        this.secondButton = (Button) root.findViewById(R.id.wifi_prepare_second_button);
        this.helpLinkTwo = (TextView) root.findViewById(R.id.wifi_prepare_help_link_two);
        this.apLayout = (LinearLayout) root.findViewById(R.id.wifi_prepare_ap_layout);
    }

    public int getLayoutId() {
        return R.layout.fragment_wifi_prepare;
    }

    /**
     * The presenter is created here because initView calls handleStatus on it after the views are
     * bound.
     */
    protected void initArguments() {
        this.fromType = getArguments().getInt("FROM_TYPE");
        this.presenter = new StatusHandler(this);
    }

    protected void initView() {
        this.titleText.setText(R.string.txt_wifi_prepare_title);
        this.hintLayout.setVisibility(View.GONE);
        // 8 is Paint.UNDERLINE_TEXT_FLAG. setPaintFlags replaces every flag, so antialiasing has
        // to be switched back on by the next line.
        this.helpLinkOne.setPaintFlags(8);
        this.helpLinkOne.getPaint().setAntiAlias(true);
        this.helpLinkTwo.setPaintFlags(8);
        this.helpLinkTwo.getPaint().setAntiAlias(true);
        // 将提示文字中的 "30" 标红
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        String tipStr = this.tipText.getText().toString();
        SpannableString str = new SpannableString(tipStr);
        // Colours the first "30" only: for "Press for 30 seconds" the index is 10 and the span
        // covers 10 to 12. 34 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE.
        int index = tipStr.indexOf("30");
        str.setSpan(redSpan, index, index + 2, 34);
        this.tipText.setText(str);
        // Called last because its answer arrives in onIndexChanged, which needs the layouts
        // already bound.
        this.presenter.handleStatus(this.fromType);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.listener = (PrepareListener) activity;
    }

    /**
     * Both buttons lead to the same listener method, and both help links to the other.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wifi_prepare_first_button || id == R.id.wifi_prepare_second_button) {
            if (this.listener != null) {
                this.listener.onFirstOptionClick();
            }
        } else if (id == R.id.wifi_prepare_help_link_one || id == R.id.wifi_prepare_help_link_two) {
            if (this.listener != null) {
                this.listener.onHelpClick();
            }
        } else if (id == R.id.wifi_add_back_layout) {
            getActivity().onBackPressed();
        }
    }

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
        this.firstButton.setOnClickListener(this);
        this.secondButton.setOnClickListener(this);
        this.helpLinkOne.setOnClickListener(this);
        this.helpLinkTwo.setOnClickListener(this);
        this.backLayout.setOnClickListener(this);
    }

    /**
     * Index 0 hides both layouts, 513 shows the AP layout, and 514 shows the WiFi layout. Any
     * other index leaves visibility unchanged.
     */
    @Override
    public void onIndexChanged(int index) {
        if (index != 0) {
            if (index != 513) {
                if (index == 514) {
                    this.apLayout.setVisibility(View.GONE);
                    this.wifiLayout.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
            this.apLayout.setVisibility(View.VISIBLE);
            this.wifiLayout.setVisibility(View.GONE);
            return;
        }
        this.wifiLayout.setVisibility(View.GONE);
        this.apLayout.setVisibility(View.GONE);
    }
}
