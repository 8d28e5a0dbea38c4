/*
 * Hosts the two share lists, MyShareFragmentImpl and ShareToMeFragmentImpl, as pages of a
 * ViewPager under a title bar. Tapping a tab header switches the page. The page-change listener
 * recolours the tab texts and moves the indicator, so the headers follow the pager whether the
 * user taps or swipes. The setting text opens ShareSettingActivity, and back opens the main screen
 * by class name before this activity closes.
 */
package hik.business.ga.hikan.usercenter.devshare.view.impl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mobile.client.modules.common.constants.IntentExtras;
import app.device.info.ToastUtils;
import app.res.ids.ColorIds;
import app.res.ids.DrawableIds;
import app.res.ids.LayoutIds;
import app.res.ids.StringRes;
import app.res.ids.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的分享主页面
 */
public class ShareListActivity extends AppCompatActivity implements View.OnClickListener {
    
    /**
     * fragments is built in initFragments and read by the pager adapter. Its order fixes the page
     * indexes: 0 for my shares and 1 for shares to me.
     */
    protected FragmentManager fragmentManager;
    protected List<Fragment> fragments;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // initViews must run before the other steps, which use its view fields. initFragments must
        // run before initPageListener so the pager already has its adapter.
        initViews();
        setListeners();
        initTitle();
        initFragments();
        initPageListener();
    }
    
    /**
     * 返回时启动主界面
     */
    @Override
    public void onBackPressed() {
        // Starts the main screen by class name, then super finishes this activity. If that
        // activity is not found, a toast is shown and this activity still closes.
        Intent intent = new Intent();
        intent.setClassName(this, "com.hikvision.mobile.view.impl.MainActivity");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            ToastUtils.showToast(this, "主界面activity未找到!");
        }
        super.onBackPressed();
    }
    
    protected void initViews() {
        backImage = (ImageView) findViewById(ViewIds.img_back);
        backLayout = (RelativeLayout) findViewById(ViewIds.layout_back);
        rightTextView = (TextView) findViewById(ViewIds.layout_right_text_view);
        titleView = (TextView) findViewById(ViewIds.txt_title);
        rightImage = (ImageView) findViewById(ViewIds.img_avatar);
        settingText = (TextView) findViewById(ViewIds.txt_edit);
        myShareTab = (TextView) findViewById(ViewIds.txt_my_share);
        myShareIndicator = (ImageView) findViewById(ViewIds.img_my_share_indicator);
        myShareTabLayout = (RelativeLayout) findViewById(ViewIds.layout_my_share_tab);
        shareToMeTab = (TextView) findViewById(ViewIds.txt_share_to_me);
        shareToMeIndicator = (ImageView) findViewById(ViewIds.img_share_to_me_indicator);
        shareToMeTabLayout = (RelativeLayout) findViewById(ViewIds.layout_share_to_me_tab);
        viewPager = (ViewPager) findViewById(ViewIds.viewpager_main);
    }
    
    public int getLayoutId() {
        return LayoutIds.activity_share_list;
    }
    
    protected void setListeners() {
        myShareTabLayout.setOnClickListener(this);
        shareToMeTabLayout.setOnClickListener(this);
        settingText.setOnClickListener(this);
    }
    
    protected void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(new MyShareFragmentImpl());
        fragments.add(new ShareToMeFragmentImpl());
        fragmentManager = getSupportFragmentManager();
        // With only two pages, a limit of 2 keeps both fragments attached, so switching tabs does
        // not rebuild either list.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            
            @Override
            public int getCount() {
                return fragments.size();
            }
            
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        
        // The page listener is added after this in onCreate, so it does not run for the first
        // page. The starting tab look is whatever the views have at first.
        viewPager.setCurrentItem(0);
    }
    
    protected void initPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            
            }
            
            @Override
            public void onPageSelected(int position) {
                // Position 0 marks the my-share tab with colorSecondaryId and shows its indicator;
                // any other position marks the share-to-me tab. INVISIBLE keeps the hidden
                // indicator's space, so the tabs do not shift.
                if (position == 0) {
                    myShareTab.setTextColor(getResources().getColor(ColorIds.colorSecondaryId));
                    myShareIndicator.setVisibility(View.VISIBLE);
                    shareToMeTab.setTextColor(getResources().getColor(ColorIds.colorPrimaryId));
                    shareToMeIndicator.setVisibility(View.INVISIBLE);
                } else {
                    myShareTab.setTextColor(getResources().getColor(ColorIds.colorPrimaryId));
                    myShareIndicator.setVisibility(View.INVISIBLE);
                    shareToMeTab.setTextColor(getResources().getColor(ColorIds.colorSecondaryId));
                    shareToMeIndicator.setVisibility(View.VISIBLE);
                }
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            
            }
        });
    }
    
    protected void initTitle() {
        backImage.setVisibility(View.VISIBLE);
        backImage.setImageResource(DrawableIds.icon_back);
        rightImage.setVisibility(View.GONE);
        rightTextView.setVisibility(View.GONE);
        titleView.setText(StringRes.device_share_title);
        settingText.setVisibility(View.VISIBLE);
        settingText.setText(StringRes.share_setting);
        // The title bar's back goes through onBackPressed, the same path as the system back key.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.layout_my_share_tab) {
            viewPager.setCurrentItem(0);
        } else if (id == ViewIds.layout_share_to_me_tab) {
            viewPager.setCurrentItem(1);
        } else if (id == ViewIds.txt_edit) {
            Intent intent = new Intent(this, ShareSettingActivity.class);
            // Passes open mode 0 and no share. ShareDetailActivity instead passes a share to edit.
            intent.putExtra(IntentExtras.OPEN_MODE, 0);
            startActivity(intent);
        }
    }
    
    /**
     * Filled by initViews and null until onCreate has run it.
     */
    ImageView backImage;
    RelativeLayout backLayout;
    TextView rightTextView;
    TextView titleView;
    ImageView rightImage;
    TextView settingText;
    TextView myShareTab;
    ImageView myShareIndicator;
    RelativeLayout myShareTabLayout;
    TextView shareToMeTab;
    ImageView shareToMeIndicator;
    RelativeLayout shareToMeTabLayout;
    ViewPager viewPager;
}
