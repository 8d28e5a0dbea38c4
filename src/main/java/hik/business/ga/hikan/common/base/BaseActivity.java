/*
 * Base activity that wires up a common title bar. initViews, which initTitleBar simply calls,
 * looks up the left, title, right and bottom views, sends their clicks to one listener and sets
 * default visibilities. setTitleBarClickListener binds a different title-bar layout through its
 * own view ids. The class also reads the app-wide mode through the Application, which must
 * implement AppConfigProvider, and offers the status bar height, window alpha and a null-to-empty
 * helper. Subclasses must set their content view before calling either title-bar method, because
 * the views are found by id.
 */
package hik.business.ga.hikan.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hik.business.ga.hikan.common.R;
import hik.business.ga.hikan.common.widget.MarqueeTextView;

public class BaseActivity extends AppCompatActivity {
    /**
     * 当前Activity上下文
     */
    protected Context activityContext;
    /**
     * 左边布局
     */
    protected RelativeLayout leftLayout;
    /**
     * 左边图标
     */
    protected ImageView leftIcon;
    /**
     * 左边文字
     */
    protected TextView leftText;
    /**
     * 中间标题
     */
    protected MarqueeTextView titleText;
    /**
     * 右边布局
     */
    protected RelativeLayout rightLayout;
    /**
     * 右边图标
     */
    protected ImageView rightIcon;
    /**
     * 右边文字
     */
    protected TextView rightText;
    /**
     * 右边文字按钮（setTitleBarClickListener 的标题栏）
     */
    protected TextView titleRightText;
    /**
     * 底部布局
     */
    protected RelativeLayout bottomLayout;
    /**
     * 底部图标
     */
    protected ImageView bottomIcon;

    protected int getCurrentMode()
    {
        return this.getAppConfig().getCurrentMode();
    }

    protected  AppConfigProvider getAppConfig()
    {
        // The cast throws ClassCastException if the app's Application class does not implement
        // AppConfigProvider.
        return (AppConfigProvider) this.getApplication();
    }

    /**
     * Needs a layout that holds all nine ids; findViewById returns null for a missing one, and the
     * setOnClickListener calls below would then throw NullPointerException.
     */
    protected void initViews(View.OnClickListener clickListener) {
        leftLayout = findViewById(R.id.left_layout);
        leftIcon = findViewById(R.id.left_icon);
        leftText = findViewById(R.id.left_txt);
        titleText = findViewById(R.id.title_txt);
        rightLayout = findViewById(R.id.right_layout);
        rightIcon = findViewById(R.id.right_icon);
        rightText = findViewById(R.id.right_txt);
        bottomLayout = findViewById(R.id.bottom_layout);
        bottomIcon = findViewById(R.id.bottom_icon);

        // One listener serves these five views, so it has to tell them apart by the clicked view;
        // the icons and the title are not wired to it.
        leftLayout.setOnClickListener(clickListener);
        rightLayout.setOnClickListener(clickListener);
        bottomLayout.setOnClickListener(clickListener);
        leftText.setOnClickListener(clickListener);
        rightText.setOnClickListener(clickListener);

        // Default state: only the left layout and the title are visible, and subclasses show the
        // right or bottom parts after this call.
        leftLayout.setVisibility(View.VISIBLE);
        leftText.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        rightLayout.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    protected void initTitleBar(View.OnClickListener clickListener) {
        initViews(clickListener);
    }

    /**
     * For layouts with the settings title bar (title_back, title_text, title_right_text): binds the
     * title and the right text, and sends back and right-text clicks to the listener.
     */
    protected void setTitleBarClickListener(View.OnClickListener clickListener) {
        // Overwrites titleText with the view found under title_text, replacing any title_txt view
        // that initViews stored.
        titleText = findViewById(R.id.title_text);
        titleRightText = findViewById(R.id.title_right_text);
        findViewById(R.id.title_back).setOnClickListener(clickListener);
        titleRightText.setOnClickListener(clickListener);
    }

    /** The height of the status bar above the content, in pixels (0 when the system names none). */
    protected int getPanelHeight() {
        // Looks the dimension up by name in the android package at runtime rather than through a
        // compiled resource id.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : getResources().getDimensionPixelSize(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置页面透明度（0~1）
     *
     * @param alpha
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Applies to the whole window, where 0 is fully transparent and 1 fully opaque; the change
        // takes effect only once the attributes are set back on the window.
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    protected String nullToEmpty(String str){
        return str == null ? "" : str;
    }
}
