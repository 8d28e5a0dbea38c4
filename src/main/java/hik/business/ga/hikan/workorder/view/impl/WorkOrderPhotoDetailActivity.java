/*
 * Shows the finish screen's photo thumbnails full size in a ViewPager, opening at the position
 * passed in the intent. It keeps a "current/total" counter in the title view. The bitmap list is
 * WorkOrderFinishActivity's static thumbnails list itself, so deleting here removes the bitmap and
 * its path from both static lists at the same index and recycles the bitmap. onCreate binds views,
 * reads the data, sets up the pager and dialog, and only then builds one ImageView page per
 * bitmap.
 */
package hik.business.ga.hikan.workorder.view.impl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.workorder.res.DrawableIds;
import app.workorder.res.LayoutIds;
import app.core.shared.module.workorder.StringIds;
import app.workorder.res.ViewIds;

import hik.business.ga.hikan.common.base.BaseActivity;
import hik.business.ga.hikan.common.widget.dialog.CustomPromptDialog;
import hik.business.ga.hikan.common.widget.dialog.DialogCallback;
import hik.business.ga.hikan.workorder.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片详情界面
 */
public class WorkOrderPhotoDetailActivity extends BaseActivity implements View.OnClickListener {

    protected TextView pageCounter;

    protected RelativeLayout deleteLayout;
    protected ImageView iconView;

    protected ViewPager photoPager;
    /**
     * Index of the shown page, kept in step by onPageSelected and used by delete.
     */
    protected int currentIndex = 0;
    protected ViewPagerAdapter pagerAdapter;
    protected List<View> pageViews;
    protected List<Bitmap> bitmaps;
    protected CustomPromptDialog deleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        bindViews();
        initData();
        initViews();
        populatePages();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == ViewIds.backLayout) {
            finish();
        } else if (id == ViewIds.deleteLayout) {
            deleteDialog.show();
        }
    }

    public int getLayoutId() {
        return LayoutIds.photoDetailLayout;
    }

    protected void bindViews() {
        pageCounter = (TextView) findViewById(ViewIds.titleView);

        deleteLayout = (RelativeLayout) findViewById(ViewIds.deleteLayout);
        deleteLayout.setOnClickListener(this);
        iconView = (ImageView) findViewById(ViewIds.iconView);
        photoPager = (ViewPager) findViewById(ViewIds.photoPager);

        findViewById(ViewIds.backLayout).setOnClickListener(this);
    }

    protected void initData() {
        Intent intent = getIntent();
        currentIndex = intent.getIntExtra("intent_key_live_photo_list_position", 0);
        // The same list object as the finish screen's thumbnails, so removals here change that
        // screen's grid too.
        bitmaps = WorkOrderFinishActivity.thumbnails;

        pageViews = new ArrayList<>();
        pagerAdapter = new ViewPagerAdapter(pageViews);
    }

    protected void updatePageCounter() {
        // For example, position 0 of 3 photos shows "1/3"; with no photos the total falls back to
        // 0.
        int totalSize = (bitmaps != null && bitmaps.size() > 0) ? bitmaps.size() : 0;
        String message = (currentIndex + 1) + "/" + totalSize;
        pageCounter.setText(message);
    }

    protected void initViews() {
        updatePageCounter();

        // 显示删除图标
        iconView.setImageResource(DrawableIds.deleteIcon);
        iconView.setVisibility(View.VISIBLE);
        deleteLayout.setVisibility(View.VISIBLE);

        photoPager.setAdapter(pagerAdapter);
        photoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Do nothing
            }

            @Override
            public void onPageSelected(int index) {
                String logMessage = "onPageSelected:" + index;
                // Keeps currentIndex equal to the pager position, so delete removes the photo on
                // screen.
                currentIndex = index;
                updatePageCounter();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Do nothing
            }
        });

        deleteDialog = new CustomPromptDialog(activityContext
                , new DialogCallback() {
            @Override
            public void onConfirm() {
                deletePhoto();
            }

            @Override
            public void onCancel() {
                // DO NOTHING
            }
        });

        deleteDialog.setMessage(StringIds.deletePhotoMessage);
    }

    protected void populatePages() {
        // With no photos the pager stays empty.
        if (bitmaps == null || bitmaps.size() == 0) {
            return;
        }

        for (Bitmap bitmap : bitmaps) {
            ImageView pageView = new ImageView(activityContext);
            // A null bitmap still gets a placeholder page, so page i always matches bitmap i.
            if (bitmap == null) {
                pageView.setImageResource(DrawableIds.placeholder);
            } else {
                pageView.setImageBitmap(bitmap);
            }
            pageViews.add(pageView);
        }

        pagerAdapter.notifyDataSetChanged();
        // Set after the pages exist so the pager can move to the requested position.
        photoPager.setCurrentItem(currentIndex);
    }

    protected void deletePhoto() {
        // Guards against deleting past the end, for example after the list has been emptied.
        if (bitmaps == null || currentIndex >= bitmaps.size()) {
            return;
        }

        // 更新数据源
        Bitmap bitmap = bitmaps.remove(currentIndex);
        // Removing the same index from imagePaths keeps paths and thumbnails paired.
        WorkOrderFinishActivity.imagePaths.remove(currentIndex);

        if (bitmap != null) {
            ((ImageView) pageViews.get(currentIndex)).setImageDrawable(null);
            bitmap.recycle();
        }

        // 更新界面
        if (bitmaps.size() == 0) {
            // 删除后没有照片，关闭界面
            finish();
        }

        // 切换页面会回调 onPageSelected 并修改 currentIndex，先保存被删除的位置
        int index = currentIndex;
        // The pager first moves to a neighbour: from page 0 to page 1, otherwise back one page.
        // For example, deleting page 2 of four moves to page 1 before view 2 is removed.
        if (index == 0) {
            photoPager.setCurrentItem(index + 1);
        } else {
            photoPager.setCurrentItem(index - 1);
        }
        pageViews.remove(index);
        pagerAdapter.notifyDataSetChanged();
        // After deleting page 0, the old page 1 has become page 0, so the pager jumps there
        // without animation and the counter is reset.
        if (index == 0) {
            currentIndex = 0;
            photoPager.setCurrentItem(0, false);
            updatePageCounter();
        }

    }
}
