/*
 * Shows a full-screen, swipeable gallery of photo URLs taken from a static list on
 * WorkOrderDetailActivity, starting at the position passed in the intent. onCreate must call
 * initViews, initData, initPager and loadImages in that order. The views must exist before the
 * pager is wired, and the list and adapter created in initData must exist before initPager sets
 * the adapter and loadImages fills it. loadImages builds one ImageView per URL and has Picasso
 * load each one, then refreshes the adapter and jumps to the start page. A page-change listener
 * keeps currentPosition and the "n/total" label in step with swipes.
 */
package hik.business.ga.hikan.workorder.view.impl;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import app.workorder.res.DrawableIds;
import app.workorder.res.LayoutIds;
import app.workorder.res.ViewIds;

import hik.business.ga.hikan.common.base.BaseActivity;
import hik.business.ga.hikan.workorder.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class LivePhotoDetailActivity extends BaseActivity implements View.OnClickListener {

    protected ImageView backImage;
    protected RelativeLayout bottomBar;
    protected TextView indexText;

    protected ViewPager viewPager;

    protected List<String> photoUrls;
    protected int currentPosition = 0;

    protected ViewPagerAdapter pagerAdapter;
    protected List<View> pageViews;

    protected void initData() {
        // If the extra is missing, the gallery opens on the first photo.
        currentPosition = getIntent().getIntExtra("intent_key_live_photo_list_position", 0);
        // 静态变量
        photoUrls = WorkOrderDetailActivity.photoUrls;
        // Starts empty and is filled by loadImages. The adapter keeps this same list, so adding
        // views and notifying is enough to show new pages.
        pageViews = new ArrayList<>();
        pagerAdapter = new ViewPagerAdapter(pageViews);
    }

    protected void initPager() {
        // Sets the label before any swipe, because onPageSelected fires only when the page
        // changes.
        updateIndexText();
        bottomBar.setVisibility(View.GONE);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                updateIndexText();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    protected void loadImages() {
        if (photoUrls != null && photoUrls.size() != 0) {
            for (String path : photoUrls) {
                ImageView imageView = new ImageView(activityContext);
                // A null or empty URL loads the placeholder drawable itself, so every URL still
                // gets a page and page indexes stay aligned with photoUrls.
                if (TextUtils.isEmpty(path)) {
                    Picasso.with(activityContext)
                            .load(DrawableIds.photoPlaceholder)
                            .into(imageView);
                } else {
                    Picasso.with(activityContext).load(path)
                            .placeholder(DrawableIds.photoPlaceholder)
                            .into(imageView);

                }
                // Pages are added one per URL in list order, so a page index equals its URL index.
                pageViews.add(imageView);
            }

            // Notifying first tells the pager the new page count, so the stored start position can
            // then be selected.
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(currentPosition);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());

        initViews();
        initData();
        initPager();
        loadImages();
    }

    protected void updateIndexText() {
        // Example: the second of four photos shows "2/4". A null or empty list gives a total of 0.
        int size = photoUrls != null && photoUrls.size() > 0 ? photoUrls.size() : 0;
        String str = (currentPosition + 1) + "/" + size;
        indexText.setText(str);
    }

    protected void initViews() {
        indexText = (TextView) findViewById(ViewIds.indexText);
        bottomBar = (RelativeLayout) findViewById(ViewIds.bottomBar);
        backImage = (ImageView) findViewById(ViewIds.backImage);
        viewPager = (ViewPager) findViewById(ViewIds.viewPager);

        findViewById(ViewIds.backLayout).setOnClickListener(this);
        bottomBar.setOnClickListener(this);
    }

    public int getLayoutId() {
        return LayoutIds.activityLivePhotoDetail;
    }

    @Override
    public void onClick(View v) {
        // Only the back layout finishes the activity; clicks on other registered views do nothing.
        if (v.getId() == ViewIds.backLayout) {
            finish();
        }
    }
}
